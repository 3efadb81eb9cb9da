// Stand-in for the AppLovin MAX SDK: ad formats.
package com.applovin.mediation;

import android.content.Context;
import android.content.res.Configuration;

import com.applovin.sdk.AppLovinSdkUtils;

/**
 * This stub defines only five formats, unlike the AppLovin MAX SDK, which also has MREC and
 * LEADER.
 */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTERSTITIAL");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED");
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE");
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APP_OPEN");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    // Size in dp: screen width, height 50 (90 on a tablet, smallest width >= 600dp).
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return new AppLovinSdkUtils.Size(config.screenWidthDp, config.smallestScreenWidthDp >= 600 ? 90 : 50);
    }
}
