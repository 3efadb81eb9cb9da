/*
 * createInstance loads the class and calls its first public static method with the given name that
 * takes one parameter the activity fits, returning the result. logVersion reads a BuildConfig's
 * VERSION_NAME. A missing class is logged at debug, and a missing factory or a failed call at
 * warn. In all of these cases null is returned.
 */
package util;

import android.app.Activity;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Optional plug-in libs are found by class name; an absent one gives null.
 */
public class ReflectHelper {
    // Calls the class's static factory with the activity.
    public static Object createInstance(String className, String factoryName, Activity activity) {
        try {
            Class<?> type = Class.forName(className);
            // getMethods lists public methods, inherited ones included. The first match wins, and
            // their order is unspecified among overloads.
            for (Method method : type.getMethods()) {
                if (method.getName().equals(factoryName) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(activity)) {
                    return method.invoke(null, activity);
                }
            }
            Logger.warn("nf_common_lib", className, " has no ", factoryName, "(Activity)");
        } catch (ClassNotFoundException e) {
            Logger.debug("nf_common_lib", "lib absent: ", className);
        } catch (Exception e) {
            Logger.warn("nf_common_lib", "create ", className, " error: ", e);
        }
        return null;
    }

    // Logs VERSION_NAME of the named BuildConfig class.
    public static void logVersion(String mapKey, String buildConfigName) {
        try {
            // get(null) reads a static field. A missing or non-static field throws and is logged
            // as no version.
            Object version = Class.forName(buildConfigName).getField("VERSION_NAME").get(null);
            Logger.info(mapKey, "version: ", version);
        } catch (Exception e) {
            Logger.warn(mapKey, "no version in ", buildConfigName);
        }
    }
}
