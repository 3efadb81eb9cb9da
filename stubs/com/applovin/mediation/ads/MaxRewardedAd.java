// Stand-in for the AppLovin MAX SDK: rewarded ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxStub;

public class MaxRewardedAd {
    // Set only by tests: a user closing the video early (no completion, no reward).
    public static boolean userSkipsReward = false;

    private final MaxStub stub;

    private MaxRewardedAd(String adUnitId) {
        stub = new MaxStub(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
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

    // Between displayed/revenue and hidden: started, then completed and rewarded unless skipped.
    public void showAd() {
        boolean skipped = userSkipsReward;
        stub.show(null, ad -> {
            MaxRewardedAdListener l = (MaxRewardedAdListener) stub.listener;
            if (l == null) return;
            l.onRewardedVideoStarted(ad);
            if (skipped) return;
            l.onRewardedVideoCompleted(ad);
            l.onUserRewarded(ad, MaxStub.reward("reward", 1));
        });
    }
}
