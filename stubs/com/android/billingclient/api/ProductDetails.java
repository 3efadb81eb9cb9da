// Stand-in for Google Play Billing: product details (no prices in this stand-in).
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final List<SubscriptionOfferDetails> offers;
    private final OneTimePurchaseOfferDetails oneTime;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        boolean subs = "subs".equals(productType);
        // Every subscription gets one offer with one pricing phase, and every other product gets
        // one-time offer details, whatever Play would hold.
        offers = subs ? Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId)) : null;
        oneTime = subs ? null : new OneTimePurchaseOfferDetails();
    }

    public String getProductId() { return productId; }

    public String getProductType() { return productType; }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return offers; }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTime; }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases = new PricingPhases();

        SubscriptionOfferDetails(String offerToken) { this.offerToken = offerToken; }

        public String getOfferToken() { return offerToken; }

        public PricingPhases getPricingPhases() { return pricingPhases; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list = Collections.singletonList(new PricingPhase());

        PricingPhases() { }

        public List<PricingPhase> getPricingPhaseList() { return list; }
    }

    public static final class PricingPhase {
        PricingPhase() { }

        /**
         * Always an empty price, zero micros and an empty currency here, not the store's real
         * values.
         */
        public String getFormattedPrice() { return ""; }

        public long getPriceAmountMicros() { return 0L; }

        public String getPriceCurrencyCode() { return ""; }
    }

    public static final class OneTimePurchaseOfferDetails {
        OneTimePurchaseOfferDetails() { }

        public String getFormattedPrice() { return ""; }

        public long getPriceAmountMicros() { return 0L; }

        public String getPriceCurrencyCode() { return ""; }
    }
}
