package com.nf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import billing.Store;

import bridge.LibAdapter;

import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nf.util.NFBundle;

import core.Services;

import game.GameRun;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import util.Logger;

/**
 * The pay jobs as Unity calls them through GooglePayService.getInstance(), read from what Unity
 * receives (and, for consume/acknowledge, from what the store was told).
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /**
     * buy(1), buy(2) and buy(3) come back as results for these three products in that order; COINS
     * and NO_ADS are inapp products and VIP is a subs product.
     */
    private static final String COINS = "com.nf.game.coins_100";
    private static final String NO_ADS = "com.nf.game.remove_ads";
    private static final String VIP = "com.nf.game.vip_monthly";

    // Events handed on to the firebase lib.
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        // Store state is reached through static calls, so it is reset before each test; otherwise
        // purchases or switches from an earlier test would carry over.
        Store.reset();
    }

    @Test
    public void startUpSendsProductsPerTypeAlsoOnTheOldSkuPath() {
        GameRun.start();
        // The ready store sends one list per product type: first the inapp products, then the
        // subscription, each checked as type 1 with status 0.
        List<String> lists = GameRun.unity("PaymentDataList");
        assertEquals(2, lists.size());
        assertEquals(List.of(COINS, NO_ADS), products(lists.get(0), 1, 0));
        assertEquals(List.of(VIP), products(lists.get(1), 1, 0));

        // Clearing the log means the second start-up's lists are compared on their own; without it
        // unity() would return all four.
        ShadowLog.clear();
        // With the feature reported unsupported the service takes the older SKU-details path, and
        // the equal lists show that both paths report the same products.
        Store.setFeatureUnsupported(true);
        GameRun.start();
        assertEquals(lists, GameRun.unity("PaymentDataList"));
        buy(2); // the old path launches from its SkuDetails: the unpaid store cancels
        // Status 2 is the cancel result that the unpaid store gives.
        assertEquals(2, result(NO_ADS).getIntValue("mStatus"));
    }

    @Test
    public void unpaidPurchaseIsCanceledAndHoldsTheAppOpenAdTillOneSecondAfter() {
        GameRun run = start();
        // The SDK is initialised and given 1000 ms so that an app-open ad is loaded before the
        // purchases start.
        run.activity.initSdk();
        GameRun.idle(1000);
        // Logging is switched on so that the error for the unknown payId reaches ShadowLog.
        Logger.setEnabled(true);
        // payId 99 matches no configured product, so no purchase launches and only an error naming
        // payId:99 is logged.
        buy(99);
        GameRun.idle(1000);
        assertNull("nothing launched", GameRun.lastUnity("PaymentReturnData"));
        assertTrue(ShadowLog.getLogsForTag("nf_google_pay_lib").stream()
                .anyMatch(l -> l.type == Log.ERROR && l.msg.contains("payId:99")));

        // No idle follows, so the store's cancel answer has not been delivered yet and the
        // purchase counts as in progress.
        GooglePayService.getInstance().purchase(1); // the flow is on, its answer pending
        // While the answer is pending, a return from the background shows no app-open ad.
        assertEquals(0, returnFromBackground());
        GameRun.idle(0);
        assertEquals(2, result(COINS).getIntValue("mStatus"));
        // The hold ends exactly 1000 ms after the answer: at 999 ms still no ad, and after one
        // more millisecond one ad is shown.
        GameRun.idle(999);
        assertEquals(0, returnFromBackground());
        GameRun.idle(1);
        assertEquals(1, returnFromBackground());
    }

    @Test
    public void paidPurchasesSucceedAndAreConsumedOrAcknowledgedByType() {
        // A paid store completes purchases instead of cancelling them.
        Store.setPaid(true);
        start();
        buy(1);
        assertEquals(1, result(COINS).getIntValue("mStatus"));
        buy(1); // consumed, so it can be bought again
        assertEquals(1, result(COINS).getIntValue("mStatus"));
        buy(2);
        assertEquals(1, result(NO_ADS).getIntValue("mStatus"));
        buy(2); // owned: 7
        assertEquals(100, result(NO_ADS).getIntValue("mStatus"));
        buy(3);
        assertEquals(1, result(VIP).getIntValue("mStatus"));
        assertEquals(List.of(true, true), acknowledged());
        // Five buys give four successes; the repeated NO_ADS buy, answered as already owned, does
        // not count as a purchase_success.
        assertEquals(4, Collections.frequency(events, "purchase_success"));
    }

    @Test
    public void ownedPurchasesAreCheckedAndFinishedWhenBillingIsReady() {
        // Left unfinished in the store by an earlier session.
        Store.buy(COINS, "inapp");
        Store.buy(NO_ADS, "inapp");
        Store.buy(VIP, "subs");
        start();
        // The three purchases left in the store are found once billing connects, and each one is
        // reported to Unity as a success.
        for (String id : List.of(COINS, NO_ADS, VIP)) {
            assertEquals(id, 1, result(id).getIntValue("mStatus"));
        }
        // The consumable was consumed and so left the store, while the non-consumable is still
        // owned.
        assertEquals(List.of(NO_ADS), ids(Store.owned("inapp")));
        assertEquals(List.of(true, true), acknowledged());
    }

    @Test
    public void checkSubscriptionsSendsTheActiveOnesEachTime() {
        Store.setPaid(true);
        start();
        buy(3);
        // The second start-up finds the active subscription; clearing the log afterwards keeps its
        // start-up lists out of the count.
        GameRun.start(); // a later session finds the subscription
        ShadowLog.clear();
        GooglePayService.getInstance().checkSubscriptions();
        GooglePayService.getInstance().checkSubscriptions();
        // Each of the two calls sends its own list of type 2 with VIP at status 1, so repeated
        // calls are not merged into one.
        List<String> lists = GameRun.unity("PaymentDataList");
        assertEquals(2, lists.size());
        for (String list : lists) {
            assertEquals(List.of(VIP), products(list, 2, 1));
        }
    }

    @Test
    public void droppedConnectionReconnectsAfterTwoSecondsAtMostMaxRetryCountTimes() {
        start();
        // Each connection that becomes ready adds two lists, so the count is measured from the
        // start-up's baseline.
        int readies = GameRun.unity("PaymentDataList").size();
        Store.setConnectionDropped(true);
        // idle(0) delivers the disconnect; the connection is back before the retry is due, so only
        // the timing is being tested.
        GameRun.idle(0);
        Store.setConnectionDropped(false);
        GameRun.idle(1999);
        assertEquals(readies, GameRun.unity("PaymentDataList").size());
        GameRun.idle(1);
        // The reconnect fires at exactly 2000 ms and its ready state sends two more lists.
        assertEquals(readies + 2, GameRun.unity("PaymentDataList").size());

        // 6 reconnects (maxRetryCount) when the first 5 fail, counted again after a success ...
        for (int ok : new int[]{5, 6}) {
            Store.setConnectionDropped(true);
            GameRun.idle(ok * 2000L);
            Store.setConnectionDropped(false);
            GameRun.idle(10000);
        }
        // ... and no 7th after 6 failed.
        assertEquals(readies + 4, GameRun.unity("PaymentDataList").size());
    }

    // A fresh process whose firebase lib records the events handed on.
    private GameRun start() {
        GameRun run = GameRun.start();
        // The adapter is registered after the start-up has run, so only events from later calls
        // are recorded.
        Services.getAdapterManager().registerAdapter("nf_firebase_lib", new LibAdapter() {
            @Override
            public void logEvent(String event, NFBundle params) {
                events.add(event);
            }
        });
        return run;
    }

    private static void buy(int payId) {
        GooglePayService.getInstance().purchase(payId);
        // idle(0) delivers the store's answer, which is posted to the main looper.
        GameRun.idle(0);
    }

    // The last PaymentReturnData Unity received for the product.
    private static JSONObject result(String productId) {
        JSONObject last = null;
        for (String message : GameRun.unity("PaymentReturnData")) {
            JSONObject data = JSON.parseObject(message);
            // Every message is scanned and the latest match wins; the result is null when Unity
            // got nothing for the product.
            last = productId.equals(data.getString("mProductId")) ? data : last;
        }
        return last;
    }

    // The product ids of a PaymentDataList, checking its type and each product's status and price.
    private static List<String> products(String message, int type, int status) {
        JSONObject list = JSON.parseObject(message);
        assertEquals(type, list.getIntValue("mType"));
        List<String> ids = new ArrayList<>();
        JSONArray items = list.getJSONArray("mValue");
        for (int i = 0; i < items.size(); i++) {
            assertEquals(status, items.getJSONObject(i).getIntValue("mStatus"));
            // Every product in a list must carry an empty mPrice.
            assertEquals("", items.getJSONObject(i).getString("mPrice"));
            ids.add(items.getJSONObject(i).getString("mProductId"));
        }
        return ids;
    }

    private static List<String> ids(List<org.json.JSONObject> owned) {
        List<String> ids = new ArrayList<>();
        // optString gives an empty string when an owned entry has no productId.
        owned.forEach(json -> ids.add(json.optString("productId")));
        return ids;
    }

    // Whether the store holds the non-consumable and the subscription acknowledged.
    private static List<Boolean> acknowledged() {
        // get(0) expects at least one owned entry of each type and throws if either list is empty.
        return List.of(Store.owned("inapp").get(0).optBoolean("acknowledged"),
                Store.owned("subs").get(0).optBoolean("acknowledged"));
    }

    // The app back after 6 s in the background (threshold 5 s), as NFLifecycleObserver reports it;
    // answers how many app-open ads were shown.
    private int returnFromBackground() {
        // Events are cleared first so that only impressions caused by this return are counted.
        events.clear();
        // 6000 ms away is above the 5 s threshold, so an ad is due unless something holds it;
        // idle(0) then runs the show.
        Services.getSplashController().onAdTimeout(6000);
        GameRun.idle(0);
        return Collections.frequency(events, "ad_sdk_impression");
    }
}
