/*
 * Reports a display cutout on the activity's window.
 */
package util;

import android.app.Activity;
import android.view.WindowInsets;

public class ScreenUtils {
    // A display cutout (notch) on the activity's window.
    public static boolean hasNotch(Activity activity) {
        // getRootWindowInsets is null before the decor view is attached, so until then the result
        // is no notch.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
