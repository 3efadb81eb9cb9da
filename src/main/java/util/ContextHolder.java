/*
 * get returns null until init has run, and RevenueCounter would then throw when it reads
 * preferences.
 */
package util;

import android.app.Application;
import android.content.Context;

/**
 * The application context, for the parts that save preferences.
 */
public class ContextHolder {
    private static Context context;

    public static void init(Application application) {
        context = application;
    }

    public static Context get() {
        return context;
    }
}
