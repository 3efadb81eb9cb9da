/*
 * Receives the answer to the older SkuDetails query that SkuQueryTask sends, and hands it to the
 * service with the task's skuType.
 */
package com.nf.pay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import util.Logger;

class SkuDetailsCallback implements SkuDetailsResponseListener {

    final SkuQueryTask task;
    
    SkuDetailsCallback(SkuQueryTask task) {
        this.task = task;
    }
    
    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
        // On a 0 response the list goes to onSkuDetailsLoaded; any other code is only logged as a
        // Query failure and no listener is told.
        if (Logger.isDebug())
            Logger.info("nf_google_pay_lib",
                    "查询结果：", billingResult.toString());
        // Check billingResult
        if (billingResult.getResponseCode() == 0) {
            task.service.onSkuDetailsLoaded(task.skuType, skuDetailsList);
        } else {
            task.service.logOperationFailure(GooglePayService.PayOperation.Query, billingResult);
        }
    }
}
