/*
 * A pass-through to Logger like LogHelper, but without debug or message forms. Output still
 * depends on Logger's switch.
 */
package util;

/**
 * Log calls of the rewarded, native and app-open ads, handed to Logger.
 */
public class LogUtil {
    public static String adTypeName(int type) {
        return Logger.adTypeName(type);
    }

    public static String toStr(int value) {
        // Gives the decimal text of the int, e.g. -7 gives "-7".
        return Logger.toStr(value);
    }

    public static void info(String tag, Object... parts) {
        Logger.info(tag, parts);
    }

    public static void warn(String tag, Object... parts) {
        Logger.warn(tag, parts);
    }

    public static void error(String tag, Object... parts) {
        Logger.error(tag, parts);
    }
}
