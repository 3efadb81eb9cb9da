/*
 * Covers SplashController. It checks what a return from the background does (splash image,
 * app-open ad and the EnterForeground message to Unity), the splash and debug overlay, opening
 * URLs and web views, the update dialog, and how GameActivity's lifecycle callbacks are handed to
 * registered adapters. background() really stops the activity and sleeps, then idles 1.5 s so the
 * delayed work on return can finish. Rec and RecAd write into the static calls list, which setUp
 * clears because it outlives each test.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import billing.Store;

import bridge.AdapterInterface;

import com.nf.ad.AdBase;
import com.nf.common.lib.R;
import com.nf.notification.NFNotification;

import core.Services;

import game.GameRun;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import util.AppUtils;
import util.Logger;

@RunWith(RobolectricTestRunner.class)
public class SplashControllerTest {
    private GameRun run;
    private SplashController splash;
    /**
     * This list is static so that the static nested Rec and RecAd can write to it.
     */
    static final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        Store.reset();
        calls.clear();
        run = GameRun.start();
        splash = Services.getSplashController();
    }

    private int splashVisibility() {
        return run.activity.findViewById(R.id.splash_image).getVisibility();
    }

    // Goes to the background for ms; a non-zero ms also lowers the threshold to 10 ms.
    private void background(long ms) throws InterruptedException {
        // background(0) keeps the configured threshold, so its return counts as short; any other
        // value writes the lowered threshold into the loaded config first.
        if (ms > 0) {
            Services.getConfigLoader().getConfig().getJSONObject("Other").put("lock_screen_time_double", 0.02);
        }
        // The time away is real time, slept between stop and restart.
        run.controller.pause().stop();
        Thread.sleep(ms);
        run.controller.restart().resume();
        GameRun.idle(1500);
    }

    private boolean appOpenReady() {
        // The answer is true while an app-open ad is loaded and not yet shown.
        return JniService.checkAd(7, "app_open");
    }

    @Test
    public void returnAfterLongBackgroundShowsSplashAndAppOpenAd() throws Exception {
        JniService.initSdk(0);
        GameRun.idle(100);
        assertTrue(appOpenReady());
        background(50);
        // A long absence shows the splash, uses up the loaded ad and sends EnterForeground once,
        // with an empty message.
        assertEquals(View.VISIBLE, splashVisibility());
        assertFalse("app-open ad shown", appOpenReady());
        assertEquals(List.of(""), GameRun.unity("EnterForeground"));
    }

    @Test
    public void returnShowsNoAdWhenShortRemovedLoggedInOrOpeningUrl() throws Exception {
        JniService.initSdk(0);
        GameRun.idle(100);
        background(0);
        // A short absence shows no splash but still sends EnterForeground.
        assertEquals(View.GONE, splashVisibility());
        assertEquals(1, GameRun.unity("EnterForeground").size());

        // Opening a URL before leaving marks the return as coming back from that URL, so no ad is
        // shown even after 50 ms, while EnterForeground is still sent.
        splash.openUrl("https://example.com/");
        background(50);
        assertEquals(2, GameRun.unity("EnterForeground").size());
        assertTrue(appOpenReady());

        // Being logged in and having remove_ad set each keep the ad back; neither return sends
        // EnterForeground, so the count stays at 2.
        splash.setLoggedIn(true);
        background(50);
        splash.setLoggedIn(false);
        // commit() writes the preference before the next return reads it.
        run.activity.getSharedPreferences("nf_common_lib", 0).edit().putBoolean("remove_ad", true).commit();
        background(50);
        assertEquals(2, GameRun.unity("EnterForeground").size());
        assertTrue(appOpenReady());
        assertEquals(View.GONE, splashVisibility());
    }

    @Test
    public void withoutAppOpenAdTheLaunchAdShowsThroughMessage1004() throws Exception {
        Application app = run.activity.getApplication();
        Resources r = app.getResources();
        // These resources answer false for use_app_open_ad only and pass every other boolean
        // through.
        Resources res = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id != R.bool.use_app_open_ad && super.getBoolean(id);
            }
        };
        // AppUtils is given an Application built on the real one, so only the resources it reports
        // are changed.
        AppUtils.init(new Application() {
            { attachBaseContext(app); }

            @Override
            public Resources getResources() {
                return res;
            }
        });
        background(50);
        assertEquals(View.VISIBLE, splashVisibility());
        String shown = GameRun.lastUnity("OnVideoAdReward");
        // The launch video is shown instead and reported through OnVideoAdReward with type 14.
        assertTrue(shown, shown.contains("\"mType\":14") && shown.contains("launch_video"));
    }

    @Test
    public void splashOverlayAndDebugButton() {
        splash.showSplashImageOnUi();
        assertEquals(View.VISIBLE, splashVisibility());
        splash.hideSplashDelayed(1000);
        // The delayed hide runs exactly when the 1000 ms of idling are done.
        GameRun.idle(1000);
        assertEquals(View.GONE, splashVisibility());

        splash.showOverlayOnUi();
        View button = run.activity.findViewById(R.id.debug_button);
        splash.setOverlayVisible(true);
        // The debug button stays hidden while logging is off, even when the overlay is made
        // visible.
        assertEquals("logging off", View.GONE, button.getVisibility());
        Logger.setEnabled(true);
        splash.setOverlayVisible(true);
        assertEquals(View.VISIBLE, button.getVisibility());
        splash.hideOverlayOnUi();
        // hideOverlayOnUi hides the button's parent container, not only the button.
        assertEquals(View.GONE, ((View) button.getParent()).getVisibility());
    }

    @Test
    public void openUrlAndWebView() throws Exception {
        splash.openUrl("https://example.com/a");
        Intent started = shadowOf(run.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/a", started.getDataString());
        shadowOf(run.activity.getApplication()).checkActivities(true);
        // The call is made off the main thread, as Unity makes it; idle(0) then runs the work it
        // posted.
        Thread unity = new Thread(() -> splash.openUrl("https://example.com/no-browser"));
        unity.start();
        unity.join();
        GameRun.idle(0);
        // When no browser resolves the intent, openingUrl is cleared, so a later return is not
        // held back.
        assertFalse("no browser: the app goes on", splash.openingUrl);

        splash.openWebView("https://example.com/b");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the WebView as its first child.
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/b", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void updateDialogConfirmOpensUrlAndForceUpdateHasNoCancel() {
        splash.handleCheckUpdate();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // The confirm button opens the store page once the posted work runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        GameRun.idle(0);
        assertEquals("https://play.google.com/store/apps/details?id=com.nf.common.lib",
                shadowOf(run.activity).getNextStartedActivity().getDataString());

        // forceUpdate in app_update_info removes the cancel button from the next dialog.
        Services.getConfigLoader().getConfig().getJSONObject("Other").getJSONObject("app_update_info").put("forceUpdate", true);
        splash.handleCheckUpdate();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    /**
     * Records each lifecycle callback under its adapter name into calls.
     */
    public static class Rec extends AdapterInterface {
        final String name;

        Rec(String name) {
            this.name = name;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add(name + " result " + requestCode);
        }

        @Override
        public void onNewIntent(Intent intent) {
            calls.add(name + " intent");
        }

        @Override
        public void onResume() {
            calls.add(name + " resume");
        }
    }

    /**
     * Stands in as the ad adapter and records pause, resume and destroy; log() is subscribed by
     * name to Firebase_Data_Log.
     */
    public static class RecAd extends AdBase {
        @Override
        public void onPause() {
            calls.add("ad pause");
        }

        @Override
        public void onResume() {
            calls.add("ad resume");
        }

        @Override
        public void onDestroy() {
            calls.add("ad destroy");
        }

        public void log(com.nf.event.NFEvent e) {
            calls.add(e.mEvent + " " + e.getObject(0));
        }
    }

    @Test
    public void lifecycleIsHandedToTheAdapters() {
        RecAd ad = new RecAd();
        Services.getAdapterManager().registerAdapter("nf_ad_lib", ad);
        for (String key : new String[]{"nf_google_play_core_lib", "nf_google_play_games_lib", "nf_fcm_lib"}) {
            // substring(3, length - 4) strips the first three and last four characters, so
            // nf_fcm_lib is recorded as fcm.
            Services.getAdapterManager().registerAdapter(key, new Rec(key.substring(3, key.length() - 4)));
        }
        NFNotification.Subscribe("Firebase_Data_Log", ad, "log");
        run.controller.pause().resume().newIntent(new Intent());
        Intent request = new Intent("x");
        run.activity.startActivityForResult(request, 99007);
        shadowOf(run.activity).receiveResult(request, 1, null);
        run.activity.startActivityForResult(request, 5);
        shadowOf(run.activity).receiveResult(request, 1, null);
        run.controller.pause().stop().destroy();
        // The order shows the routing: only the ad lib gets pause and destroy, games gets resume,
        // fcm gets the new intent, request 99007 goes to core and games while 5 goes only to
        // games, and destroy also logs ActivityService OnDestroy.
        assertEquals(List.of("ad pause", "ad resume", "google_play_games resume", "fcm intent",
                "google_play_core result 99007", "google_play_games result 99007", "google_play_games result 5",
                "ad pause", "ad destroy", "LogNormal ActivityService OnDestroy"), calls);
    }
}
