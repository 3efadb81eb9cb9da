// Stand-in for the AppLovin MAX SDK: rewarded ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxStub;

public class MaxRewardedAd extends MaxStub {
    // Set only by tests: a user closing the video early (no completion, no reward).
    public static boolean userSkipsReward = false;

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // Each call builds a new ad here, unlike the real SDK, which returns one shared instance
        // per ad unit id.
        return new MaxRewardedAd(adUnitId);
    }

    // Between displayed/revenue and hidden: started, then completed and rewarded unless skipped.
    public void showAd() {
        boolean skipped = userSkipsReward;
        show(null, ad -> {
            MaxRewardedAdListener l = (MaxRewardedAdListener) listener;
            if (l == null) return;
            l.onRewardedVideoStarted(ad);
            if (skipped) return;
            l.onRewardedVideoCompleted(ad);
            l.onUserRewarded(ad, MaxStub.reward("reward", 1));
        });
    }
}
