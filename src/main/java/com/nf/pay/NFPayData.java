package com.nf.pay;

import json.JsonName;

/**
 * Fields map one to one onto JSON keys of the same name. mPurchaseTime starts at 0, and the rest
 * start at Java defaults.
 */
public class NFPayData {
    @JsonName(name = "mPayId")
    public int mPayId;
    @JsonName(name = "mType")
    public int mType;
    @JsonName(name = "mPayType")
    public int mPayType;
    @JsonName(name = "mStatus")
    public int mStatus;
    @JsonName(name = "mProductId")
    public String mProductId;
    @JsonName(name = "mPrice")
    public String mPrice;
    @JsonName(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode;
    @JsonName(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;
    @JsonName(name = "mPurchaseTime")
    public long mPurchaseTime = 0L;
}
