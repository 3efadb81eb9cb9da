// Stand-in for Google Play Billing: client talking to the in-process fake billing.Store.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import billing.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class BillingClient {
    private final PurchasesUpdatedListener purchasesListener;
    private volatile boolean ready;
    private volatile BillingClientStateListener setupListener;
    private final Runnable drop = () -> {
        ready = false;
        BillingClientStateListener l = setupListener;
        if (l != null) {
            post(l::onBillingServiceDisconnected);
        }
    };

    private BillingClient(PurchasesUpdatedListener purchasesListener) { this.purchasesListener = purchasesListener; }

    /**
     * The context is ignored and no service is bound; every answer comes from billing.Store.
     */
    public static Builder newBuilder(Context context) { return new Builder(); }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        /**
         * Has no effect here, and build never checks for it as Play Billing does.
         */
        public Builder enablePendingPurchases() { return this; }

        public BillingClient build() { return new BillingClient(listener); }
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private static BillingResult result(int code, String message) { return new BillingResult(code, message); }

    private static BillingResult ok() { return result(0, ""); }

    public boolean isReady() { return ready; }

    /**
     * The feature name is ignored: one switch answers -2 for every feature.
     */
    public BillingResult isFeatureSupported(String feature) {
        return Store.isFeatureUnsupported() ? result(-2, "Feature not supported") : ok();
    }

    public void startConnection(BillingClientStateListener listener) {
        setupListener = listener;
        post(() -> {
            if (Store.isConnectionDropped()) {
                ready = false;
                listener.onBillingServiceDisconnected();
            } else {
                ready = true;
                Store.clientReady(drop);
                listener.onBillingSetupFinished(ok());
            }
        });
    }

    public void endConnection() {
        ready = false;
        Store.clientGone(drop);
    }

    /**
     * The activity is ignored and no purchase screen appears. The outcome comes from the store: 7
     * if the item is already owned, 1 if the paid switch is off, otherwise a fresh purchase.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String id;
        String type;
        if (params.skuDetails != null) {
            id = params.skuDetails.getSku();
            type = params.skuDetails.type;
        } else if (!params.productDetailsParamsList.isEmpty()) {
            ProductDetails d = params.productDetailsParamsList.get(0).productDetails;
            id = d.getProductId();
            type = d.getProductType();
        } else {
            return result(5, "No product to buy");
        }
        post(() -> {
            BillingResult r;
            List<Purchase> list = null;
            if (Store.owns(id)) {
                r = result(7, "Item already owned");
            } else if (!Store.isPaid()) {
                r = result(1, "User canceled");
            } else {
                list = Collections.singletonList(new Purchase(Store.buy(id, type)));
                r = ok();
            }
            if (purchasesListener != null) {
                purchasesListener.onPurchasesUpdated(r, list);
            }
        });
        return ok();
    }

    public void queryPurchasesAsync(QueryPurchasesParams request, PurchasesResponseListener listener) {
        post(() -> {
            List<Purchase> list = new ArrayList<>();
            for (JSONObject json : Store.owned(request.getProductType())) {
                list.add(new Purchase(json));
            }
            listener.onQueryPurchasesResponse(ok(), list);
        });
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams request, AcknowledgePurchaseResponseListener listener) {
        post(() -> listener.onAcknowledgePurchaseResponse(Store.acknowledge(request.getPurchaseToken())
                ? ok() : result(8, "Item not owned")));
    }

    public void consumeAsync(ConsumeParams request, ConsumeResponseListener listener) {
        String token = request.getPurchaseToken();
        post(() -> listener.onConsumeResponse(Store.consume(token) ? ok() : result(8, "Item not owned"), token));
    }

    /**
     * Every requested SKU comes back with details, known or not, whereas Play Billing returns only
     * products it has configured; queryProductDetailsAsync below does the same.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        post(() -> {
            List<SkuDetails> list = new ArrayList<>();
            for (String sku : params.skus) {
                list.add(new SkuDetails(sku, params.type));
            }
            listener.onSkuDetailsResponse(ok(), list);
        });
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        post(() -> {
            List<ProductDetails> list = new ArrayList<>();
            for (QueryProductDetailsParams.Product p : params.products) {
                list.add(new ProductDetails(p.productId, p.productType));
            }
            listener.onProductDetailsResponse(ok(), list);
        });
    }
}
