/*
 * Drives an AppLovin MAX interstitial: initAd creates the MaxInterstitialAd, installs a listener
 * that reports every SDK callback plus a revenue listener, and starts the first load. The listener
 * keeps the ad cycling: a close, a load failure and a display failure each call TryLoadAd(0), and
 * a close or display failure also refreshes the cooldown via updateCd. isReady combines the base
 * class's show-block, new-user and cooldown checks with the SDK's own readiness, and showAd relies
 * on it before displaying on the UI thread. mPlaceId, set in showAd, is shared by all reports.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import bridge.AdEventReporter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;

import amazon.AmazonAdListener;

import maxad.MaxAdManager;

import revenue.RevenueCounter;

import util.LogHelper;
import util.StringUtils;
import util.TimeHelper;

public class AdInterstitial extends AdInterface {
    MaxInterstitialAd interstitialAd;

    public AdInterstitial(Activity activity, NFParamAd para, int adType) {
        super(activity, para, adType);
    }

    @Override
    public void initAd() {
        // mIsInit is set first to block re-entry and cleared again when there is no activity, so
        // init can be retried.
        if (mIsInit) return;
        mIsInit = true;
        if (mActivity == null) {
            mIsInit = false;
            return;
        }

        interstitialAd = new MaxInterstitialAd(GetAdUnitId(), mActivity);

        final MaxAdListener adListener =
                new MaxAdListener() {

                    @Override
                    public void onAdDisplayed(final MaxAd ad) {
                        LogHelper.logInfo("nf_max_lib", LogHelper.getAdTypeName(mType), " onAdDisplayed: ", ad.getAdUnitId(), " 展示了");

                        // 广告事件上传
                        AdEventReporter.postEvent(
                                "nf_max_lib",
                                "ad_sdk_impression",
                                mPlaceId,
                                "",
                                "");

                        // Besides the reporter event, the impression goes to MaxAdManager with the
                        // MaxAd, then into RevenueCounter scaled by 1000 (a reported 0.002 adds
                        // 2.0), and finally to the base through OnSdkImpression.
                        MaxAdManager.sendEvent(
                                18,
                                mType,
                                mPlaceId,
                                "",
                                false,
                                ad);
                        // 广告流水统计
                        RevenueCounter.getInstance().addRevenue(ad.getRevenue() * 1000);

                        OnSdkImpression();
                    }

                    @Override
                    public void onAdHidden(final MaxAd ad) {
                        LogHelper.logInfo("nf_max_lib", LogHelper.getAdTypeName(mType), " onAdHidden: ", ad.getAdUnitId(), " 关闭了");

                        AdEventReporter.postEvent(
                                "nf_max_lib",
                                "ad_sdk_close",
                                mPlaceId,
                                "",
                                "");

                        MaxAdManager.sendEvent(
                                1,
                                mType,
                                mPlaceId,
                                "",
                                true,
                                ad);

                        // The cooldown is refreshed at close, the base is then told the ad closed,
                        // and only after that is the next load requested.
                        updateCd();

                        OnSdkClose();

                        TryLoadAd(0);
                    }

                    @Override
                    public void onAdClicked(final MaxAd ad) {
                        LogHelper.logInfo("nf_max_lib", LogHelper.getAdTypeName(mType), " onAdClicked: ", ad.getAdUnitId(), " 被点击了");

                        AdEventReporter.postEvent(
                                "nf_max_lib",
                                "ad_sdk_clicked",
                                mPlaceId,
                                "",
                                "");

                        MaxAdManager.sendEvent(
                                9,
                                mType,
                                mPlaceId,
                                "",
                                false,
                                ad);
                    }

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                        LogHelper.logError("nf_max_lib", LogHelper.getAdTypeName(mType), " onAdLoadFailed: 加载失败，code :", LogHelper.toText(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", adUnitId);

                        AdEventReporter.postEvent(
                                "nf_max_lib",
                                "ad_sdk_load_fail",
                                "fail",
                                "",
                                error.getCode() + "");

                        OnAdLoadFailed();
                        // The error is saved with the ad type, then a new load is requested right
                        // away.
                        MaxAdManager.getInstance().saveLoadError(error, mType);

                        // 重新加载广告
                        TryLoadAd(0);
                    }

                    @Override
                    public void onAdLoaded(final MaxAd ad) {
                        LogHelper.logInfo("nf_max_lib", LogHelper.getAdTypeName(mType), " onAdLoaded: ", ad.getAdUnitId(), " 加载成功");

                        AdEventReporter.postEvent(
                                "nf_max_lib",
                                "ad_sdk_load_success",
                                "success",
                                "",
                                "");

                        OnAdLoaded();
                    }

                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {

                        LogHelper.logError("nf_max_lib", LogHelper.getAdTypeName(mType), " onAdDisplayFailed: 失败，code :", LogHelper.toText(error.getCode()), ", msg : ", error.getMessage(), "adUnitId: ", ad.getAdUnitId());

                        AdEventReporter.postEvent(
                                "nf_max_lib",
                                "ad_sdk_imp_fail",
                                "fail",
                                "",
                                error.getCode() + "");

                        // A failed display is handled like a close: the cooldown is refreshed, the
                        // base is notified and the next load is requested, and then the failure is
                        // sent to MaxAdManager.
                        updateCd();

                        OnSdkImpressionFailed();

                        TryLoadAd(0);

                        MaxAdManager.sendEvent(
                                21,
                                mType,
                                mPlaceId,
                                "",
                                true,
                                ad);
                    }
                };

        interstitialAd.setListener(adListener);
        interstitialAd.setRevenueListener(
                new MaxAdRevenueListener() {
                    @Override
                    public void onAdRevenuePaid(MaxAd maxAd) {
                        // Paid revenue goes to MaxAdManager separately from the impression event
                        // sent in onAdDisplayed.
                        MaxAdManager.sendEvent(
                                17,
                                mType,
                                mPlaceId,
                                "",
                                false,
                                maxAd);
                    }
                });

        loadAd();
    }

    @Override
    public boolean isReady(int adsType, String placeId) {
        // Both arguments are ignored. Readiness is false whenever CheckShowEdStatus is true;
        // otherwise it also needs checkNewUser false and checkCd true before the SDK's isReady is
        // consulted, so a new user never gets a ready result.
        if (CheckShowEdStatus()) {
            return false;
        }

        if (checkNewUser() == false && checkCd() == true) {
            return (interstitialAd != null && interstitialAd.isReady());
        }
        return false;
    }

    @Override
    public void loadAd() {
        if (interstitialAd != null) {
            // log记录
            LogHelper.logDebug("nf_max_lib", LogHelper.getAdTypeName(mType), " load: ");
            // 广告事件上传
            AdEventReporter.postEvent(
                    "nf_max_lib",
                    "ad_load",
                    "load",
                    "",
                    "");

            if (MaxAdManager.getInstance().getAmazon() != null) {

                // canLoadAmazon starts true, so only the first load with an Amazon loader present
                // goes through Amazon; the flag is cleared at once, and every later load asks MAX
                // directly.
                if (canLoadAmazon == false) {
                    interstitialAd.loadAd();
                    return;
                }
                canLoadAmazon = false;

                // The unit id is read from the MaxAdManager params, and the listener is made once
                // and then reused.
                final String unitId = MaxAdManager.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
                if (amazonInterstitialListener == null) {
                    amazonInterstitialListener = new AmazonAdListener() {};
                }

                MaxAdManager.getInstance().getAmazon().LoadInterstitial(unitId, amazonInterstitialListener);
            } else {
                interstitialAd.loadAd();
            }
        }
    }

    @Override
    public void showAd(String placeId) {
        try {
            // 禁止展示广告
            if (CheckShowEdStatus()) {
                // A blocked show returns before mPlaceId is updated, so its event carries the
                // previous placement.
                MaxAdManager.sendEvent(
                        22,
                        mType,
                        mPlaceId,
                        "",
                        false,
                        null);
                return;
            }

            // 是否有 PlaceId
            if (!placeId.isEmpty()) {
                mPlaceId = placeId;
            }
            // An empty placeId keeps the last placement, or falls back to the literal "null"; a
            // null placeId throws in the check above and is caught below.
            if (StringUtils.isEmpty(mPlaceId)) {
                mPlaceId = "null";
            }

            // 广告事件上传
            AdEventReporter.postEvent(
                    "nf_max_lib",
                    "ad_request",
                    mPlaceId,
                    "",
                    "");

            // 判断是否可以展示
            boolean isReady = isReady();

            MaxAdManager.sendCheckEvent(
                    8,
                    mType,
                    mPlaceId,
                    "",
                    false,
                    null,
                    isReady);

            // Showing needs both an activity and a ready ad; otherwise event 2 is sent to
            // MaxAdManager and nothing is displayed.
            if (mActivity != null && isReady) {
                // 是否有展示广告
                OnAdShowing();

                // Status and show time are recorded before the display is posted, so they are
                // already set even if the SDK later reports a display failure.
                mAdStatus = 2;
                mShowTime = TimeHelper.now();
                AdEventReporter.postEvent(
                        "nf_max_lib",
                        "ad_show",
                        mPlaceId,
                        "",
                        "");

                // Display ad on the Activity UI thread
                mActivity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // interstitialAd is non-null here because isReady returns true
                                // only after checking it.
                                interstitialAd.showAd();
                            }
                        });
            } else {
                MaxAdManager.sendEvent(
                        2,
                        mType,
                        mPlaceId,
                        "",
                        true,
                        null);
            }
        } catch (Exception ex) {
            // Any exception in the show path is logged and pushed through NFNotification, never
            // thrown to the caller.
            LogHelper.logMessage(ex.getMessage());
            NFNotification.PushData(
                    "Firebase_Data_Log",
                    "LogException",
                    ex);
            NFNotification.PushData(
                    "postCatchedException",
                    "customize",
                    ex.getMessage());
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy() {
    }

    private AmazonAdListener amazonInterstitialListener;
    /**
     * Cleared by the first Amazon load and never set again in this class.
     */
    private boolean canLoadAmazon = true;
}
