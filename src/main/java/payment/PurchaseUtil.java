/*
 * Reads the product id of a billing purchase by parsing its original JSON.
 */
package payment;

import com.alibaba.fastjson.JSON;

import com.android.billingclient.api.Purchase;

public class PurchaseUtil {
    // The productId of the purchase's original JSON.
    public static String getProductId(Purchase purchase) {
        // Null when the JSON has no productId field.
        return JSON.parseObject(purchase.getOriginalJson()).getString("productId");
    }
}
