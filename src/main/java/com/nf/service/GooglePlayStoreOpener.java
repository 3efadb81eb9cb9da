/*
 * Opens the current app's store listing, preferring a market URI and falling back to the web page,
 * and logs success or failure as an event.
 */
package com.nf.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import remote.EventLogger;

/**
 * 定义谷歌商店跳转功能
 */
public class GooglePlayStoreOpener {
    public static GooglePlayStoreOpener instance;
    public GooglePlayStoreOpener() {

    }
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static GooglePlayStoreOpener getInstance() {
        if (instance == null) {
            instance = new GooglePlayStoreOpener();
        }
        return instance;
    }
    // 打开GooglePlay商店
    public void openGooglePlay(Activity activity) {
        String webPageUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        String googlePlayUrl = "market://details?id=" + activity.getPackageName();
        openStore(activity, webPageUrl, googlePlayUrl);
    }
    /**
     * The intent starts with the web URI, and its data is replaced by the market URI when one is
     * given; if no installed activity resolves that intent, the plain web URI is launched instead.
     * The success event is logged after either launch, and only ActivityNotFoundException is
     * caught and logged as a failure.
     */
    public void openStore(Activity activity, String webPageUrl, String googlePlayUrl) {
        Uri uri = Uri.parse(webPageUrl);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (googlePlayUrl != null && !googlePlayUrl.isEmpty()) {
                intent.setData(Uri.parse(googlePlayUrl));
            }
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            EventLogger.logEvent("nf_google_play_core_lib", "launch_market_success", "", 0);
        } catch (ActivityNotFoundException anfe) {
            Log.e("OpenGPStore","GoogleMarket Intent not found");
            EventLogger.logEvent("nf_google_play_core_lib", "launch_market_fail", "", 0);
        }
    }

}
