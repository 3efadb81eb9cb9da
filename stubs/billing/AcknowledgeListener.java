// Stand-in for Google Play Billing: acknowledge callback.
package billing;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgeListener {
    void onAcknowledgeResponse(BillingResult billingResult);
}
