// Stand-in for Google Play Billing: purchase flow results.
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesListener {
    void onPurchasesChanged(BillingResult billingResult, List<Purchase> purchases);
}
