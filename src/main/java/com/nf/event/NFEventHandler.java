/*
 * Binds a target object to a method name and calls that method by reflection for each event. The
 * method must be public and take exactly one NFEvent, because getMethod looks up that signature.
 */
package com.nf.event;

import java.lang.reflect.Method;

/**
 * Calls the public method of the given name on ref with the NFEvent.
 */
public class NFEventHandler {
    private final Object ref;
    private final String method;

    public NFEventHandler(Object ref, String method) {
        this.ref = ref;
        this.method = method;
    }

    public void handleEvent(NFEvent event) {
        getHandleEvent(event);
    }

    // The method's result; an exception thrown by it is rethrown unchecked.
    public Object getHandleEvent(NFEvent event) {
        try {
            // The lookup runs on every call; a missing method raises NoSuchMethodException, which
            // is wrapped below like any other failure.
            Method target = ref.getClass().getMethod(method, NFEvent.class);
            return target.invoke(ref, event);
        } catch (Exception e) {
            throw new IllegalStateException(method + " failed on " + ref, e);
        }
    }
}
