/*
 * Forwards rewarded, native-banner and app-open ad events to EventLogger.logEvent with all five
 * arguments unchanged; the class keeps no state.
 */
package analytics;

import remote.EventLogger;

/**
 * Ad events of the rewarded, native and app-open ads, handed to EventLogger.
 */
public class AdEventLog {
    /**
     * The three methods behave the same and differ only in name.
     */
    public static void logReward(String lib, String event, String value, String extra, String code) {
        EventLogger.logEvent(lib, event, value, extra, code);
    }

    public static void logNativeBanner(String lib, String event, String value, String extra, String code) {
        EventLogger.logEvent(lib, event, value, extra, code);
    }

    public static void logSplash(String lib, String event, String value, String extra, String code) {
        EventLogger.logEvent(lib, event, value, extra, code);
    }
}
