package payment;

import c.a_2;

import com.android.billingclient.api.Purchase;

public class PurchaseUtil {
    // The productId of the purchase's original JSON.
    public static String getProductId(Purchase purchase) {
        return a_2.p(purchase.getOriginalJson()).L("productId");
    }
}
