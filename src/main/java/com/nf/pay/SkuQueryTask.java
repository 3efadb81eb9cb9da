/*
 * Runnable that queryProducts posts to the UI thread to ask Play for price details of the
 * configured products of one type. It selects the entries in service.payDataById whose mPayType
 * matches skuType. It then sends either the older SkuDetails query or the newer ProductDetails
 * query, and the matching callback passes the answer back to the service.
 */
package com.nf.pay;

import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import util.Logger;

/**
 * 查询商品信息
 */
class SkuQueryTask implements Runnable {

    /**
     * The callbacks read both fields to route the answer back to this service with the type that
     * was queried.
     */
    final GooglePayService service;
    final String skuType;

    SkuQueryTask(GooglePayService service, String skuType) {
        this.service = service;
        this.skuType = skuType;
    }
    
    @Override
    public void run() {
        // Before Init builds the client, the query is only logged as a failure.
        if (service.billingClient == null) {
            service.logOperationFailure(GooglePayService.PayOperation.Query, null);
            return;
        }
        // "subs" maps to pay type 2 and anything else to 1, matching mPayType from initPayConfig;
        // config Types 1 and 3 are therefore queried as inapp.
        int payType = 1;
        if (skuType.equals("subs")) {
            payType = 2;
        }
        Logger.info("nf_google_pay_lib",
                "查询商品类型：", skuType);
        // 查询支持的商品列表
        if (!service.payDataById.isEmpty()) {
            //新的接口
            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();//查询多个类型或多个商品
            Iterator<Map.Entry<String, NFPayData>> iterator = service.payDataById.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, NFPayData> entry = iterator.next();
                NFPayData payData = entry.getValue();
                // Each matching product is added with the queried skuType.
                if (payData.mPayType == payType) {
                    productList.add(QueryProductDetailsParams.Product
                            .newBuilder().setProductId(payData.mProductId).setProductType(skuType).build());
                    Logger.info("nf_google_pay_lib",
                            "查询的商品id：", payData.mProductId);
                }
            }
            // The product list built above also gates the older path: if no configured product has
            // this pay type, no query is sent at all.
            if (productList.size() != 0) {
                // Same "fff" check as launchBillingFlow, with -2 choosing the older API, so
                // details are cached in the map that the purchase flow later reads.
                if (service.billingClient.isFeatureSupported("fff").getResponseCode() == -2) {
                    ArrayList<String> list = new ArrayList<>();
                    // The older API takes plain id strings, so the config is walked a second time
                    // with the same filter.
                    for (Iterator<Map.Entry<String, NFPayData>> it = service.payDataById.entrySet().iterator(); it.hasNext(); ) {
                        NFPayData payData = it.next().getValue();
                        if (payData.mPayType == payType) {
                            list.add(payData.mProductId);
                            Logger.info("nf_google_pay_lib",
                                    "查询的商品id：", payData.mProductId);
                        }
                    }
                    //使用旧的接口
                    SkuDetailsParams skuDetailsParams = SkuDetailsParams
                            .newBuilder()
                            .setSkusList(list)
                            .setType(skuType)
                            .build();
                    service.billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsCallback(this));
                } else {
                    //使用新的接口
                    QueryProductDetailsParams queryProductDetailsParams =
                            QueryProductDetailsParams.newBuilder()
                                    .setProductList(productList)
                                    .build();
                    service.billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsCallback(this));
                }
            } else {
                // Only the log text differs between the two types when nothing is configured.
                if (payType == 1) {
                    Logger.debug("nf_google_pay_lib",
                            "没有找到消耗商品配置信息");
                } else {
                    Logger.debug("nf_google_pay_lib",
                            "没有找到订阅商品配置信息");
                }
            }
        } else {
            Logger.debug("nf_google_pay_lib",
                    "没有找到商品配置信息");
        }
    }
}
