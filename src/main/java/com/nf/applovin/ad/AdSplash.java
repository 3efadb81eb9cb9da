/*
 * Loads and shows a MAX app open ad through one MaxAppOpenAd built in initAd. Its listener reports
 * results to the base class and AdEventLog. After each close, load failure and display failure it
 * asks TryLoadAd for a new ad, so the next show has one waiting. showAd shows only when isReady
 * confirms that the AppLovin SDK is initialized and the ad is loaded.
 */
package com.nf.applovin.ad;

import android.app.Activity;

import analytics.AdEventLog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.nf.ad.AdInterface;
import com.nf.model.NFParamAd;

import maxad.MaxAdManager;

import util.LogUtil;

public class AdSplash extends AdInterface{
    private MaxAppOpenAd appOpenAd;
    /**
     * No method shown here reads or writes this flag.
     */
    private boolean busy = false;
    public AdSplash(Activity activity, NFParamAd paramAd, int type)
    {
        super(activity, paramAd, type);
        mIsLoading = false;
    }

    @Override
    public void initAd() {
        // Runs once per object. With no activity, mIsInit stays false so a later call can retry.
        if (mIsInit) {
            return;
        }
        if(null==mActivity)
        {
            mIsInit =false;
            return;
        }
        mIsInit = true;
        String adUnit = GetAdUnitId();
        appOpenAd = new MaxAppOpenAd(adUnit, mActivity);

        // The listener is attached before the first loadAd, so the load's callbacks reach it.
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

                AdEventLog.logSplash("nf_max_lib", "ad_sdk_load_success", mPlaceId, "", "");
                LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," onAdLoaded: ",ad.getAdUnitId()," 加载成功");
                OnAdLoaded();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                AdEventLog.logSplash("nf_max_lib","ad_sdk_impression",mPlaceId,"","");
                LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," onAdDisplayed: ",ad.getAdUnitId(),"展示成功");
                OnSdkImpression();
            }
            @Override
            public void onAdHidden(final MaxAd ad) {
                // App open ad is hidden. Load a new app open ad.
                LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," onAdHidden: ",ad.getAdUnitId(),"关闭");
                AdEventLog.logSplash("nf_max_lib","ad_sdk_close", mPlaceId,"","");
                OnSdkClose();
                // After a close, TryLoadAd(0) requests the next ad. The same call follows both
                // failure callbacks below.
                TryLoadAd(0);
            }
            @Override
            public void onAdClicked(final MaxAd ad) {
                LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," onAdClicked: ",ad.getAdUnitId(),"点击");
                AdEventLog.logSplash("nf_max_lib","ad_sdk_clicked",mPlaceId,"","");
            }
            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // App open ad failed to load.
                LogUtil.warn("nf_max_lib",LogUtil.adTypeName(mType)," onAdLoadFailed: ",LogUtil.toStr(error.getCode())," 加载失败");
                AdEventLog.logSplash("nf_max_lib","ad_sdk_load_fail",mPlaceId,"","" +error.getCode());
                OnAdLoadFailed();
                MaxAdManager.getInstance().saveLoadError(error,mType);
                TryLoadAd(0);
            }


            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
                {
                // Unlike the load failure, this path logs and records no error code.
                LogUtil.warn("nf_max_lib",LogUtil.adTypeName(mType)," onAdDisplayFailed:");
                AdEventLog.logSplash("nf_max_lib","ad_sdk_imp_fail",mPlaceId,"","");
                OnSdkImpressionFailed();
                TryLoadAd(0);
            }
        });

        loadAd();
    }


    @Override
    public boolean isReady(int type, String place) {
        // Returns false before initAd creates the ad and while the AppLovin SDK is not
        // initialized. Both arguments are ignored.
        if(null!=appOpenAd)
        {
           if(AppLovinSdk.getInstance(mActivity).isInitialized())
           {
               return appOpenAd.isReady();
           }
        }
        return false;
    }

    @Override
    public void loadAd() {
        // Does nothing before initAd has created the ad.
        if(appOpenAd!=null)
        {
            LogUtil.info("nf_max_lib", LogUtil.adTypeName(mType)," loadAd: ");
            AdEventLog.logSplash("nf_max_lib", "ad_load", mPlaceId, "", "");
            appOpenAd.loadAd();
        }
    }


    @Override
    public void showAd(String place)
    {
        // With no activity, or with no ready ad, nothing is shown and no event is logged, so the
        // caller gets no failure signal from this method.
        if(mActivity!=null)
        {
            LogUtil.info("nf_max_lib", LogUtil.adTypeName(mType), " showAd: ", place);
            boolean isReady = isReady(1,place);
            if (isReady) {
                OnAdShowing();
                // The runnable reads place directly, which Java allows because the parameter is
                // never reassigned in this method.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // place is passed to the SDK as the placement of this show.
                        appOpenAd.showAd(place);
                    }
                });
            }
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
