/*
 * Mutable event record reused from a pool: reset overwrites all three fields, resetData does the
 * same, and clean empties the record. mArgs is never null, so getObject needs only a bounds check.
 */
package com.nf.event;

/**
 * One notification: mEventName is the handler key, mEvent the kind of event, mArgs its data.
 * Taken from ObjectPool, filled by reset/resetData and emptied by clean.
 */
public class NFEvent {
    public String mEventName;
    public String mEvent;
    public Object[] mArgs = new Object[0];

    public NFEvent() {
    }

    public NFEvent(String eventName, String event) {
        mEventName = eventName;
        mEvent = event;
    }

    public void reset(String eventName, String event, Object... args) {
        mEventName = eventName;
        mEvent = event;
        // A null varargs array becomes an empty array, which keeps the bounds check in getObject
        // valid.
        mArgs = args != null ? args : new Object[0];
    }

    public void resetData(String eventName, String event, Object... args) {
        reset(eventName, event, args);
    }

    public void clean() {
        // No arguments are passed, so mArgs becomes an empty array and both names become null.
        reset(null, null);
    }

    // The i-th argument, null past the end.
    public Object getObject(int i) {
        return i >= 0 && i < mArgs.length ? mArgs[i] : null;
    }
}
