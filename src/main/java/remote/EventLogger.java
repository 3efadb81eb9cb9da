/*
 * Every event is written as a debug line first. The rest runs only when the adapter manager
 * returns a firebase lib. It packs the lib name, value and extras into a pooled NFBundle, passes
 * the bundle to that lib, then recycles it.
 */
package remote;

import bridge.LibAdapter;

import com.nf.util.NFBundle;

import core.Services;

import util.Logger;

/**
 * Logs an event and hands it to the firebase lib when one is registered.
 */
public class EventLogger {
    public static void logEvent(String lib, String event, String value, Object... extras) {
        Logger.debug(lib, "event ", event, " value:", value);
        LibAdapter firebase = Services.getAdapterManager().getFirebaseLib();
        if (firebase == null) {
            return;
        }
        NFBundle params = NFBundle.create("lib", lib);
        params.putString("value", value);
        for (int i = 0; i < extras.length; i++) {
            // Extras are keyed by position as extra0, extra1 and so on. String.valueOf turns a
            // null extra into the text "null".
            params.putString("extra" + i, String.valueOf(extras[i]));
        }
        firebase.logEvent(event, params);
        // The bundle goes back to the pool right after the call, so the lib must not keep a
        // reference to it.
        params.recycle();
    }
}
