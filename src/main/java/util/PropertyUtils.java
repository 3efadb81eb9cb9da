/*
 * Looks up SystemProperties.getBoolean by reflection with a default of false. Any failure, such as
 * a missing class or method, also gives false.
 */
package util;

/**
 * Android system properties (android.os.SystemProperties is hidden, so it is reached by name).
 */
public class PropertyUtils {
    public static boolean getBoolean(String key) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            return (Boolean) props.getMethod("getBoolean", String.class, boolean.class).invoke(null, key, false);
        } catch (Exception e) {
            return false;
        }
    }
}
