/*
 * Drives each ad type through JniService calls on a started GameRun, as the game does. It checks
 * the views in the activity's containers and the OnVideoAdReward messages sent to Unity. Type
 * numbers follow Logger.adTypeName: 1 and 2 are banners, 3 interstitial, 4 rewarded, 7 app-open, 8
 * native banner and 14 launch interstitial. GameRun.idle advances time so that loads, cooldowns
 * and reloads happen. An assertion right after a show sees the state before any load completes.
 */
package com.nf.applovin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.nf.common.lib.R;
import com.nf.service.JniService;

import core.Services;

import game.GameRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each ad job run as Unity does it, through GameActivity and JniService. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    // What Unity received on OnVideoAdReward, as "type:status:place".
    private static List<String> adEvents() {
        List<String> events = new ArrayList<>();
        for (String message : GameRun.unity("OnVideoAdReward")) {
            // Each message is a JSON object. A missing or null mPlaceId shows up as the text null.
            JSONObject info = JSON.parseObject(message);
            events.add(info.getIntValue("mType") + ":" + info.getIntValue("mStatus") + ":" + info.getString("mPlaceId"));
        }
        return events;
    }

    private static void show(int type, String place) {
        JniService.showAd(type, place, 0, 0);
    }

    @Test
    public void bannersShowInTheirContainersOnceLoadedAndCloseHidesThem() {
        GameRun run = GameRun.start();
        ViewGroup bottom = run.activity.findViewById(R.id.banner_layout_portrait);
        assertEquals("AutoInit 2: not created before its first show", 0, bottom.getChildCount());
        show(2, "shop");
        assertEquals(0, bottom.getChildCount());
        // Once idle lets the load finish, the banner view is added and shown in the bottom
        // container.
        GameRun.idle(0);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.VISIBLE, bottom.getChildAt(0).getVisibility());
        JniService.closeAd(2);
        // Closing the bottom banner hides its container.
        assertEquals(View.GONE, bottom.getVisibility());

        ViewGroup top = run.activity.findViewById(R.id.banner_layout_top);
        show(1, "home");
        // No idle is needed here: the top container is visible straight after the show.
        assertEquals(View.VISIBLE, top.getVisibility());
        JniService.closeAd(1);
        // For the top banner, the banner view itself is hidden on close.
        assertEquals(View.GONE, top.getChildAt(0).getVisibility());
        // Banners send nothing to Unity.
        assertTrue(adEvents().isEmpty());
    }

    @Test
    @Config(qualifiers = "land")
    public void bottomBannerGoesToTheLandscapeContainerInLandscape() {
        GameRun run = GameRun.start();
        show(2, "shop");
        GameRun.idle(0);
        ViewGroup landscape = run.activity.findViewById(R.id.banner_layout_landscape);
        assertEquals(View.VISIBLE, landscape.getVisibility());
        assertEquals(1, landscape.getChildCount());
    }

    @Test
    public void interstitialClosesThenWaitsForCooldownAndTheNextLoad() {
        GameRun.start();
        show(3, "a");
        show(3, "b"); // while "a" is on screen: refused (22), nothing to Unity
        GameRun.idle(0);
        show(3, "c"); // inside the 30 s cooldown
        GameRun.idle(29_000);
        // 29 s in, one second short of the 30 s cooldown, checkAd is still false.
        assertFalse(JniService.checkAd(3, "d"));
        GameRun.idle(1_000);
        assertTrue("cooldown over and the next ad loaded", JniService.checkAd(3, "d"));
        // a gives status 1 after it is shown, c gives status 2 because it was asked during the
        // cooldown, and b gives nothing.
        assertEquals(List.of("3:1:a", "3:2:c"), adEvents());
    }

    @Test
    public void interstitialNoneForANewUser() {
        GameRun run = GameRun.start();
        String pkg = run.activity.getPackageName();
        // Setting firstInstallTime to now makes the app look freshly installed.
        shadowOf(run.activity.getPackageManager()).getInternalMutablePackageInfo(pkg).firstInstallTime =
                System.currentTimeMillis();
        show(3, "a");
        GameRun.idle(0);
        // The new user's interstitial is answered with status 2.
        assertEquals(List.of("3:2:a"), adEvents());
        assertTrue("launch interstitial has no new-user time", JniService.checkAd(14, "a"));
    }

    @Test
    public void rewardedAnswersRewardedOrSkipped() {
        GameRun.start();
        show(4, "revive");
        GameRun.idle(0);
        // The next rewarded show ends without a reward, which Unity gets as status 15.
        MaxRewardedAd.userSkipsReward = true;
        show(4, "");
        GameRun.idle(0);
        // The empty place reaches Unity with no place id, so it reads back as null.
        assertEquals(List.of("4:1:revive", "4:15:null"), adEvents());
    }

    @Test
    public void nativeBannerShowsInItsContainerAndReloads30sAfterAShow() {
        GameRun run = GameRun.start();
        ViewGroup box = run.activity.findViewById(R.id.nf_native_banner_container);
        show(8, "n");
        // The native banner is in its container right after the show, with no idle.
        View first = box.getChildAt(0);
        // The shared banner container stays empty; type 8 uses its own box.
        assertEquals(0, ((ViewGroup) run.activity.findViewById(R.id.nf_banner_container)).getChildCount());
        GameRun.idle(29_000);
        JniService.closeAd(8);
        // Closing removes the view from the container.
        assertEquals(0, box.getChildCount());
        show(8, "n");
        // Showing again before 30 s have passed reuses the same view.
        assertSame(first, box.getChildAt(0));
        GameRun.idle(1_000);
        assertNotSame("the ad on screen is replaced by the one loaded 30 s after the show", first, box.getChildAt(0));
        JniService.closeAd(8);
        show(8, "n");
        // After another close, the next show gets a view other than the first.
        assertNotSame("loaded again 30 s after the show", first, box.getChildAt(0));
        // At most one view is ever in the container.
        assertEquals(1, box.getChildCount());
    }

    @Test
    public void nativeBannerOfAnotherTypeAskedBeforeItsFirstLoadShowsOnLoadInTheSharedContainer() {
        // freshProcess with create, rather than start, leaves the ad lib's Init queued, so the
        // config can be changed before it runs.
        GameRun.freshProcess();
        GameRun run = GameRun.create();
        // Setting the native banner's configured Type to 9 makes type 9 behave as a native banner.
        Services.getConfigLoader().getConfig().getJSONObject("Ad").getJSONObject("Ads").getJSONObject("native_banner").put("Type", 9);
        shadowOf(Looper.getMainLooper()).runOneTask(); // the ad lib's Init: loads asked, not answered
        show(9, "n");
        ViewGroup box = run.activity.findViewById(R.id.nf_banner_container);
        // Nothing has loaded yet; idle finishes the load, and the waiting show then puts its view
        // in the container shared with banners.
        assertEquals(0, box.getChildCount());
        GameRun.idle(0);
        assertEquals(1, box.getChildCount());
    }

    @Test
    public void appOpenAdReadyOnlyAfterInitSdkShowsOnReturnAndLoadsAgain() throws Exception {
        GameRun run = GameRun.start();
        // The app-open ad is not ready before initSdk.
        assertFalse(JniService.checkAd(7, "app_open"));
        JniService.initSdk(0);
        assertTrue(JniService.checkAd(7, "app_open"));
        // Pausing and stopping sends the activity to the background.
        run.controller.pause().stop();
        Thread.sleep(5_100); // the background time is wall-clock time
        // Moves the looper clock forward by the same 5.1 s as the wall clock.
        GameRun.idle(5_100);
        run.controller.restart().resume();
        assertFalse("shown on return from the background", JniService.checkAd(7, "app_open"));
        GameRun.idle(5_000);
        // 5 s after the show on return, an app-open ad is ready again.
        assertTrue(JniService.checkAd(7, "app_open"));
    }
}
