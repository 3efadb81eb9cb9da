/*
 * Loads and shows a MAX rewarded ad from one MaxRewardedAd instance that initAd creates for this
 * ad unit. The SDK listener reports load, display, click and close results to the base class,
 * AdEventLog and MaxAdManager events, and it asks TryLoadAd for a new ad after closes and
 * failures. The rewarded flag carries the reward across callbacks: onUserRewarded sets it, and
 * onAdHidden reads it to pick the close event and then clears it for the next show. While an
 * Amazon object is present, the first loadAd call goes to Amazon's interstitial loader instead of
 * the MAX ad.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import analytics.AdEventLog;

import amazon.AmazonAdListener;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;

import maxad.MaxAdManager;

import revenue.RevenueCounter;

import util.LogUtil;
import util.StringUtils;

public class AdReward extends AdInterface {

    private MaxRewardedAd rewardedAd;
    /**
     * Set only in onUserRewarded. A close that comes without a reward therefore sends event 15
     * instead of 1.
     */
    private boolean rewarded = false;
    private AmazonAdListener interstitialListener;
    /**
     * Starts true and is only ever set to false, so at most one loadAd call per object goes to
     * Amazon.
     */
    private boolean amazonAvailable = true;

    public AdReward(Activity activity, NFParamAd paramAd, int type)
    {
        super(activity, paramAd, type);
        mIsLoading = false;
    }

    @Override
    public void initAd() {
        // Runs once per object. With no activity, mIsInit stays false so a later call can retry.
        if(mIsInit)
        {
            return;
        }
        if(null==mActivity)
        {
            mIsInit =false;
            return;
        }
        mIsInit = true;
        // Any exception here is only printed. mIsInit is already true, so initAd will not run
        // again. If rewardedAd was never created, isReady returns false and loadAd returns early.
        try {
            rewardedAd = MaxRewardedAd.getInstance(GetAdUnitId(), mActivity);
            rewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," onAdLoaded: ",ad.getAdUnitId()," 加载成功");
                    AdEventLog.logReward("nf_max_lib","ad_sdk_load_success","success","","");
                    OnAdLoaded();
                }
                @Override
                public void onAdDisplayed(MaxAd ad)
                {
                    LogUtil.warn("nf_max_lib", LogUtil.adTypeName(mType)," onAdDisplayed: ",ad.getAdUnitId()," 展示了");
                    // The revenue is scaled by 1000 before it is counted. For example, a revenue
                    // of 0.002 adds 2.0.
                    RevenueCounter.getInstance().addRevenue(ad.getRevenue()*1000.0);
                    AdEventLog.logReward("nf_max_lib", "ad_sdk_impression", mPlaceId,"","");
                    OnSdkImpression();
                }
                @Override
                public void onAdHidden(MaxAd ad) {
                    LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType),"AdReward onAdHidden: ",ad.getAdUnitId(),"关闭了");

                    if (rewarded) {
                        MaxAdManager.sendEvent(1, mType, mPlaceId, "", true, ad);
                    }
                    else {
                        MaxAdManager.sendEvent(15, mType, mPlaceId, "", true, ad);
                    }
                    AdEventLog.logReward("nf_max_lib","ad_sdk_close", mPlaceId,"","");
                    // Cleared before the next load so that a later close starts without a reward
                    // from this show.
                    rewarded = false;

                    OnSdkClose();
                    TryLoadAd(-1);
                }
                @Override
                public void onAdClicked(MaxAd ad) {
                    LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," onAdClicked: ",ad.getAdUnitId()," 被点击了");
                    MaxAdManager.sendEvent(9,mType,mPlaceId,"",false,ad);

                    AdEventLog.logReward("nf_max_lib","ad_sdk_clicked",mPlaceId,"","");
                }
                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    LogUtil.warn("nf_max_lib",LogUtil.adTypeName(mType)," onAdLoadFailed: 加载失败，code :",LogUtil.toStr(error.getCode()),", msg : ",error.getMessage()," adUnitId: ",adUnitId);
                    AdEventLog.logReward("nf_max_lib","ad_sdk_load_fail","fail","","" + error.getCode());
                    OnAdLoadFailed();
                    // 数据缓存 加载失败原因
                    MaxAdManager.getInstance().saveLoadError(error,mType);
                    TryLoadAd(0);
                }
                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    LogUtil.warn("nf_max_lib",LogUtil.adTypeName(mType)," onAdDisplayFailed: 失败，code :",LogUtil.toStr(error.getCode()),", msg : ",error.getMessage()," adUnitId: ",ad.getAdUnitId());

                    AdEventLog.logReward("nf_max_lib","ad_sdk_imp_fail","fail","","" + error.getCode());
                    OnSdkImpressionFailed();
                    // A failed display asks for a fresh load before sending event 21 with the
                    // failed ad.
                    TryLoadAd(0);

                    MaxAdManager.sendEvent(21, mType, mPlaceId, "", true, ad);
                }
                @Override
                public void onRewardedVideoStarted(MaxAd ad) {
                    LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," onRewardedVideoStarted: ",ad.getAdUnitId());
                    MaxAdManager.sendEvent(11,mType,mPlaceId,"",false,ad);
                }
                @Override
                public void onRewardedVideoCompleted(MaxAd ad)
                {
                    LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," onRewardedVideoCompleted: ",ad.getAdUnitId());
                    MaxAdManager.sendEvent(20,mType,mPlaceId,"",false,ad);
                }
                @Override
                public void onUserRewarded(MaxAd ad, MaxReward reward)
                {
                    rewarded = true;
                    LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," onUserRewarded: 发放奖励");
                    AdEventLog.logReward("nf_max_lib","ad_sdk_reward",mPlaceId,"","");
                }
            });
            rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    MaxAdManager.sendEvent(17, mType, mPlaceId, "", false, ad);
                }
            });
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady(int type, String place)
    {
        if(rewardedAd!=null)
        {

            // Both arguments are ignored. Readiness comes from the SDK object, not from mIsLoaded,
            // which loadAd clears.
            return rewardedAd.isReady();
        }
        return false;
    }

    @Override
    public void loadAd() {
        // mIsLoaded is cleared even when rewardedAd is null and nothing is requested.
        mIsLoaded = false;
        if(null==rewardedAd)
        {
            return;
        }
        LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," load: ");
        AdEventLog.logReward("nf_max_lib","ad_load","load","","");

        // While Amazon is present and not yet used, this call loads an Amazon interstitial with
        // the lib_amazon_int_unit_Id parameter and a listener that overrides nothing, and the MAX
        // rewarded ad is not requested. Every later call goes to rewardedAd.loadAd().
        if(MaxAdManager.getInstance().getAmazon()!=null&&amazonAvailable) {
            amazonAvailable = false;
            String amazonKey = MaxAdManager.getInstance().ParaObject().getString("lib_amazon_int_unit_Id");
            // The listener is created on first use and reused on later calls.
            if (interstitialListener == null) {
                interstitialListener = new AmazonAdListener() {};
            }
            MaxAdManager.getInstance().getAmazon().LoadInterstitial(amazonKey, interstitialListener);
        }else {
            rewardedAd.loadAd();
        }
    }

    @Override
    public void showAd(String place)
    {
        try {
            mPlaceId = place;
            // An empty place is recorded as the literal "null".
            if(StringUtils.isEmpty(mPlaceId))
            {
                mPlaceId = "null";
            }
            // The readiness result goes out with check event 8 before either branch, so every show
            // attempt is recorded. When the ad is not ready, event 2 is sent and nothing is shown.
            boolean isReady = isReady(1, mPlaceId);
            MaxAdManager.sendCheckEvent(8, mType, mPlaceId,"", false, null,isReady);
            if (isReady) {
                OnAdShowing();
                AdEventLog.logReward("nf_max_lib","ad_show",mPlaceId,"","");
                // OnAdShowing runs before the SDK show, which is posted to the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd.showAd();
                    }
                });
            } else {
                // 展示失败
                MaxAdManager.sendEvent(2, mType, mPlaceId,"", true, null);
            }
        } catch (Exception e) {
            // Only exceptions thrown in this method, not in the posted runnable, reach this block.
            // They send event 7 and are pushed to the two notification channels.
            e.printStackTrace();

            MaxAdManager.sendEvent(7, mType, mPlaceId,"", true, null);
            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
            NFNotification.PushData("postCatchedException", "customize", e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
