package com.nf.model;

import c.d_2;

/**
 * One ad entry of the ad lib's config section.
 */
public class NFParamAd {
    public String mUnitId;
    // banner, interstitial, reward, native or app_open
    public String mKind;
    // 2: created on the first show; otherwise at Init
    public int mAutoInit;
    // seconds after a close before the next show
    public int mCd;
    // seconds after install in which the player gets none
    public int mNewUserTime;

    public NFParamAd(d_2 entry) {
        mUnitId = entry.L("UnitId");
        mKind = entry.L("Kind");
        mAutoInit = entry.F("AutoInit");
        mCd = entry.F("Cd");
        mNewUserTime = entry.F("NewUserTime");
    }
}
