/*
 * Robolectric tests of the MAX ad flow, driven through GameRun, JniService and the notification
 * bus. One test subscribes onRevenue to revenue events, shows an ad, and checks both the logged
 * revenue line and that the revenue record goes back to its pool. The other blanks the reward unit
 * id and checks which showAd answers carry the load error as the load is retried.
 */
package maxad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.nf.ad.data.AdRevenueData;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.service.JniService;

import core.Services;

import game.GameRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaxAdManagerTest {
    private final List<String> revenue = new ArrayList<>();
    private AdRevenueData paid;

    // The revenue handler a plug-in lib subscribes.
    public void onRevenue(NFEvent event) {
        // Kept so the test can check that the same record is handed out again by Create.
        paid = (AdRevenueData) event.getObject(0);
        revenue.add(event.mEvent + " " + paid.adPlatform + " " + paid.adUnitId + " " + paid.adType + " "
                + paid.networkName + " " + paid.revenue);
    }

    @Test
    public void revenuePaidIsHandedOnFilledThenRecycled() {
        GameRun.start();
        NFNotification.Subscribe("Ad_Revenue", this, "onRevenue");
        JniService.showAd(4, "revive", 0, 0);
        GameRun.idle(0);
        assertEquals(List.of("LogAdRevenue applovin_max max_reward REWARDED AppLovin 0.0025"), revenue);
        assertSame("back in the pool", paid, AdRevenueData.Create());
    }

    @Test
    public void lastLoadErrorGoesWithTheNextNotReadyAndTheLoadIsRetriedEvery5s() {
        GameRun.freshProcess();
        GameRun.create();
        Services.getConfigLoader().getConfig().getJSONObject("Ad").getJSONObject("Ads").getJSONObject("reward").put("UnitId", "");
        GameRun.idle(3_500); // the load failed at 1 s
        JniService.showAd(4, "a", 0, 0);
        JniService.showAd(4, "b", 0, 0);
        GameRun.idle(2_400);
        JniService.showAd(4, "c", 0, 0);
        GameRun.idle(200); // retried at 6 s
        JniService.showAd(4, "d", 0, 0);
        List<String> answers = new ArrayList<>();
        for (String message : GameRun.unity("OnVideoAdReward")) {
            JSONObject info = JSON.parseObject(message);
            answers.add(info.getString("mPlaceId") + info.getIntValue("mStatus") + " " + info.getIntValue("mErrorCode") + " " + info.getString("mErrorMsg"));
        }
        // Trace: a, at 3.5 s after the 1 s failure, gets code -1 and uses up the error, so b and c
        // get 0. The retry at 6 s (1 s plus 5 s) fails again, so d gets -1.
        assertEquals(List.of("a2 -1 Ad unit id is empty", "b2 0 null", "c2 0 null", "d2 -1 Ad unit id is empty"),
                answers);
    }
}
