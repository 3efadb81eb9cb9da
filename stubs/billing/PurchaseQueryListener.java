// Stand-in for Google Play Billing: owned purchases query callback.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

@FunctionalInterface
public interface PurchaseQueryListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
