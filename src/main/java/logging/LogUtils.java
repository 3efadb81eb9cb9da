/*
 * Thin forwarders from the notification bus's log calls to Logger.log and Logger.debug, passing
 * the message, tag and parts unchanged.
 */
package logging;

import util.Logger;

/**
 * Log calls of the notification bus, handed to Logger.
 */
public class LogUtils {
    public static void log(String msg) {
        Logger.log(msg);
    }

    public static void logWithTag(String tag, Object... parts) {
        Logger.debug(tag, parts);
    }
}
