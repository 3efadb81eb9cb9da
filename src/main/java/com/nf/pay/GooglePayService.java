/*
 * Connects to Google Play Billing, builds product records from the "Pay" config, and reports
 * prices, purchases and subscriptions to a PayListener. Init must run first: initPayConfig fills
 * payDataById and payDataByProductId, then initBillingClient and startConnection open the client.
 * Once setup succeeds, onBillingReady queries prices through SkuQueryTask, reports subscriptions,
 * and settles owned in-app items. A purchase runs purchaseInApp → launchBillingFlow, and Play
 * answers in onPurchasesUpdated, which either consumes or acknowledges the purchases or reports a
 * failure. A billing flow can only start for a product whose details an earlier price query cached
 * in productDetailsMap or skuDetailsMap.
 */
package com.nf.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import core.Services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import payment.PayListener;
import payment.PurchaseUtil;

import pay.BillingLib;

import tools.BundleHelper;

import util.Logger;
import util.StringUtils;

/**
 * 谷歌支付的服务
 */
public class GooglePayService extends BillingLib {

    /**
     * Single shared instance, created lazily by getInstance; it keeps the Activity that
     * initPayConfig stores in mActivity, hence the lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private static GooglePayService instance = null;

    // 配置信息
    protected JSONObject payConfig;

    // 自动确认
    boolean autoAcknowledge = true;

    // 监听器
    protected PayListener payListener;

    // 谷歌计费客户端
    BillingClient billingClient;

    // 是否正在连接
    boolean connecting;

    // 所有配置商品
    public Map<String, NFPayData> payDataById = new HashMap<>();

    // 所有配置商品
    public Map<String, NFPayData> payDataByProductId = new HashMap<>();

    // 新的商品信息列表
    public Map<String, ProductDetails> productDetailsMap = new HashMap<>();

    // 老的商品信息
    public Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

    // 支付请求
    String pendingProductId = "";

    /**
     * Set when a billing flow starts with splash ads switched off; onPurchasesUpdated clears it
     * and schedules message 6603, which myHandleMessage uses to turn ads back on one second later.
     */
    boolean backgroundPopupDelay = false;

    //重试次数
    int retryCount = 0;

    //最多重试次数，超过次数就不重试了
    int maxRetryCount = 6;

    //是否正在查询订阅处理
    boolean subsQuerying = false;
    //缓存自动续订的商品
    List<Purchase> cachedSubscriptions = null;

    /**
     * Creates the instance on the first call and registers it with the adapter manager under
     * "nf_google_pay_lib". Later calls return the same object, and setPayListener always targets
     * it.
     */
    public static GooglePayService getInstance() {
        if (null == instance) {
            instance = new GooglePayService();
            Services.getAdapterManager().registerAdapter("nf_google_pay_lib", GooglePayService.instance);
        }
        return instance;
    }

    /**
     * Only passes the library key and BuildConfig class name to LogVersionName; all billing setup
     * waits for Init.
     */
    public GooglePayService() {
        LogVersionName("nf_google_pay_lib", "com.nf.pay.BuildConfig");
    }

    private void startPurchase(String productId) {
        launchBillingFlow(productId);
    }

    /**
     * 处理订单
     */
    private void handlePurchases(String skuType, BillingResult billingResult, List<Purchase> purchases) {
        // Query results land here, outside a purchase flow. On a 0 response each purchase goes
        // through checkPurchase, which calls onPurchaseChecked. Purchased items (state 1) are then
        // consumed if their config Type is 1; otherwise they are acknowledged when autoAcknowledge
        // is on.
        if (billingResult.getResponseCode() == 0) {
            for (Purchase purchase : purchases) {
                // checkPurchase runs before the state test, so it also logs pending and
                // unspecified purchases; it returns true only for a purchased, configured item
                // whose Type is 1.
                boolean isConsume = checkPurchase(skuType, purchase);
                if (purchase.getPurchaseState() == 1) {
                    if (skuType.equals("inapp")) {
                        if (isConsume) {
                            // 消耗品
                            consumePurchase(purchase.getPurchaseToken());
                        } else {
                            // Already acknowledged items are skipped, so repeated queries don't
                            // send the acknowledgement again.
                            if (autoAcknowledge && !purchase.isAcknowledged()) {
                                acknowledgePurchase(purchase.getPurchaseToken());
                            }
                        }
                    } else if (skuType.equals("subs")) {
                        if (autoAcknowledge && !purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    }
                } else {
                    Logger.info("nf_google_pay_lib",
                            "未支付的订单:", PurchaseUtil.getProductId(purchase));
                }
            }
            // 如果是订阅，把所有有效的订阅商品缓存
            if (skuType.equals("subs")) {
                // The whole returned list is cached, and getActivePurchases returns it on later
                // calls instead of querying again.
                cachedSubscriptions = purchases;
                Logger.debug("nf_google_pay_lib", "缓存订阅订单信息");
            }
        }
        // 订阅停止查询
        if (skuType.equals("subs")) {
            // Cleared even when the response isn't 0, so a failed subscription query lets
            // getActivePurchases query again; cachedSubscriptions stays null in that case.
            subsQuerying = false;
        }
    }

    /**
     * 拉起支付流程
     */
    private void launchBillingFlow(String productId) {

        // Returns before Init has built the client, and no listener callback runs on this path.
        if (billingClient == null) {
            Logger.debug("nf_google_pay_lib",
                    "发生错误: 未初始化好");
            return;
        }
        if (billingClient.isReady()) {
            Logger.debug("nf_google_pay_lib",
                    "不可以播放切换后台插屏");
            // While the Play purchase UI is open, splash ads are switched off; onPurchasesUpdated
            // switches them back on after any result.
            backgroundPopupDelay = true;
            // 关闭开应用插屏
            Services.getSplashController().setAdEnabled(false);
            // Remembered so handlePurchaseFailure can report this product's NFPayData;
            // handlePurchaseFailure clears it.
            pendingProductId = productId;
            // A -2 answer to the "fff" feature check selects the older SkuDetails flow.
            // SkuQueryTask makes the same check, so the map its query filled is the one read here.
            if (billingClient.isFeatureSupported("fff").getResponseCode() == -2) {
                //使用旧接口
                SkuDetails skuDetails = skuDetailsMap.get(productId);
                if (skuDetails != null) {
                    BillingFlowParams billingFlowParams = BillingFlowParams
                            .newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(mActivity, billingFlowParams);
                } else {
                    // The product has no cached details because it isn't configured or no price
                    // query has answered yet. With a null result, handlePurchaseFailure only logs
                    // a warning and sends no onPayResult.
                    handlePurchaseFailure(PayOperation.Purchase, null);
                }
            } else {
                //使用新接口
                ProductDetails productDetails = productDetailsMap.get(productId);
                if (productDetails != null) {
                    ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                    // Subscriptions need an offer token. The first offer in the list Play returned
                    // is used, so that order decides which offer is bought.
                    if ("subs".equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
                        productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())//取默认的优惠
                                        .build()
                        );
                    } else {
                        productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build()
                        );
                    }

                    BillingFlowParams billingFlowParams =
                            BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();
                    billingClient.launchBillingFlow(mActivity, billingFlowParams);
                } else {
                    handlePurchaseFailure(PayOperation.Purchase, null);
                }
            }
        } else {
            // The client exists but isn't connected. The purchase is dropped rather than queued,
            // and no connection is started here.
            handlePurchaseFailure(PayOperation.Purchase, null);
        }
    }

    /**
     * 查询商品信息和价格
     */
    private void queryProducts(String skuType) {
        // The query runs on the UI thread through SkuQueryTask. That task picks the configured
        // products of this type and answers through SkuDetailsCallback or ProductDetailsCallback.
        mActivity.runOnUiThread(new SkuQueryTask(this, skuType));
    }

    /**
     * QueryProducts 中获取商品列表
     */
    public void onSkuDetailsLoaded(@NonNull String skuType, @NonNull List<SkuDetails> skuDetailsList) {
        // An empty list is only logged; the loop then adds nothing, and the method returns without
        // calling the listener.
        if (skuDetailsList.size() == 0) {
            Logger.debug("nf_google_pay_lib",
                    "onQuerySuccess list is null ");
        }
        NFPayList payList = new NFPayList();
        // mType 1 marks this NFPayList as a price list; reportActiveSubscriptions uses 2 for
        // subscription status.
        payList.mType = 1;
        if (Logger.isDebug()) {
            Logger.infoJoin("nf_google_pay_lib",
                    "skuType:", skuType, "商品个数list.size:" + Logger.toStr(skuDetailsList.size()));
        }
        for (int i = 0; i < skuDetailsList.size(); i++) {
            SkuDetails skuDetails = skuDetailsList.get(i);
            // Only products found in the Pay config are filled and cached; Play entries with other
            // ids are skipped.
            NFPayData nfPayData = getPayDataByProductId(skuDetails.getSku());
            if (null != nfPayData) {
                nfPayData.mProductId = skuDetails.getSku();
                payList.addData(fillSkuDetails(nfPayData, skuType, skuDetails));
                // This cache is what the older branch of launchBillingFlow reads, so a product can
                // only be bought after it lands here.
                skuDetailsMap.put(skuDetails.getSku(), skuDetails);
            }
        }
        // The listener hears nothing when no configured product came back. If 3 of 4 configured
        // products return, only those 3 are sent.
        if (payList.size() < 1) {
            return;
        }
        if (null != getPayListener()) {
            getPayListener().onPayList(payList);//返回列表
        }
    }

    /**
     * QueryProducts 中获取商品列表
     */
    public void onProductDetailsLoaded(@NonNull String skuType, @NonNull List<ProductDetails> productDetailsList) {
        // Same path as onSkuDetailsLoaded but for ProductDetails. An empty list is logged and ends
        // without a listener call.
        if (productDetailsList.size() == 0) {
            Logger.debug("nf_google_pay_lib",
                    "onQuerySuccess list is null ");
        }
        NFPayList payList = new NFPayList();
        payList.mType = 1;
        if (Logger.isDebug()) {
            Logger.infoJoin("nf_google_pay_lib",
                    "skuType:", skuType, "商品个数list.size:" + Logger.toStr(productDetailsList.size()));
        }
        for (int i = 0; i < productDetailsList.size(); i++) {
            ProductDetails productDetails = productDetailsList.get(i);
            NFPayData nfPayData = getPayDataByProductId(productDetails.getProductId());
            if (null != nfPayData) {
                nfPayData.mProductId = productDetails.getProductId();
                // fillProductDetails chooses the price source by skuType: the first subscription
                // offer's first phase for subs, or the one-time offer for inapp.
                payList.addData(fillProductDetails(nfPayData, skuType, productDetails));
                // productDetailsMap is what the newer branch of launchBillingFlow reads when a
                // purchase starts.
                productDetailsMap.put(productDetails.getProductId(), productDetails);
            }
        }
        if (payList.size() < 1) {
            return;
        }
        if (null != getPayListener()) {
            getPayListener().onPayList(payList);//返回列表
        }
    }

    /**
     * 提前查询商品和价格
     */
    private void queryPurchases(String skuType) {
        // Without a client nothing is queried and handlePurchases is not called.
        if (billingClient == null) {
            return;
        }
        // 尚未连接
        if (!billingClient.isReady()) {
            // Starting the connection takes the place of this query. Once setup succeeds,
            // onBillingReady reports subscriptions and queries in-app purchases again.
            startConnection();
            return;
        }
        QueryPurchasesParams queryParams = QueryPurchasesParams.newBuilder()
                .setProductType(skuType)
                .build();
        // The callback passes the same skuType to handlePurchases, which consumes or acknowledges
        // items and, for subs, fills cachedSubscriptions.
        billingClient.queryPurchasesAsync(queryParams, (billingResult, purchaseList) -> handlePurchases(skuType, billingResult, purchaseList));
    }

    /**
     * 记录成功的订单
     */
    protected static void logPurchaseSuccess(long priceAmountMicros, String currency) {
        // The amount is sent in micros as text, so a 0.99 price arrives as "990000". The event
        // goes to Firebase only when that adapter exists, and the bundle is recycled either way.
        NFBundle b = NFBundle.create("purchase_amount", String.valueOf(priceAmountMicros));
        b.putString("purchase_unit", currency);
        if (null != Services.getAdapterManager().getFirebaseLib()) {
            Services.getAdapterManager().getFirebaseLib().logEvent("purchase_success", b);
        }
        b.recycle();
    }

    /**
     * 设置回调
     */
    public static void setPayListener(PayListener listener) {
        // Always sets the listener on the singleton, creating and registering it first if needed.
        GooglePayService.getInstance().payListener = listener;
    }

    /**
     * 确认订单
     */
    private void acknowledgePurchase(String purchaseToken) {
        if (billingClient == null) {
            return;
        }

        // Acknowledges by token. Success is only logged; a failure goes to logOperationFailure
        // without a listener call, and the purchase stays unacknowledged until a later query
        // acknowledges it again.
        AcknowledgePurchaseParams params = AcknowledgePurchaseParams
                .newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.acknowledgePurchase(
                params,
                new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        if (billingResult.getResponseCode() == 0) {
                            Logger.debug("nf_google_pay_lib", "确认购买商品成功");
                        } else {
                            logOperationFailure(PayOperation.AcKnowledgePurchase, billingResult);
                        }
                    }
                }
        );
    }


    /**
     * 上报当前具备有效订阅的商品
     */
    private void reportActiveSubscriptions() {
        // getActivePurchases returns null on the call that starts the async subscription query and
        // while that query runs. So the first report after connecting logs -1 and sends nothing,
        // and later calls use the cached list.
        List<Purchase> subscriptionList = getActivePurchases();
        NFPayList payList = new NFPayList();
        // mType 2 marks this list as subscription status, unlike the price lists built with 1.
        payList.mType = 2;
        if (subscriptionList == null) {
            Logger.debug("nf_google_pay_lib",
                    "有效订阅数:-1(查询失败)");
        } else if (subscriptionList.size() == 0) {
            Logger.debug("nf_google_pay_lib",
                    "有效订阅数:0(无有效订阅)");
        } else {
            Logger.infoJoin("nf_google_pay_lib", "有效订阅数:", Logger.toStr(subscriptionList.size()), "(具备有效订阅)");
            for (int i = 0; i < subscriptionList.size(); i++) {
                Purchase purchase = subscriptionList.get(i);
                // The product id is read from the "productId" field of the purchase's original
                // JSON.
                String productId =
                        JSON
                                .parseObject(purchase.getOriginalJson())
                                .getString("productId");
                NFPayData nfPayData = getPayDataByProductId(productId);
                if (null != nfPayData) {
                    nfPayData.mPurchaseTime = purchase.getPurchaseTime();
                    // Status 1 and the purchase time mark the shared config entry as owned before
                    // it is added to the report.
                    nfPayData.mStatus = 1;
                    payList.addData(nfPayData);
                }
            }
            // Called whenever the cached list is non-empty, even if none of its products matched
            // the config and the list sent is empty.
            if (null != getPayListener()) {
                getPayListener().onPayList(payList);
            }
        }
    }

    /**
     * 处理所有订单
     */
    private void processPurchases(List<Purchase> purchaseList) {
        // Handles purchases delivered by onPurchasesUpdated after a billing flow. recordPurchase
        // sends onPayResult for each one. Purchased items are then logged to analytics, passed to
        // the event tracker, and consumed or acknowledged.
        for (Purchase purchase : purchaseList) {
            // recordPurchase also reports unpaid purchases to the listener, with status 2.
            boolean isConsumable = recordPurchase(purchase);

            if (purchase.getPurchaseState() == 1) {
                String productId = PurchaseUtil.getProductId(purchase);
                // The config decides between consume and acknowledge. For a product not in the
                // config this is null, so neither branch below runs and the purchase is left as it
                // is.
                String type = getPurchaseType(productId);
                NFPayData nfPayData = payDataByProductId.get(productId);
                if (null != nfPayData) {
                    // Price fields come from an earlier price query; without one the event carries
                    // whatever the NFPayData fields hold.
                    logPurchaseSuccess(nfPayData.mPriceAmountMicros, nfPayData.mPriceCurrencyCode);
                }

                // 更新
                Services.getEventTracker().onPurchased(productId);
                if ("inapp".equals(type)) {
                    // 消耗品
                    if (isConsumable) {
                        // Consuming lets the same item be bought again; this only happens for
                        // config Type 1.
                        consumePurchase(purchase.getPurchaseToken());
                    } else {
                        if (autoAcknowledge) {
                            if (!purchase.isAcknowledged()) {
                                acknowledgePurchase(purchase.getPurchaseToken());
                            }
                        }
                    }
                } else if ("subs".equals(type)) {
                    // 订阅
                    if (autoAcknowledge) {
                        // 未确认购买
                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase.getPurchaseToken());
                        }
                    }
                }
            } else if (purchase.getPurchaseState() == 2) {
                // Pending purchases (state 2) are only logged. They are neither consumed nor
                // acknowledged while in that state.
                Logger.info("nf_google_pay_lib",
                        "待处理的订单:", PurchaseUtil.getProductId(purchase));
            }
        }
    }

    /**
     * Init fails fast: an absent config, or an absent "Pay" object in it, throws instead of
     * starting billing with no products.
     */
    void initPayConfig(Activity activity) {
        mActivity = activity;
        if (null == Services.getConfigLoader().getConfig()) {
            Logger.error("nf_google_pay_lib",
                    "mPayObject is null");
            throw new RuntimeException("Pay config is null!");
        }
        payConfig = Services.getConfigLoader().getConfig().getJSONObject("Pay");
        // Both maps are cleared before refilling, so a second Init replaces the product set rather
        // than merging into it.
        payDataById.clear();
        payDataByProductId.clear();
        if (null == payConfig) {
            Logger.error("nf_google_pay_lib",
                    "mPayObject Parse error");
            throw new RuntimeException("Pay config Parse error!");
        }
        // Each key is a pay id, and Integer.parseInt below throws on a key that isn't a decimal
        // integer.
        for (String key : payConfig.keySet()) {
            JSONObject skuConfig = payConfig.getJSONObject(key);
            if (Logger.isDebug())
                Logger.info("nf_google_pay_lib",
                        "SKU配置：", skuConfig.toJSONString());
            NFPayData payData = new NFPayData();
            payData.mPayId = Integer.parseInt(key);
            payData.mType = skuConfig.getIntValue("Type");
            // Types 1 and 3 become pay type 1 (in-app) and anything else becomes 2 (subscription).
            // For example, {"7":{"Type":3,"Value":"p7"}} gives payId 7 and pay type 1; because
            // only Type 1 is consumable, p7 is acknowledged rather than consumed.
            payData.mPayType = payData.mType == 1 || payData.mType == 3 ? 1 : 2;
            payData.mProductId = skuConfig.getString("Value");

            payDataById.put(key, payData);
            // The same NFPayData object goes into both maps, so a price or status written through
            // one map is seen through the other. A product id repeated under two keys keeps only
            // the last one in payDataByProductId.
            payDataByProductId.put(payData.mProductId, payData);
        }
        // Reset before connecting so a flag left over from an earlier attempt can't make
        // startConnection return early.
        connecting = false;
        initBillingClient();
    }

    /**
     * 记录支付结果
     */
    boolean recordPurchase(@NonNull Purchase purchase) {
        // Result path of a billing flow. A purchased, configured item is marked status 1, sent to
        // onPayResult, and counts as consumable only when its Type is 1. An unpaid purchase is
        // reported as a new NFPayData with status 2 and no product id. An unconfigured product is
        // only logged.
        boolean isConsumable = false;
        if (purchase.getPurchaseState() == 1) {
            String productId = PurchaseUtil.getProductId(purchase);
            NFPayData nfPayData = getPayDataByProductId(productId);
            if (null != nfPayData) {
                nfPayData.mStatus = 1;
                nfPayData.mPurchaseTime = purchase.getPurchaseTime();
                if (null != getPayListener()) {
                    getPayListener().onPayResult(nfPayData);
                }
                Logger.info("nf_google_pay_lib",
                        "购买成功:", productId);
                isConsumable = nfPayData.mType == 1;
            } else {
                Logger.info("nf_google_pay_lib",
                        "未找到:", productId);
            }
        } else {
            Logger.debug("nf_google_pay_lib",
                    "暂未支付:");
            NFPayData nfPayData = new NFPayData();
            nfPayData.mStatus = 2;
            if (null != getPayListener()) {
                getPayListener().onPayResult(nfPayData);
            }
        }
        return isConsumable;
    }

    /**
     * 检查订单列表
     */
    public boolean checkPurchase(@NonNull String skuType, @NonNull Purchase purchase) {
        // Query path, counterpart of recordPurchase: it marks configured purchased items as owned
        // and calls onPurchaseChecked instead of onPayResult. For unpaid purchases it sends
        // nothing to the listener.
        Logger.trace("nf_google_pay_lib",
                "检测订单(", skuType, "):商品id:", PurchaseUtil.getProductId(purchase),
                "(订单状态:", getPurchaseStateName(purchase.getPurchaseState()), ")");
        boolean isConsumable = false;
        if (purchase.getPurchaseState() == 1) {
            String productId = PurchaseUtil.getProductId(purchase);
            NFPayData nfPayData = getPayDataByProductId(productId);

            if (null != nfPayData) {
                nfPayData.mStatus = 1;
                nfPayData.mPurchaseTime = purchase.getPurchaseTime();
                // Only Type 1 counts as consumable; Types 2 and 3 are kept and acknowledged
                // instead.
                isConsumable = nfPayData.mType == 1;
                if (Logger.isDebug()) {
                    Logger.detail("nf_google_pay_lib",
                            "检测订单详情:", purchase.toString(), "是否是消耗品:", !isConsumable ? "否" : "是");
                } else {
                    Logger.detail("nf_google_pay_lib",
                            "已购买商品:", productId, "是否是消耗品:", !isConsumable ? "否" : "是");
                }
                if (null != getPayListener()) {
                    getPayListener().onPurchaseChecked(nfPayData);
                }
            } else {
                Logger.info("nf_google_pay_lib",
                        "未找到:", productId);
            }

        } else {
            Logger.debug("nf_google_pay_lib",
                    "暂未支付:");
        }
        return isConsumable;
    }

    // 根据支付id获取商品id
    public String getProductIdByPayId(String strPayId) {
        // Returns an empty string for unknown pay ids, which purchaseInApp treats as an error.
        if (payDataById.containsKey(strPayId)) {
            NFPayData payData = payDataById.get(strPayId);
            if (null != payData) return payData.mProductId;
        }
        return "";
    }

    /**
     * Runs after every successful setup, reconnects included. Prices are queried for both types,
     * subscriptions are reported, and then in-app purchases are queried so items left over from
     * earlier sessions get consumed or acknowledged.
     */
    public void onBillingReady() {
        Logger.debug("nf_google_pay_lib",
                "内购服务初始化完成");
        // 查询商品
        queryProducts("inapp");
        // 查询订阅商品
        queryProducts("subs");
        //上报商品订阅情况
        reportActiveSubscriptions();

        // 处理所有订单
        queryPurchases("inapp");
    }

    @Override
    public void Init(Activity activity) {
        // Everything, including the billing connection, starts from initPayConfig, which may throw
        // on bad config.
        initPayConfig(activity);
    }

    /**
     * Reached through the delayed 6602 message after a disconnect. The existing client is kept, so
     * this amounts to calling startConnection again.
     */
    public void reconnect() {
        initBillingClient();
    }

    /**
     * 开始连接服务
     */
    void startConnection() {
        try {
            // A client that is ready or already connecting is left alone, so repeated calls open
            // at most one connection.
            if (billingClient.isReady() || connecting) {
                return;
            }
            Logger.debug("nf_google_pay_lib",
                    "BillingClient: Start connection...");
            // Set before connecting and cleared in both callbacks, so a call made while Play is
            // still answering returns early.
            connecting = true;

            billingClient.startConnection(
                    new BillingClientStateListener() {
                        @Override
                        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                            Logger.debug("nf_google_pay_lib",
                                    "onBillingSetupFinished ");
                            if (billingResult.getResponseCode() == 0) {
                                onBillingReady();
                            } else {
                                logOperationFailure(PayOperation.Setup, billingResult);
                            }
                            // The retry count resets whether setup succeeded or failed, so each
                            // later disconnect gets a fresh allowance of maxRetryCount attempts.
                            retryCount = 0;
                            connecting = false;
                        }

                        @Override
                        public void onBillingServiceDisconnected() {
                            Logger.warn("nf_google_pay_lib",
                                    "初始化失败:onBillingServiceDisconnected");
                            connecting = false;
                            if (billingClient != null) {
                                try {
                                    // The dead connection is ended before retrying; an error from
                                    // that is only logged.
                                    billingClient.endConnection();
                                } catch (Exception e) {
                                    Logger.warnMessage("endConnection " + e.getMessage());
                                }
                            }

                            // 延迟重新连接
                            if (retryCount < maxRetryCount) {
                                retryCount++;
                                Message msg = Message.obtain();
                                msg.what = 6602;
                                Services.getSplashController().postMessageDelayed(msg, 2000L);
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception here is pushed as a notification under "Firebase_Data_Log" instead of
            // reaching the caller.
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
        }
    }

    @Override
    public void checkSubscriptions() {
        // Sends the same report onBillingReady sends, using the cached list once the first
        // subscription query has answered.
        reportActiveSubscriptions();
    }

    @Override
    public void purchase(int payId) {
        // All purchase entry points share purchaseInApp; in-app or subscription is decided later
        // from the cached product details.
        purchaseInApp(payId);
    }

    @Override
    public void purchaseInApp(int payId) {
        // mActivity is set by Init, and before that purchases are refused with an error log.
        if (null == mActivity) {
            Logger.error("nf_google_pay_lib",
                    "purchaseInApp googleBillingService is null or mActivity is null");
            return;
        }
        String strPayId = "" + payId;
        String productId = getProductIdByPayId(strPayId);
        if (StringUtils.isEmpty(productId)) {
            Logger.error("nf_google_pay_lib",
                    productId + "productId is null, payId:" + strPayId);
            return;
        }
        // The billing flow is launched on the UI thread.
        mActivity.runOnUiThread(() -> startPurchase(productId));
    }

    @Override
    public void subscribe(int payId) {
        // Subscriptions take the same path; launchBillingFlow treats the product as a subscription
        // from its loaded details.
        purchaseInApp(payId);
    }

    /**
     * 获取设置的回调
     */
    public PayListener getPayListener() {
        return payListener;
    }

    /**
     * 根据商品Id获取支付配置
     *
     * @param productId 商品Id
     * @return 该商品的配置数据
     */
    public NFPayData getPayDataByProductId(String productId) {
        // Returns null for ids not in the config.
        if (payDataByProductId.containsKey(productId)) {
            return payDataByProductId.get(productId);
        }
        return null;
    }

    public NFPayData fillProductDetails(NFPayData nfPayData, @NonNull String skuType, ProductDetails productDetails) {
        // Copies the formatted price, micros and currency into the config entry and returns the
        // same object. For subs it uses the first offer's first pricing phase. A subscription with
        // no offers, an in-app product without a one-time offer, or any other skuType leaves the
        // fields unchanged.
        if ("subs".equals(skuType)) {
            //订阅商品
            if (productDetails.getSubscriptionOfferDetails() != null && productDetails.getSubscriptionOfferDetails().size() > 0) {
                nfPayData.mPrice = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
                nfPayData.mPriceAmountMicros = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceAmountMicros();
                nfPayData.mPriceCurrencyCode = productDetails.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getPriceCurrencyCode();
            }
        } else if ("inapp".equals(skuType)) {
            //非订阅商品
            if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                nfPayData.mPrice = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                nfPayData.mPriceAmountMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                nfPayData.mPriceCurrencyCode = productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
            }
        }
        return nfPayData;
    }


    public NFPayData fillSkuDetails(NFPayData nfPayData, @NonNull String skuType, SkuDetails skuDetails) {
        // The older SkuDetails carry a single price, so the same three fields are copied for both
        // product types.
        nfPayData.mPrice = skuDetails.getPrice();
        nfPayData.mPriceAmountMicros = skuDetails.getPriceAmountMicros();
        nfPayData.mPriceCurrencyCode = skuDetails.getPriceCurrencyCode();
        return nfPayData;
    }

    /**
     * 处理消息
     */
    @Override
    public void myHandleMessage(Message msg) {
        // Message 6603, posted by onPurchasesUpdated, turns splash ads back on; 6602, posted after
        // a disconnect, reconnects. The message's bundle is then handed to BundleHelper.process.
        Bundle data = msg.getData();
        if (data != null) {
            if (msg.what == 6603) {
                Logger.debug("nf_google_pay_lib",
                        "收到延迟设置可以播放切换后台插屏");
                //允许插屏
                Services.getSplashController().setAdEnabled(true);
            } else if (msg.what == 6602) {
                reconnect();
            }

            //获取参数，并处理
            BundleHelper.process(data);
        }
    }

    /**
     * 消耗消耗品
     */
    public void consumePurchase(String purchaseToken) {
        // Consumes by token so the item can be bought again. Success logs the token; a failure
        // only goes to logOperationFailure, without a listener call.
        if (billingClient == null) {
            return;
        }
        ConsumeParams consumeParams = ConsumeParams
                .newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.consumeAsync(
                consumeParams,
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String outToken) {
                        if (billingResult.getResponseCode() == 0) {
                            Logger.info("nf_google_pay_lib",
                                    "消耗商品成功:", purchaseToken);
                        } else {
                            logOperationFailure(PayOperation.Consume, billingResult);
                        }
                    }
                });
    }

    /**
     * 初始化GooglePlayBilling
     */
    void initBillingClient() {
        // The client is built once, using the Activity from Init, with pending purchases enabled
        // and purchase updates forwarded to onPurchasesUpdated. Later calls reuse it and only
        // start connecting.
        Logger.debug("nf_google_pay_lib",
                "创建连接");
        if (billingClient == null) {
            billingClient = BillingClient
                    .newBuilder(mActivity)
                    .setListener(
                            new PurchasesUpdatedListener() {
                                @Override
                                public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                                               @Nullable List<Purchase> purchases) {
                                    GooglePayService.this.onPurchasesUpdated(billingResult, purchases);
                                }
                            }
                    )
                    .enablePendingPurchases()
                    .build();
        }
        startConnection();
    }

    /**
     * 打印操作失败日志
     */
    public void logOperationFailure(@NonNull PayOperation tag,
                                    BillingResult billingResult) {
        // A null result is logged as a warning with code 0 and no message, for example when
        // SkuQueryTask runs before the client exists.
        if (null != billingResult) {
            int responseCode = billingResult.getResponseCode();
            Logger.errorJoin("nf_google_pay_lib",
                    "GPay 操作失败:tag=", tag.name(), ",responseCode=", Logger.toStr(responseCode),
                    "msg:", billingResult.getDebugMessage());
        } else {
            Logger.warnJoin("nf_google_pay_lib",
                    "GPay 操作失败:tag=", tag.name(), ",responseCode=", Logger.toStr(0),
                    "msg:null");
        }
    }

    /**
     * 处理支付失败
     */
    void handlePurchaseFailure(@NonNull PayOperation tag, BillingResult billingResult) {
        // Always logs. Only a non-null result for a Purchase operation reaches the listener,
        // carrying the pending product's NFPayData if it is known or an empty one otherwise.
        // pendingProductId is cleared so a later failure isn't reported against it.
        logOperationFailure(tag, billingResult);
        if (null != billingResult && tag == PayOperation.Purchase) {
            NFPayData nfPayData;
            if (TextUtils.isEmpty(pendingProductId)) {
                nfPayData = new NFPayData();
            } else {
                nfPayData = getPayDataByProductId(pendingProductId);
                if (null == nfPayData) {
                    nfPayData = new NFPayData();
                }
                pendingProductId = "";
            }
            int responseCode = billingResult.getResponseCode();
            // Code 7 (already owned, as the switch below logs) reports status 100; cancellation,
            // developer error and every other code report 2.
            if (responseCode == 7) {
                nfPayData.mStatus = 100;
            } else {
                nfPayData.mStatus = 2;
            }
            if (null != getPayListener()) {
                getPayListener().onPayResult(nfPayData);
            }
        }
    }

    /**
     * 购买更新回调
     */
    void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Runs before the result is checked, so splash ads come back one second after any outcome
        // of the flow launchBillingFlow started.
        if (backgroundPopupDelay) {
            Logger.debug("nf_google_pay_lib",
                    "延迟设置可以播放切换后台插屏");
            //允许插屏
            backgroundPopupDelay = false;
            Services.getSplashController().sendMessage(6603, null, 1000L);
        }

        if (billingResult == null) {
            Logger.error("nf_google_pay_lib",
                    "doPurchasesUpdated: null BillingResult");
            return;
        }
        int responseCode = billingResult.getResponseCode();

        if (Logger.isDebug()) {
            String debugMessage = billingResult.getDebugMessage();
            Logger.infoJoin("nf_google_pay_lib", "doPurchasesUpdated responseCode:", responseCode + ", debugMessage:", debugMessage);
        }

        switch (responseCode) {
            case 0: {
                // An OK result without a list is still reported as a failure, so the listener
                // receives status 2.
                if (purchases == null) {
                    Logger.debug("nf_google_pay_lib",
                            "doPurchasesUpdated: null purchase list");
                    handlePurchaseFailure(PayOperation.Purchase, billingResult);
                } else {
                    // 处理所有购买列表
                    processPurchases(purchases);
                }
                break;
            }
            case 1: {
                Logger.debug("nf_google_pay_lib",
                        "doPurchasesUpdated: User canceled the purchase/用户取消了");
                handlePurchaseFailure(PayOperation.Purchase, billingResult);
                break;
            }
            case 7: {
                Logger.warn("nf_google_pay_lib",
                        "doPurchasesUpdated: The user already owns this item/用户已拥有此商品");
                handlePurchaseFailure(PayOperation.Purchase, billingResult);
                break;
            }
            case 5: {
                Logger.warn("nf_google_pay_lib",
                        "doPurchasesUpdated: Developer error 不能识别配置。如果您刚刚开始，请确保您已经在谷歌Play控制台正确配置了应用程序。SKU产品ID必须匹配，你正在使用的APK必须使用释放密钥签名。");
                handlePurchaseFailure(PayOperation.Purchase, billingResult);
                break;
            }
            // Every code not named above is reported the same way, as status 2.
            default:
                // 处理任何其他错误代码。
                handlePurchaseFailure(PayOperation.Purchase, billingResult);
                break;
        }
    }

    /**
     * 获取根据商品id获取商品类型
     *
     * @return
     */
    public String getPurchaseType(String productId) {
        // Pay type 1 gives "inapp", and any other pay type or a null entry gives "subs"; an id not
        // in the config gives null.
        if (payDataByProductId.containsKey(productId)) {
            NFPayData payData = payDataByProductId.get(productId);
            if (null != payData && payData.mPayType == 1) {
                return "inapp";
            } else {
                return "subs";
            }
        }
        return null;
    }

    /**
     * 返回支付状态
     */
    private String getPurchaseStateName(int state) {
        // Used only to make the checkPurchase log line readable.
        if (1 == state) {
            return "PURCHASED";
        } else if (2 == state) {
            return "PENDING";
        } else if (state == 0) {
            return "UNSPECIFIED_STATE";
        } else {
            return "未知状态";
        }
    }

    /**
     * 获取自动续订的订单
     *
     * @return
     */
    public List<Purchase> getActivePurchases() {
        // Returns null while a subscription query runs, and also on the call that starts one,
        // because queryPurchases answers asynchronously. Once handlePurchases has cached a list,
        // every later call returns it without querying again.
        if (subsQuerying) {
            return null;
        }
        if (null == cachedSubscriptions) {
            subsQuerying = true;
            Logger.debug("nf_google_pay_lib",
                    "没有订阅缓存，去查询订阅订单信息");
            queryPurchases("subs");
        }
        return cachedSubscriptions;
    }

    /**
     * Labels for failure logs. logOperationFailure prints name(), which is the same text as tag
     * for every constant.
     */
    public enum PayOperation {
        Query("Query"),
        Purchase("Purchase"),
        Setup("Setup"),
        Consume("Consume"),
        AcKnowledgePurchase("AcKnowledgePurchase"),
        History("History");

        public String tag = "";

        PayOperation(String tag) {
            this.tag = tag;
        }
    }
}
