/*
 * Collects static entry points that forward game-side requests to the GameActivity, the ad adapter
 * registered as "nf_ad_lib", UnitySendMessage and utility classes. init must run first: it
 * registers the single shared instance through setDelegate and stores the activity, and every
 * method that touches appActivity would throw a NullPointerException before then. Ad calls do
 * nothing, or report false, when no ad adapter is registered.
 */
package com.nf.service;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.nf.ad.AdBase;
import com.nf.jni.JniBridge;
import com.nf.notification.NFNotification;
import com.nf.util.NFBundle;

import core.Services;

import game.GameActivity;

import share.ShareUtils;

import util.AppUtils;
import util.ScreenUtils;
import util.VibrateUtils;

public class JniService extends JniBridge {
    /**
     * Set only by init; shared by all static methods and by the instance overrides.
     */
    private static GameActivity appActivity;
    public static boolean isDebug = false;

    @SuppressLint("StaticFieldLeak")
    private static final JniService instance = new JniService();

    public JniService() {
    }

    @Override
    public void customMethod(String method, String value) {
        // Only "CopyTextToClipboard" is handled; any other method name is ignored.
        switch (method) {
            case "CopyTextToClipboard":
                appActivity.copyTextToClipboard(value);
                break;
            default:
        }
    }

    public static void buylyCatchException(String exceptioStr) {
    }

    public static boolean isVisitor() {
        return true;
    }

    public static void exitGame(int status) {
    }

    public static void setUserLevelAndroid(int i) {
    }

    @Override
    public void onEventCount(String eventId, NFBundle params) {

    }

    public static String GetDeviceIdAS() {
        return "";
    }


    public static void showAd(int type, String cp, int val, int nodeID)
    {
        // Looks up the ad adapter on every call, so an adapter registered after init is still
        // found.
        AdBase ad = Services.getAdapterManager().getAd("nf_ad_lib");
        if (ad != null) {
            ad.showAd(type, cp);
        }
    }

    public static void onLoadAd(int type, String cp) {
        AdBase ad = Services.getAdapterManager().getAd("nf_ad_lib");
        if (ad != null) {
            ad.onLoadAD(type, cp);
        }
    }

    public static boolean checkAd(int type, String cp) {
        AdBase ad = Services.getAdapterManager().getAd("nf_ad_lib");
        if (ad != null) {
            return ad.checkAD(type, cp);
        }
        return false;
    }

    public static void closeAd(int type)
    {
        AdBase ad = Services.getAdapterManager().getAd("nf_ad_lib");
        if (ad != null) {
            ad.closeAd(type);
        }
    }

    /**
     * Passes the string straight to Unity through the deprecated raw-string sender, with no
     * logging or serialization.
     */
    public static void PaymentReturnData(String payDataStr) {
        UnitySendMessage.sendPaymentReturnDataString(payDataStr);
    }

    public static void pushUserData(String userDataStr) {
        UnitySendMessage.sendUserLoginData(userDataStr);
    }

    public static void init(GameActivity ac) {
        instance.setDelegate(instance, ac);
        appActivity = ac;
    }

    public static void onLogin(int status) {
        NFNotification.Push("Facebook_Login", "Login");
    }

    public static void hideLogo() {
        appActivity.hideLogo();
    }

    public static void initSdk(int status) {
        appActivity.initSdk();
    }

    /*
     * 唤起第三方分享
     */
    public static void SystemShare(final String text) {
        // Wraps a plain-text ACTION_SEND intent in a system chooser titled "Share To"; any
        // exception from building or starting it is printed and swallowed.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setType("text/plain");
            Intent shareIntent = Intent.createChooser(intent, "Share To");
            mActivity.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void toShare(String text, String imagePath, String uri) {
        // Posts to the main looper so the share runs on the UI thread whatever thread calls it;
        // the image shared is the cached screenshot at a fixed relative path.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ShareUtils.shareImage(appActivity,  "CacheImage/screenShot.png");
            }
        });
    }


    /*
     * 获得渠道ID
     */
    public static String getChannel() {
        return AppUtils.getChannel();
    }


    public static int getVersionCode() {
        return AppUtils.getVersionCode();
    }


    public static boolean isIphoneX() {
        // Reports whether the screen has a notch, as judged by ScreenUtils.
        return ScreenUtils.hasNotch(appActivity);
    }

    public static void vibrate(int time) {
        VibrateUtils.vibrate(appActivity, time);
    }

    /*
     * 加入QQ群
     */
    public static boolean joinQQGroup(String key) {
        // Builds a deep-link URI with the key appended to its encoded query; it returns false when
        // starting the intent throws, such as when no installed app handles the scheme.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            appActivity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void downloadApp(String url) {

    }

}
