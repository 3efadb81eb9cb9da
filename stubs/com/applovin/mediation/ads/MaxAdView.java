// Stand-in for the AppLovin MAX SDK: banner view (a plain, empty FrameLayout).
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxStub;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final MaxStub stub;
    private final Map<String, String> extraParameters = new HashMap<>();
    /**
     * The flag is only stored and nothing ever refreshes, unlike the real SDK banner, which
     * reloads itself on a timer.
     */
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        stub = new MaxStub(adUnitId, MaxAdFormat.BANNER);
    }

    public void setListener(MaxAdViewAdListener listener) {
        stub.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        stub.revenueListener = listener;
    }

    // Answers onAdLoaded, then the revenue.
    public void loadAd() {
        stub.load(true);
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    // Drops the listeners: nothing is answered after this.
    public void destroy() {
        stub.listener = null;
        stub.revenueListener = null;
    }
}
