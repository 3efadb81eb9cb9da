// Stand-in for Google Play Billing: owned purchases query callback.
package com.android.billingclient.api;

import java.util.List;

@FunctionalInterface
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
