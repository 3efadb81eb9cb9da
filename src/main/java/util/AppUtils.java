/*
 * The Application set by init backs every call. Each call made before init throws
 * NullPointerException, because app is still null.
 */
package util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Resource and package values of the running app. init must be called first.
 */
public class AppUtils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static String getString(int resId) {
        return app.getString(resId);
    }

    public static boolean getBoolean(int resId) {
        return app.getResources().getBoolean(resId);
    }

    public static int getInteger(int resId) {
        return app.getResources().getInteger(resId);
    }

    // The manifest's "channel" meta-data, "" when none is set.
    public static String getChannel() {
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // get is used instead of getString because a numeric meta-data value is stored as an
            // Integer. String.valueOf turns 123 into "123".
            if (meta != null && meta.get("channel") != null) {
                return String.valueOf(meta.get("channel"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The one-argument warn logs under the nf_common_lib tag.
            Logger.warn("channel not found");
        }
        return "";
    }

    public static int getVersionCode() {
        try {
            // getLongVersionCode holds the major version in its high 32 bits; the cast keeps only
            // the low 32 bits, which are the versionCode.
            return (int) app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, this returns 0.
            return 0;
        }
    }
}
