/*
 * Drives app start-up and the splash and app-open ad flow for one Activity. init stores the
 * activity and callbacks, starts the adapters, schedules staged start-up messages on a main-thread
 * Handler, and registers a process lifecycle observer that calls onAdTimeout with the time spent
 * in the background. onAdTimeout and showAdOnLaunch use remote config and resource flags to decide
 * whether to show the splash image and request an app-open or video ad, and they hide the splash
 * later if no ad shows. The handle* methods forward Activity callbacks to the registered adapters,
 * and the overlay, web view and URL helpers switch to the UI thread.
 */
package com.nf.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.nf.ad.AdBase;
import com.nf.ad.AdParam;
import com.nf.adapter.BaseAdapter;
import com.nf.adapter.LoggingBase;
import com.nf.common.lib.R;
import com.nf.notification.NFNotification;

import callbacks.DialogCallback;
import callbacks.MessageListener;
import callbacks.ResultCallback;

import core.Services;

import dialog.CommonDialog;

import permission.PermissionUtils;

import remote.RemoteConfig;

import share.ShareUtils;

import util.AppUtils;
import util.ContextHolder;
import util.Logger;
import util.PropertyUtils;
import util.StringUtils;

import webview.WebViewDialog;

public class SplashController extends LoggingBase {
    /**
     * Remote-config key whose value, multiplied by 500, is the background time threshold in
     * milliseconds used by isLockScreenTimeout.
     */
    private static final String LOCK_SCREEN_TIME_DOUBLE = "lock_screen_time_double";
    Activity activity;
    private ImageView splashImage = null;
    protected Handler handler;

    boolean adEnabled = true;
    boolean openingUrl = false;
    /**
     * Set by init only when a video ad placement id is configured; showAdOnLaunch does nothing
     * while it is false.
     */
    boolean pendingAd = false;
    /**
     * Marks that splashResId has been set on splashImage, so showSplashImage assigns it at most
     * once.
     */
    boolean splashShown;
    public boolean showSplashFlag = false;
    public boolean adFlag = false;
    /**
     * 1 after resume, 2 after pause, 3 after stop.
     */
    private int activityState = 1;
    private MessageListener messageListener;
    private ResultCallback callback;
    @DrawableRes protected int splashResId = R.drawable.nf_splash;
    WebViewDialog webViewDialog;
    View overlayView;

    {
        // Created in the instance initializer so the Handler exists before init schedules
        // anything; it runs on the main looper, so each case below executes on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                // Startup steps are scheduled from init(); splash and ad messages come from the helpers below
                switch (what) {
                    case 1002: {
                        setSplashImageVisible(true);
                    }
                    break;
                    case 1003: {
                        setSplashImageVisible(false);
                    }
                    break;
                    case 1004: {
                        // Carries the AdParam posted by showAdOnLaunch; the handler recycles it
                        // after the show attempt, so the sender must not reuse it. If no ad shows,
                        // the splash is hidden one second later.
                        AdParam adParam = (AdParam) message.obj;
                        if (!Services.getAdManager().ShowConfigAd(adParam)) {
                            hideSplashDelayed(1000);
                        }
                        adParam.Recycle();
                    }
                    break;
                    case 1000: {
                        Services.getAdapterManager().initPlatform();
                    }
                    break;
                    case 6100: {
                        Services.getAdapterManager().initIap();
                    }
                    break;
                    case 6200: {
                        Services.getAdapterManager().initIapDelayed();
                    }
                    break;
                    case 6300: {
                        Services.getAdapterManager().initBugly();
                    }
                    break;
                    case 6000: {
                        Services.getAdapterManager().initFcm();
                    }
                    break;

                    case 6401: {
                        BaseAdapter adapter = Services.getAdapterManager().getAdapter("nf_fcm_lib");
                        if (adapter != null) {
                            adapter.handlePushData(true);
                        }
                    }
                    break;
                    case 6602:
                    case 6603:
                    {
                        BaseAdapter adapter = Services.getAdapterManager().getDefaultAdapter();
                        if(adapter!=null){
                            adapter.myHandleMessage(message);
                        }
                    }
                    break;

                    case 1008: {
                        Services.getFirebase().init();
                    }
                    break;
                    // Unmatched codes go first to the listener passed to init and then to the ad
                    // adapter, so both see every such message.
                    default: {
                        if (messageListener != null){
                            messageListener.onMessage(message);
                        }
                        AdBase ad = Services.getAdapterManager().getAd("nf_ad_lib");
                        if (ad != null){
                            ad.myHandleMessage(message);
                        }
                    }

                }
            }
        };
    }

    /**
     * Must run before any method that uses activity. Logging is turned on from the show_log
     * resource only if it is not already enabled, and outside debug mode initLogcat then overrides
     * that setting from a system property.
     */
    public void init(Activity act, MessageListener messageListener, ResultCallback callback){
        activity = act;
        this.messageListener = messageListener;
        this.callback = callback;
        ContextHolder.init(act.getApplication());
        AppUtils.init(act.getApplication());
        if(!Logger.isEnabled()) {
            Logger.setEnabled(AppUtils.getBoolean(R.bool.show_log));
        }

        Services.getAdapterManager().init(act);
        Services.getEventTracker().init();
        if(!Services.getAdapterManager().isDebug()) {
            initLogcat();
        }
        // Start-up steps run in order of delay, not of call: platform (1000) at 1.0 s, Firebase
        // (1008) at 1.5 s, FCM (6000) at 2.0 s, 6300 at 2.5 s and IAP (6100) at 3.0 s after this
        // call.
        sendMessageDelayed(1000, 1000);
        sendMessageDelayed(1008, 1500);
        sendMessageDelayed(6000, 2000);
        sendMessageDelayed(6100, 3000);
        sendMessageDelayed(6300, 2500);
        String videoAdPlaceId = AppUtils.getString(R.string.video_ad_place_id);



        if (!StringUtils.isEmpty(videoAdPlaceId)) {
            pendingAd = true;
        }

        // A launch from a push notification carries the google.message_id extra; the push data is
        // then handled one second later through message 6401.
        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("google.message_id")) {
            // 执行从通知栏进入游戏
            sendMessageDelayed(6401, 1000);
        }

        showSplashFlag = AppUtils.getBoolean(R.bool.show_splash);
        adFlag = AppUtils.getBoolean(R.bool.ad_flag);

//初始化 ProcessLifecycleOwner
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new NFLifecycleObserver());

    }

    public void initLogcat(){
        // The debug.nf.show.app.logcat system property alone decides whether logging stays on;
        // when it is on, the library version name is also logged.
        if(PropertyUtils.getBoolean("debug.nf.show.app.logcat")){
            Logger.setEnabled(true);
            LogVersionName("nf_common_lib", "com.nf.common.lib.BuildConfig");
        } else{
            Logger.setEnabled(false);
        }
    }

    public void setAdEnabled(boolean enabled){
        adEnabled = enabled;
    }

    public void setSplashImageVisible(boolean visible){
        if(splashImage != null){
            if(visible){
                Logger.debug("nf_common_lib","Show ImageView");
                splashImage.setVisibility(View.VISIBLE);
            } else{
                Logger.debug("nf_common_lib","Close ImageView");
                splashImage.setVisibility(View.GONE);
            }
        }
    }

    private void showUpdateDialog(){
        String updateInfo = RemoteConfig.getString("app_update_info");
        try {
            // Any failure, including a missing or malformed app_update_info value, is caught and
            // logged as a warning, and no dialog appears.
            JSONObject json = JSON.parseObject(updateInfo);

            String url = json.getString("url");
            CommonDialog.show(new CommonDialog.Builder().setTitle(json.getString("title")).setContent(json.getString("content")).setActivity(activity)
                    .setConfirmText(json.getString("sureBtnTitle")).setCancelText(json.getString("cancelTitle"))
                    .setForceUpdate(json.getBooleanValue("forceUpdate")).setCancelable(false).setCanceledOnTouchOutside(true).
                    setCallback(new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // Confirm opens the url through the shared controller only when it is
                            // non-empty; cancel does nothing.
                            if (!TextUtils.isEmpty(url)) {
                                Services.getSplashController().openUrl(url);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }));
        } catch (Exception e) {
            Logger.warn("app upgrade info is error");
        }
    }

    public boolean isLockScreenTimeout(long start){
        // start is compared as a duration in milliseconds: with a remote value of 60 the threshold
        // is 30,000, so 45,000 ms in the background returns true and 20,000 does not.
        return start > RemoteConfig.getDouble(LOCK_SCREEN_TIME_DOUBLE) * 500d;
    }

    public Activity GetActivity(){
        return activity;
    }

    public void handleDestroy() {
        // Failures while destroying the ad adapter are reported through a notification instead of
        // propagating.
        try {
            Logger.log("app onDestroy");
            AdBase ad = Services.getAdapterManager().getAd("nf_ad_lib");
            if (ad != null){
                ad.onDestroy();
            }
            NFNotification.PushData("Firebase_Data_Log", "LogNormal", "ActivityService OnDestroy");

        } catch (Exception ex) {
            NFNotification.PushData("Firebase_Data_Log", "LogException", ex);
        }
    }

    public void openUrl(final String url){
        // openingUrl is set before posting and is cleared in handleResume, or when no app opens
        // the url. While it is set, onAdTimeout skips showing an ad.
        openingUrl = true;
        activity.runOnUiThread(() -> {
            try {
                openUrlInBrowser(url);
            } catch (ActivityNotFoundException e) {
                openingUrl = false;
                Logger.warn("goto url error");
            }
        });
    }

    private void openUrlInBrowser(String url){
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(it);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debugConcat("nf_common_lib","OnActivityResult requestCode:", Logger.valueOf(requestCode), ";resultCode:", Logger.valueOf(resultCode));
        // Request code 99007 also goes to the Play Core adapter; every result, whatever its code,
        // goes to the Play Games adapter.
        if(requestCode == 99007){
            BaseAdapter ba = Services.getAdapterManager().getAdapter("nf_google_play_core_lib");
            if(ba != null) {
                ba.onActivityResult(requestCode, resultCode, data);
            }
        }
        BaseAdapter ba = Services.getAdapterManager().getAdapter("nf_google_play_games_lib");
        if(ba != null) {
            ba.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void handleNewIntent(Intent intent){
        BaseAdapter baseAdapter = Services.getAdapterManager().getAdapter("nf_fcm_lib");
        if(baseAdapter != null) {
            baseAdapter.onNewIntent(intent);
        }
    }

    public void handlePause(){
        activityState = 2;
        AdBase ad = Services.getAdapterManager().getAd("nf_ad_lib");
        if (ad != null) {
            ad.onPause();
        }

        Services.getEventTracker().onPause();
    }

    public void handleResume() {
        activityState = 1;
        AdBase ad = Services.getAdapterManager().getAd("nf_ad_lib");
        if (ad != null) {
            ad.onResume();
        }

        Services.getEventTracker().onResume();
        // Returning to the app ends the URL-opening window, so a later onAdTimeout may show ads
        // again.
        if(openingUrl) {
            openingUrl = false;
        }
        BaseAdapter ba = Services.getAdapterManager().getAdapter("nf_google_play_games_lib");
        if(ba != null) {
            ba.onResume();
        }
    }

    public boolean hasPermission(String permission){
        return PermissionUtils.hasPermission(activity, permission);
    }

    public void handleStop(){
        activityState = 3;
    }

    /**
     * Adds the inflated splash layout over the activity content and sets its image, but leaves the
     * image hidden; it becomes visible only through message 1002 or showSplashImageOnUi.
     */
    public void showSplashView(){
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        LayoutInflater inflater = LayoutInflater.from(activity);
        try {
            View  splashView = inflater.inflate(R.layout.splash_view, null);
            if(splashView!=null ) {
                activity.addContentView(splashView, params);
                splashImage = activity.findViewById(R.id.splash_image);
                if(splashImage != null) {
                    splashImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // A splashResId of 0 skips the image and leaves splashShown false, so
                    // showSplashImage tries again.
                    if(splashResId != 0){
                        splashShown = true;
                        splashImage.setImageResource(splashResId);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error("nf_common_lib", "set main activity error:" + ex.getMessage());
        }
        if(splashImage != null) {
            splashImage.setVisibility(View.GONE);
        }
    }

    public void removeMessage(int what){
        if(handler != null) {
            handler.removeMessages(what);
        }
    }

    /**
     * Uses a pooled Message carrying obj, delivered after delay milliseconds; nothing is sent if
     * the handler is missing.
     */
    public void sendMessage(int what, Object obj, long delay){
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        postMessageDelayed(msg, delay);
    }

    public void sendMessageDelayed(int what, long delay){
        if(handler != null) {
            handler.sendEmptyMessageDelayed(what, delay);
        }
    }

    public void postMessageDelayed(Message msg, long delay){
        if(handler != null) {
            handler.sendMessageDelayed(msg, delay);
        }
    }

    /**
     * Schedules nothing unless the image is currently visible, so a call while it is hidden, or
     * before showSplashView, does nothing.
     */
    public void hideSplashDelayed(long milliSeconds){
        if(splashImage != null && splashImage.getVisibility() == View.VISIBLE) {
            sendMessageDelayed(1003, milliSeconds);
        }
    }

    private void showSplashImage(){
        // Reached only from showSplashImageOnUi, which has already checked splashImage for null.
        if(!splashShown){
            splashShown = true;
            splashImage.setImageResource(splashResId);
        }
        setSplashImageVisible(true);
    }

    /**
     * Does nothing until showSplashView has found the image; the actual work is posted to the UI
     * thread.
     */
    public void showSplashImageOnUi(){
        if(splashImage != null){
            activity.runOnUiThread(() -> showSplashImage());
        }
    }

    private void showOverlay(){
        // The first call inflates and adds the overlay; later calls only make the same view
        // visible again.
        if(overlayView == null) {
            FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            LayoutInflater inflater = LayoutInflater.from(activity);
            overlayView = inflater.inflate(R.layout.overlay_view, null);
            if(overlayView != null) {
                activity.addContentView(overlayView, params);
            }
        } else{
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    public void hideOverlayOnUi(){
        // Returns early before init, when there is no activity to post to.
        if(activity == null){
            return;
        }
        activity.runOnUiThread(() -> hideOverlay());
    }

    private void hideOverlay(){
        if(overlayView != null){
            overlayView.setVisibility(View.GONE);
        }
    }

    public void showOverlayOnUi(){
        if(activity == null){
            return;
        }
        activity.runOnUiThread(() -> showOverlay());
    }

    public void openWebView(final String url){
        try {
            activity.runOnUiThread(() -> showWebViewDialog(url));
        } catch (ActivityNotFoundException e) {
            Logger.warn("Open WebView  url error");
            openUrl(url);
        }
    }

    private void showWebViewDialog(final String url) {
        // The dialog is reused across calls until confirm clears it, after which the next call
        // creates a fresh one.
        if(webViewDialog == null) {
            webViewDialog = Services.createWebViewDialog();
        }
        webViewDialog.show(activity, url, new DialogCallback(){
            @Override
            public void onConfirm() {
                webViewDialog = null;
            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void onAdTimeout(long startTime){

        // Ad removal ends the check before the callback, so the callback runs only when the ad
        // adapter exists and ads are not removed.
        if(Services.getRemoveAdState().isAdRemoved()){
            Logger.debug("nf_common_lib", "检查到去广告状态");
            return;
        }

        if(Services.getAdapterManager().getAd("nf_ad_lib") != null){
            if(adEnabled && !openingUrl) {
                // With app-open ads enabled, the ad is requested directly here as type 7 with the
                // app-open placement, and the splash is hidden a second later if it does not show;
                // otherwise the choice passes to showAdOnLaunch.
                if(AppUtils.getBoolean(R.bool.use_app_open_ad)){
                    if(isLockScreenTimeout(startTime)){
                        showSplashImageOnUi();
                        AdParam adParam = AdParam.Create();
                        adParam.mCpPlaceId = AppUtils.getString(R.string.app_open_ad_place_id);
                        adParam.mType = 7;
                        adParam.mValue = 0;
                        if(!Services.getAdManager().ShowConfigAd(adParam)){
                            hideSplashDelayed(1000);
                        }
                        adParam.Recycle();
                    }
                } else{
                    showAdOnLaunch(2,startTime);
                }
            }
            // The callback fires whenever the ad adapter exists, even when no ad was requested
            // because ads are disabled or a URL is opening.
            if(callback != null){
                callback.onResult(null);
            }
        }
    }

    public void showAdOnLaunch(int type, long startTime) {
        if(!adEnabled){
            return;
        }
        if(pendingAd) {
            showSplashImageOnUi();
            boolean shouldShow = isLockScreenTimeout(startTime);

            String cpPlaceId = AppUtils.getString(R.string.app_open_ad_place_id);
            int adType = 7;
            // Without app-open ads, type 14 with the video placement is used instead; when called
            // from onAdTimeout, this is the branch always taken.
            if (!AppUtils.getBoolean(R.bool.use_app_open_ad)) {
                adType = 14;
                cpPlaceId = AppUtils.getString(R.string.video_ad_place_id);
            }
            if (shouldShow) {
                AdParam adParam = AdParam.Create();
                adParam.mCpPlaceId = cpPlaceId;
                adParam.mType = adType;
                adParam.mValue = 0;
                // Posted with a 500 ms delay and handled as message 1004 on the main thread, which
                // shows the ad and recycles the parameter.
                sendMessage(1004, adParam, 500);
            } else{
                hideSplashDelayed(1000);
            }
        }
    }

    public boolean isLoggedIn() {
        // Read by the lifecycle observer: while true, background time is not measured.
        return loggedIn;
    }
    private boolean loggedIn = false;

    public void handleCheckUpdate(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUpdateDialog();
            }
        });
    }

    public String getAppVersion(){
        return ShareUtils.getAppVersion(activity);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setOverlayVisible(boolean visible) {
        // Toggles the debug button on the UI thread, and only while logging is enabled.
        if(Logger.isEnabled()){
            activity.runOnUiThread(() -> setButtonVisible(visible));
        }
    }

    private void setButtonVisible(boolean visible) {
        Button btn = activity.findViewById(R.id.debug_button);
        if (btn != null) {
            if (visible) {
                btn.setVisibility(View.VISIBLE);
            } else {
                btn.setVisibility(View.GONE);
            }
        }
    }
}
