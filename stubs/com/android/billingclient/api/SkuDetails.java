// Stand-in for Google Play Billing: legacy SKU details (no prices in this stand-in).
package com.android.billingclient.api;

public final class SkuDetails {
    private final String sku;
    final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() { return sku; }

    /**
     * Always an empty price and zero micros here.
     */
    public String getPrice() { return ""; }

    public long getPriceAmountMicros() { return 0L; }

    public String getPriceCurrencyCode() { return ""; }
}
