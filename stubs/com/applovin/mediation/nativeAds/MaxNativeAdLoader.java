// Stand-in for the AppLovin MAX SDK: native ad loader.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxStub;

public class MaxNativeAdLoader {
    private final MaxStub stub;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        stub = new MaxStub(adUnitId, MaxAdFormat.NATIVE);
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    // Kept but not called: no revenue is sent at load.
    public void setRevenueListener(MaxAdRevenueListener listener) {
        stub.revenueListener = listener;
    }

    public void loadAd() {
        stub.load(ad -> {
            // The view handed over is always empty, unlike the real SDK, which renders the ad's
            // assets into it.
            if (listener != null) listener.onNativeAdLoaded(new MaxNativeAdView(context), ad);
        }, e -> {
            if (listener != null) listener.onNativeAdLoadFailed(stub.adUnitId, e);
        });
    }

    public void destroy(MaxAd ad) {
        stub.forget(ad);
    }
}
