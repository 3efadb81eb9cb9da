/*
 * Plain record of one payment entry, serialized by fastjson under field names fixed by the
 * annotations. Ids, type and status are ints, the price is kept both as text and as a long micros
 * amount, and purchase time defaults to zero.
 */
package com.nf.pay;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * Turning alphabetic ordering off keeps the declared field order in the JSON output.
 */
@JSONType(alphabetic = false)
public class NFPayData {
    @JSONField(name = "mPayId")
    public int mPayId;
    @JSONField(name = "mType")
    public int mType;
    @JSONField(name = "mPayType")
    public int mPayType;
    @JSONField(name = "mStatus")
    public int mStatus;
    @JSONField(name = "mProductId")
    public String mProductId;
    @JSONField(name = "mPrice")
    public String mPrice;
    @JSONField(name = "mPriceCurrencyCode")
    public String mPriceCurrencyCode;
    @JSONField(name = "mPriceAmountMicros")
    public long mPriceAmountMicros;
    @JSONField(name = "mPurchaseTime")
    public long mPurchaseTime = 0L;
}
