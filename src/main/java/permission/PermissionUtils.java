/*
 * Tells whether the app currently holds a given runtime permission, by comparing the check result
 * with PERMISSION_GRANTED.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean hasPermission(Activity activity, String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
