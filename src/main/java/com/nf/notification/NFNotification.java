/*
 * Routes named events to handlers through one shared instance that is created on first use.
 * Callers register an NFEventHandler under a key with Subscribe. The static PushData and Push
 * methods then look the key up, take an NFEvent from ObjectPool (or build a new one), fill it,
 * pass it to that handler, and clean and recycle it. The PushGet methods instead call
 * getHandleEvent on the handler and convert the value it returns. The handler map is the only
 * shared state, and each key keeps its first handler until Unsubscribe or onDestroy removes it.
 */
package com.nf.notification;

import com.nf.event.NFEvent;
import com.nf.event.NFEventHandler;
import com.nf.util.NFBundle;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import pool.ObjectPool;

import logging.LogUtils;

public class NFNotification {
    /**
     * Created by the first getInstance call; every static entry point goes through it, so all of
     * them share one handler map.
     */
    static NFNotification mInstance = null;
    /**
     * Keyed by event name; push looks handlers up here by the event's mEventName.
     */
    private final Map<String, NFEventHandler> m_EventHandlers = new HashMap<>();
    NFNotification() { }

    @Deprecated
    private NFEvent getNFEvent(String event, String eventName, Object... args){
        NFEvent nfEvent = null;
        try {
            nfEvent = (NFEvent) ObjectPool.obtain(NFEvent.class);
            if(nfEvent != null){
                nfEvent.reset(event, eventName, args);
            }
        }
        catch (Exception e){
            LogUtils.log("NFNotification getNFEvent="+e.toString());
            NFNotification.PushData("Firebase_Data_Log","LogException",e);
        }
        return nfEvent;
    }

    /**
     * Unlike getNFEvent this does not fill the event. If the pool returns null a fresh NFEvent is
     * built, and callers fill it afterwards with resetData.
     */
    private NFEvent getNFEventNew(String event, String eventName){
        NFEvent nfEvent = null;
        try {
            nfEvent = (NFEvent) ObjectPool.obtain(NFEvent.class);
            if(nfEvent == null){
                nfEvent = new NFEvent(event, eventName);
            }
        }
        catch (Exception e){
            LogUtils.log("NFNotification getNFEvent="+e.toString());
            NFNotification.PushData("Firebase_Data_Log","LogException",e);
        }
        return nfEvent;
    }

    /**
     * A missing handler makes requireNonNull throw. That exception, like any thrown by the
     * handler, is caught and only logged, so dispatch never passes errors back to the caller.
     */
    private void push(NFEvent eventData){
        try {
            if(eventData != null) {
                NFEventHandler handler = m_EventHandlers.get(eventData.mEventName);
                Objects.requireNonNull(handler).handleEvent(eventData);
            }
        }
        catch (Exception e){
            LogUtils.log("NFNotification push="+e.toString());
        }
    }

    // Optionally dispatches the event, then cleans it and returns it to the pool.
    private void pushData(NFEvent event, boolean isClean){
        // Callers pass false when they have already dispatched the event themselves, to avoid a
        // second handleEvent call.
        if(isClean){
            push(event);
        }
        // Runs whether or not the event was dispatched; once recycled, the event may be handed out
        // again by the pool, so callers must not use it after this returns.
        event.clean();
        ObjectPool.recycle(event);
    }


    /**
     * Keeps the first handler for a key; a later call with the same key is ignored, so unsubscribe
     * first to replace a handler.
     */
    protected void Subscribe(String key, NFEventHandler value)
    {
        if (!m_EventHandlers.containsKey(key))
        {
            m_EventHandlers.put(key, value);
        }
    }

    public void onDestroy()
    {
        m_EventHandlers.clear();
    }

    protected Object pushGetObject(String eventName, String event, Object... args){
        Object ret = null;

        // Checks the key before taking a pooled event, so an unknown name returns null without
        // touching the pool.
        if (m_EventHandlers.containsKey(eventName))
        {
            NFEvent nfEvent = getNFEvent(eventName, event, args);
            if(nfEvent != null){
                NFEventHandler handler = m_EventHandlers.get(nfEvent.mEventName);
                if(handler != null){
                    ret = handler.getHandleEvent(nfEvent);
                }
            }
        }

        return ret;
    }

    protected String pushGetString(String eventName, String event, Object... args){
        Object tmp = pushGetObject(eventName, event, args);
        if(tmp != null){
            return tmp.toString();
        }

        // Gives an empty string, not null, when no handler exists or the handler returns null.
        return "";
    }

    protected void subscribe(String key, Object ref, String method) {
        if (!m_EventHandlers.containsKey(key))
        {
            NFEventHandler handler = new NFEventHandler(ref, method);
            m_EventHandlers.put(key, handler);
        }
    }

    protected void unsubscribe(String key) {
        m_EventHandlers.remove(key);
    }

    @Deprecated
    private void push(String eventName, String event, Object... args){
        if (m_EventHandlers.containsKey(eventName))
        {
            NFEvent nfEvent = getNFEvent(eventName, event, args);
            if(nfEvent != null){
                push(nfEvent);
                // For this event type, the object at index 1 is cast to NFBundle and recycled
                // after dispatch when it is marked for auto-recycling; any other type at that
                // index fails the cast.
                if(event.equals("LogEvent_NFBundle")){
                    NFBundle bundle = ((NFBundle) nfEvent.getObject(1));
                    if(bundle!=null && bundle.mAutoRecycle){
                        bundle.recycle();
                    }
                }
                nfEvent.clean();
                ObjectPool.recycle(nfEvent);
            }
        }
    }

    public static void PushData(String eventName, String event, String a, NFBundle b){
        // Each static PushData checks registration before building an event, so an unknown name
        // only logs a tagged line. The number in that line tells which overload was used, with 0
        // shared by the no-argument and JSONObject forms.
        if (getInstance().m_EventHandlers.containsKey(eventName))
        {
            getInstance().pushData(eventName, event, a, b);
        }
        else {
            LogUtils.logWithTag("nf_common_lib_notification","PushData NFBundle not find ", eventName, " type:", event);
        }
    }

    private void pushData(String eventName, String event, String a, NFBundle b){
        NFEvent nfEvent = getNFEventNew(eventName, event);
        if(nfEvent != null) {
            nfEvent.resetData(eventName, event, a, b);
            // Dispatches here, before the bundle is recycled, which is why the final pushData call
            // passes false; passing true would dispatch a second time.
            this.push(nfEvent);

            if(b!=null && b.mAutoRecycle){
                b.recycle();
            }

            pushData(nfEvent, false);
        }
    }

    public static void PushData(String eventName, String event){
        if (getInstance().m_EventHandlers.containsKey(eventName))
        {
            getInstance().pushData(eventName, event, null, null, null, null);
        }
        else {
            LogUtils.logWithTag("nf_common_lib_notification","PushData 0 not find ", eventName, " type:", event);
        }
    }

    public static void PushData(String eventName, String event, Object a){
        if (getInstance().m_EventHandlers.containsKey(eventName))
        {
            getInstance().pushData(eventName, event, a, null, null, null);
        }
        else {
            LogUtils.logWithTag("nf_common_lib_notification","PushData 1 not find ", eventName, " eventType:", event);
        }
    }

    public static void PushData(String eventName, String event, Object a, Object b){
        if (getInstance().m_EventHandlers.containsKey(eventName))
        {
            getInstance().pushData(eventName, event, a, b, null, null);
        }
        else {
            LogUtils.logWithTag("nf_common_lib_notification","PushData 2 not find ", eventName, " eventType:", event);
        }
    }

    public static void PushData(String eventName, String event, Object a, Object b, Object c){
        if (getInstance().m_EventHandlers.containsKey(eventName))
        {
            getInstance().pushData(eventName, event, a, b, c, null);
        }
        else {
            LogUtils.logWithTag("nf_common_lib_notification","PushData 3 not find ", eventName, " eventType:", event);
        }
    }

    public static void PushData(String eventName, String event, Object a, Object b, Object c, Object d){
        if (getInstance().m_EventHandlers.containsKey(eventName))
        {
            getInstance().pushData(eventName, event, a, b, c, d);
        }
        else {
            LogUtils.logWithTag("nf_common_lib_notification","PushData 4 not find ", eventName, " eventType:", event);
        }
    }

    public static void PushData(String eventName, String event, String a, JSONObject b){
        if (getInstance().m_EventHandlers.containsKey(eventName))
        {
            getInstance().pushData(eventName, event, a, b);
        }
        else {
            LogUtils.logWithTag("nf_common_lib_notification","PushData 0 not find ", eventName, " type:", event);
        }
    }

    private void pushData(String eventName, String event, String a, JSONObject b){
        NFEvent nfEvent = getNFEventNew(eventName, event);
        if(nfEvent != null) {
            nfEvent.resetData(eventName, event, a, b);

            pushData(nfEvent, true);
        }
    }

    /**
     * Unused slots arrive as null; for example PushData(name, type, x) reaches this method as (x,
     * null, null, null).
     */
    private void pushData(String eventName, String event, Object a, Object b, Object c, Object d){
        NFEvent nfEvent = getNFEventNew(eventName, event);
        if(nfEvent != null) {
            nfEvent.resetData(eventName, event, a, b, c, d);

            pushData(nfEvent, true);
        }
    }

    @Deprecated
    public static void Push(String eventName, String event, Object... args)
    {
        NFNotification.getInstance().push(eventName, event, args);
    }

    @Deprecated
    public static void Push(String eventName, String event, String a)
    {
        // The single string becomes the one-element argument array of the varargs push.
        NFNotification.getInstance().push(eventName, event, a);
    }

    public static Object PushGetObject(String eventName, String event, Object... args)
    {
        return NFNotification.getInstance().pushGetObject(eventName, event, args);
    }

    public static String PushGetString(String eventName, String event, Object... args)
    {
        return NFNotification.getInstance().pushGetString(eventName, event, args);
    }

    public static int PushGetInt(String eventName, String event, Object... args)
    {
        int ret = 0;
        Object tmp = NFNotification.getInstance().pushGetObject(eventName, event, args);
        if(tmp != null){
            // Parses the handler's result as text, so a result of "42" gives 42. No handler or a
            // null result gives 0, and non-numeric text throws NumberFormatException to the
            // caller.
            ret = Integer.parseInt(tmp.toString());
        }

        return ret;
    }

    public static boolean PushGetBool(String eventName, String event, Object... args)
    {
        boolean ret = false;
        Object tmp = NFNotification.getInstance().pushGetObject(eventName, event, args);
        if(tmp != null){
            // The result must be a Boolean, since any other type throws ClassCastException; no
            // handler or a null result gives false.
            ret = (boolean)tmp;
        }

        return ret;
    }

    public static void Subscribe(String key, Object ref, String method)
    {
        NFNotification.getInstance().subscribe(key, ref, method);
    }

    public static void Unsubscribe(String key)
    {
        NFNotification.getInstance().unsubscribe(key);
    }

    public static NFNotification getInstance()
    {
        if (NFNotification.mInstance == null)
        {
            NFNotification.mInstance = new NFNotification();
        }
        return NFNotification.mInstance;
    }
}
