/*
 * Calls the JniService static entry points and JniBridge.CustomMethod as Unity would, and checks
 * their effect on the Android side through Robolectric shadows: the clipboard, started intents,
 * the vibrator, views, and the messages logged for Unity. setUp gives every test a fresh process
 * and activity. Its ShadowActivity records started activities in order, and each
 * getNextStartedActivity call takes the oldest one off that record.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;

import billing.Store;

import com.nf.common.lib.R;
import com.nf.event.NFEvent;
import com.nf.jni.JniBridge;
import com.nf.notification.NFNotification;

import game.GameActivity;
import game.GameRun;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class JniServiceTest {
    private GameActivity activity;
    private ShadowActivity shadow;
    private String login;

    @Before
    public void setUp() {
        Store.reset();
        activity = GameRun.start().activity;
        shadow = shadowOf(activity);
    }

    /**
     * This method is public because it is subscribed by name to Facebook_Login; it keeps only the
     * event name.
     */
    public void onLogin(NFEvent event) {
        login = event.mEvent;
    }

    @Test
    public void unityCallsAnswer() {
        // CustomMethod dispatches on the method name string and passes the text on to the
        // clipboard unchanged.
        JniBridge.CustomMethod("CopyTextToClipboard", "code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        JniService.PaymentReturnData("{\"mPayId\":1}");
        JniService.pushUserData("user 7");
        // Both messages reach Unity exactly as they were passed in.
        assertEquals("{\"mPayId\":1}", GameRun.lastUnity("PaymentReturnData"));
        assertEquals("user 7", GameRun.lastUnity("UserLoginData"));
        assertEquals("googleplay", JniService.getChannel());
        assertEquals(1, JniService.getVersionCode());
        assertFalse(JniService.isIphoneX());

        NFNotification.Subscribe("Facebook_Login", this, "onLogin");
        JniService.onLogin(1);
        assertEquals("Login", login);
    }

    @Test
    public void sharesTextAndScreenshot() throws Exception {
        JniService.SystemShare("play with me");
        Intent chooser = shadow.getNextStartedActivity();
        // SystemShare starts a chooser; the ACTION_SEND intent it wraps is read back from
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("play with me", send.getStringExtra(Intent.EXTRA_TEXT));

        JniService.toShare("t", "p", "u");
        GameRun.idle(0);
        // Without CacheImage/screenShot.png in the files directory, toShare starts nothing.
        assertNull("no screenshot saved", shadow.getNextStartedActivity());
        File shot = new File(activity.getFilesDir(), "CacheImage/screenShot.png");
        shot.getParentFile().mkdirs();
        // A one-byte file is enough to tell whether the shared stream resolves back to this very
        // file.
        Files.write(shot.toPath(), new byte[]{1});
        JniService.toShare("t", "p", "u");
        GameRun.idle(0);
        send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme()); // Android refuses a file:// Uri on a share
        // Reading through the content resolver returns the file's single byte, so the content Uri
        // maps to the saved screenshot.
        assertEquals(1, activity.getContentResolver().openInputStream(stream).read());
    }

    @Test
    public void deviceCallsSdkAndLogo() {
        JniService.vibrate(120);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(120, shadowOf(vibrator).getMilliseconds());

        assertTrue(JniService.joinQQGroup("k1"));
        // The key is passed URL-encoded at the end of the intent's data.
        assertTrue(shadow.getNextStartedActivity().getDataString().endsWith("%26k%3Dk1"));
        // checkActivities(true) makes Robolectric refuse intents that no activity resolves, so the
        // same call now answers false.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse("no QQ app", JniService.joinQQGroup("k1"));

        // The app-open slot reports no ad until initSdk has run.
        assertFalse("app-open ad needs the SDK", JniService.checkAd(7, "app_open"));
        JniService.initSdk(0);
        assertTrue(JniService.checkAd(7, "app_open"));

        View splash = activity.findViewById(R.id.splash_image);
        splash.setVisibility(View.VISIBLE);
        // hideLogo sets the splash image to GONE right away, without any idle.
        JniService.hideLogo();
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void playStoreOpensMarketUrlWhenHandledElseWebPage() {
        GooglePlayStoreOpener.getInstance().openGooglePlay(activity);
        // With no activity registered for the market intent, the opener falls back to the store's
        // web page.
        assertEquals("https://play.google.com/store/apps/details?id=com.nf.common.lib",
                shadow.getNextStartedActivity().getDataString());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.nf.common.lib"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Once an activity resolves the market intent, the opener uses the market Uri instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        GooglePlayStoreOpener.getInstance().openGooglePlay(activity);
        assertEquals("market://details?id=com.nf.common.lib", shadow.getNextStartedActivity().getDataString());
    }
}
