/*
 * Two pass-throughs to EventLogger.logEvent; reportEvent and postEvent take the same arguments,
 * behave the same and keep no state.
 */
package bridge;

import remote.EventLogger;

/**
 * Ad events of the banner and interstitial ads, handed to EventLogger.
 */
public class AdEventReporter {
    public static void reportEvent(String lib, String event, String value, String extra, String code) {
        EventLogger.logEvent(lib, event, value, extra, code);
    }

    public static void postEvent(String lib, String event, String value, String extra, String code) {
        EventLogger.logEvent(lib, event, value, extra, code);
    }
}
