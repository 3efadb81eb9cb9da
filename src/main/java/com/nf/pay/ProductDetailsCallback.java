/*
 * Receives the answer to the newer ProductDetails query that SkuQueryTask sends, and hands it to
 * the service with the task's skuType.
 */
package com.nf.pay;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

import util.Logger;

class ProductDetailsCallback implements ProductDetailsResponseListener {

    final SkuQueryTask task;

    ProductDetailsCallback(SkuQueryTask task) {
        this.task = task;
    }

    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        // On a 0 response the list goes to onProductDetailsLoaded; any other code is only logged
        // as a Query failure and no listener is told.
        if (Logger.isDebug())
            Logger.info("nf_google_pay_lib",
                    "查询结果：", billingResult.toString());
        // Check billingResult
        if (billingResult.getResponseCode() == 0) {
            task.service.onProductDetailsLoaded(task.skuType, productDetailsList);
        } else {
            task.service.logOperationFailure(GooglePayService.PayOperation.Query, billingResult);
        }
    }

}
