// Stand-in for Google Play Billing: an owned purchase, backed by the fake store's JSON record.
package com.android.billingclient.api;

import org.json.JSONObject;

public final class Purchase {
    private final JSONObject json;

    /**
     * Shares the store's live JSON, so a later acknowledge changes this object too.
     */
    Purchase(JSONObject json) { this.json = json; }

    public int getPurchaseState() { return json.optInt("purchaseState"); }

    public String getPurchaseToken() { return json.optString("purchaseToken"); }

    public boolean isAcknowledged() { return json.optBoolean("acknowledged"); }

    public String getOriginalJson() { return json.toString(); }

    public long getPurchaseTime() { return json.optLong("purchaseTime"); }

    @Override
    public String toString() { return "Purchase. Json: " + json; }
}
