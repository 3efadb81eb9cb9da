// Stand-in for the AppLovin MAX SDK: app open ad.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxStub;

public class MaxAppOpenAd {
    private final MaxStub stub;

    public MaxAppOpenAd(String adUnitId, Context context) {
        stub = new MaxStub(adUnitId, MaxAdFormat.APP_OPEN);
    }

    public void setListener(MaxAdListener listener) {
        stub.listener = listener;
    }

    public void loadAd() {
        stub.load(false);
    }

    public boolean isReady() {
        return stub.isReady();
    }

    public void showAd(String placement) {
        stub.show(placement, null);
    }
}
