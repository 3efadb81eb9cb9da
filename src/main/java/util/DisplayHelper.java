/*
 * Screen-size helpers based on the context's resources.
 */
package util;

import android.content.Context;

public class DisplayHelper {
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 50 dp at density 2.625 is 131.25, which gives 131.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // A tablet-sized screen: smallest width 600 dp or more.
    public static boolean needsFixedBannerHeight(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
