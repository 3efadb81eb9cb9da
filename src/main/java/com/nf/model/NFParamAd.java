/*
 * Reads one ad entry of the config JSON into fields; MaxAdManager builds one per entry, and
 * AdInterface uses them for the unit id, the auto-init mode, the cooldown and new-user checks.
 */
package com.nf.model;

import com.alibaba.fastjson.JSONObject;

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

    public NFParamAd(JSONObject entry) {
        mUnitId = entry.getString("UnitId");
        mKind = entry.getString("Kind");
        // fastjson's getIntValue gives 0 for a missing key, so an absent value means init at
        // startup, no cooldown and no new-user window.
        mAutoInit = entry.getIntValue("AutoInit");
        mCd = entry.getIntValue("Cd");
        mNewUserTime = entry.getIntValue("NewUserTime");
    }
}
