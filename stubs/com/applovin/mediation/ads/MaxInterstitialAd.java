// Stand-in for the AppLovin MAX SDK: interstitial ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxStub;

public class MaxInterstitialAd {
    private final MaxStub stub;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        stub = new MaxStub(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        stub.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        stub.revenueListener = listener;
    }

    public void loadAd() {
        stub.load(false);
    }

    public boolean isReady() {
        return stub.isReady();
    }

    public void showAd() {
        stub.show(null, null);
    }
}
