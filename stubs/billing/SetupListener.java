// Stand-in for Google Play Billing: connection setup callback.
package billing;

import com.android.billingclient.api.BillingResult;

public interface SetupListener {
    void onSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
