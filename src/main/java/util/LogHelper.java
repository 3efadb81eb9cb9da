/*
 * Every method forwards straight to Logger, so all output obeys Logger's on/off switch.
 */
package util;

/**
 * Log calls of the banner and interstitial ads, handed to Logger.
 */
public class LogHelper {
    public static boolean isDebug() {
        return Logger.isDebug();
    }

    public static String getAdTypeName(int type) {
        // These are the same names as Logger.adTypeName: 3 gives Interstitial and 5 gives Ad5.
        return Logger.adTypeName(type);
    }

    public static String toText(int value) {
        return Logger.toStr(value);
    }

    public static void logDebug(String tag, Object... parts) {
        Logger.debug(tag, parts);
    }

    public static void logInfo(String tag, Object... parts) {
        Logger.info(tag, parts);
    }

    public static void logWarn(String tag, Object... parts) {
        Logger.warn(tag, parts);
    }

    public static void logError(String tag, Object... parts) {
        Logger.error(tag, parts);
    }

    public static void logMessage(String msg) {
        // Logs at WARN under the nf_common_lib tag, not under a caller's tag.
        Logger.warnMessage(msg);
    }
}
