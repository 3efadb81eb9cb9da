/*
 * Checks a cold start. After GameRun.start the ad lib reports a rewarded ad ready, and every
 * PaymentDataList sent is of type 1. Taken together, those lists name exactly the three configured
 * products, however they are split between lists.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import billing.Store;

import com.alibaba.fastjson.JSON;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nf.service.JniService;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    @Before
    public void setUp() {
        Store.reset();
    }

    @Test
    public void startInitialisesAdAndPayLibsAndSendsProductList() {
        GameRun.start();

        // Type 4 in the start placement is checked as the ad lib's rewarded ad.
        assertTrue("rewarded ad loaded by the ad lib", JniService.checkAd(4, "start"));
        // The products are gathered into a set, so neither their order nor how they are split
        // between lists affects the check.
        Set<String> products = new HashSet<>();
        for (String message : GameRun.unity("PaymentDataList")) {
            JSONObject list = JSON.parseObject(message);
            assertEquals(1, list.getIntValue("mType"));
            JSONArray items = list.getJSONArray("mValue");
            for (int i = 0; i < items.size(); i++) {
                products.add(items.getJSONObject(i).getString("mProductId"));
            }
        }
        assertEquals(Set.of("com.nf.game.coins_100", "com.nf.game.remove_ads", "com.nf.game.vip_monthly"), products);
    }
}
