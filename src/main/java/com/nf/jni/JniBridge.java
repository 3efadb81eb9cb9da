/*
 * Static entry point for Unity's custom calls: setDelegate stores a delegate and the activity, and
 * the static CustomMethod forwards each call to that delegate. Both fields are static, so the last
 * setDelegate call replaces the earlier ones.
 */
package com.nf.jni;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.nf.util.NFBundle;

/**
 * Entry of Unity's custom calls: a call is handed to the delegate set by setDelegate.
 */
public abstract class JniBridge {
    @SuppressLint("StaticFieldLeak")
    public static Activity mActivity;
    private static JniBridge delegate;

    public void setDelegate(JniBridge bridge, Activity activity) {
        delegate = bridge;
        mActivity = activity;
    }

    public abstract void customMethod(String method, String value);

    public abstract void onEventCount(String eventId, NFBundle params);

    public static void CustomMethod(String method, String value) {
        // Calls that arrive before setDelegate are dropped without notice.
        if (delegate != null) {
            delegate.customMethod(method, value);
        }
    }
}
