/*
 * Sets out the ad-lib contract of show, load, readiness check, close and destroy by ad type and
 * Unity place id. ShowConfigAd joins checkAD and showAd, so a show runs only after a positive
 * readiness check.
 */
package com.nf.ad;

import com.nf.adapter.BaseAdapter;

/**
 * Base of the ad libs, registered as "nf_ad_lib". This plain one has no ads: nothing is ready and
 * nothing is shown.
 */
public class AdBase extends BaseAdapter {
    public void showAd(int type, String cp) {
    }

    public void onLoadAD(int type, String cp) {
    }

    public boolean checkAD(int type, String cp) {
        return false;
    }

    public void closeAd(int type) {
    }

    public void onDestroy() {
    }

    // Shows the configured ad when it is ready; returns whether it was shown.
    public boolean ShowConfigAd(AdParam adParam) {
        // Subclasses override both calls; on the plain AdBase checkAD returns false, so this
        // returns false and shows nothing.
        if (checkAD(adParam.mType, adParam.mCpPlaceId)) {
            showAd(adParam.mType, adParam.mCpPlaceId);
            return true;
        }
        return false;
    }
}
