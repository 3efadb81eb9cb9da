/*
 * Every public form funnels into print. print drops the line while the static enabled flag is off,
 * which is its start value. Otherwise it joins the parts with no separator and writes them at the
 * form's priority. The plain, Join and Concat forms of one level behave identically. The
 * one-String forms use the fixed nf_common_lib tag.
 */
package util;

import android.util.Log;

/**
 * The libs' log: android.util.Log behind one on/off switch. Every call form joins its parts into
 * one line under the given tag.
 */
public class Logger {
    private static final String TAG = "nf_common_lib";
    /**
     * A plain static field, not volatile, read on every log call and shared by all callers.
     */
    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    // Detail logs are written only while logging is on.
    public static boolean isDebug() {
        return enabled;
    }

    /**
     * Uses the fixed tag, for callers that have none.
     */
    public static void log(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void debugConcat(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void info(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void infoJoin(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void detail(String tag, Object... parts) {
        print(Log.VERBOSE, tag, parts);
    }

    public static void trace(String tag, Object... parts) {
        print(Log.VERBOSE, tag, parts);
    }

    public static void warn(String msg) {
        print(Log.WARN, TAG, msg);
    }

    public static void warn(String tag, Object... parts) {
        print(Log.WARN, tag, parts);
    }

    public static void warnJoin(String tag, Object... parts) {
        print(Log.WARN, tag, parts);
    }

    public static void warnMessage(String msg) {
        print(Log.WARN, TAG, msg);
    }

    public static void error(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    public static void errorJoin(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    public static String toStr(int value) {
        return String.valueOf(value);
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    // Ad types as Unity and the config number them.
    public static String adTypeName(int type) {
        switch (type) {
            case 1: return "BannerTop";
            case 2: return "Banner";
            case 3: return "Interstitial";
            case 4: return "Reward";
            case 7: return "AppOpen";
            case 8: return "NativeBanner";
            case 14: return "LaunchInterstitial";
            // Unlisted numbers become Ad plus the number, e.g. 5 gives Ad5.
            default: return "Ad" + type;
        }
    }

    /**
     * The one-String forms arrive here as a one-element varargs array.
     */
    private static void print(int priority, String tag, Object... parts) {
        if (!enabled) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // append writes a null part as null, and no spaces are added. So debug(t, "event ",
            // "x", " value:", 2) logs "event x value:2".
            sb.append(part);
        }
        Log.println(priority, tag, sb.toString());
    }
}
