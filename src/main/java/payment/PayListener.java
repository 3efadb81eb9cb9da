/*
 * Receives the product list, pay results and checked purchases from the pay service.
 */
package payment;

import com.nf.pay.NFPayData;
import com.nf.pay.NFPayList;

public interface PayListener {
    void onPayList(NFPayList payList);

    void onPayResult(NFPayData payData);

    void onPurchaseChecked(NFPayData payData);
}
