/*
 * Shows a MAX native ad inside a banner container taken from the host activity. initAd builds one
 * MaxNativeAdLoader, wires its callbacks, sizes the container and starts the first load.
 * onNativeAdLoaded keeps the ad and its view, and showAd puts that view into the container and
 * asks TryLoadAd for the next ad. Two values drive the flow. mAdStatus is 1 when a show is
 * requested, 2 while an ad is on screen and 3 after closeAd. loadState tells loadAd whether a held
 * view may be reused. A show asked for before any load completes is finished later from
 * onNativeAdLoaded.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import analytics.AdEventLog;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.nf.ad.AdInterface;
import com.nf.common.lib.R;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;

import maxad.MaxAdManager;

import util.AppUtils;
import util.DisplayHelper;
import util.LogUtil;
import util.StringUtils;

public class AdNativeBanner extends AdInterface
{
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd loadedAd;
    private MaxNativeAdView nativeAdView;

    // 0 加载中, 2 初始/已展示, 4 加载失败
    private int loadState = 2;

    /**
     * Set in initAd to nf_native_banner_container when mType is 8, otherwise to
     * nf_banner_container. While it is null, loadAd returns at once and showAd stops before
     * drawing.
     */
    ViewGroup bannerContainer;



    public AdNativeBanner(Activity activity, NFParamAd paramAd, int type)
    {
        super(activity, paramAd, type);
    }

    @Override
    public void closeAd()
    {
        // Only an ad on screen (status 2) is taken out of the container and logged as closed. The
        // status becomes 3 either way, so the next showAd is not blocked by its status 2 check.
        if(mAdStatus==2)
        {
            if(null!=bannerContainer)
            {
                // The container is checked again inside the runnable because the runnable runs
                // later on the UI thread. Exceptions there are pushed to the two notification
                // channels instead of being thrown.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (null != bannerContainer) {
                                bannerContainer.removeAllViews();
                                bannerContainer.setVisibility(View.VISIBLE);
                            }

                        } catch (Exception e) {

                            NFNotification.PushData("Firebase_Data_Log", "LogException", e);
                            NFNotification.PushData("postCatchedException", "customize", e.getMessage());
                        }
                    }
                });
            }
            AdEventLog.logNativeBanner("nf_max_lib", "ad_close", mPlaceId,"","");
        }
        mAdStatus = 3;
    }

    @Override
    public void initAd() {
        // Runs once per object. mIsInit stays false only when there is no activity, so a later
        // call can retry.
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

        nativeAdLoader = new MaxNativeAdLoader(GetAdUnitId(), mActivity);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad)
            {
                LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," onNativeAdLoaded: ",ad.getAdUnitId(),"加载成功");
                AdEventLog.logNativeBanner("nf_max_lib", "ad_sdk_load_success", "success","","");
                OnAdLoaded();
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (null != loadedAd)
                {
                    nativeAdLoader.destroy(loadedAd);
                    loadedAd = null;
                }
                // Save ad to add to the view later.
                loadedAd = ad;
                AdNativeBanner.this.nativeAdView = nativeAdView;
                // A null view is still stored, and showAd then stops before drawing anything. The
                // log points at the backend placement setting, which should select the small
                // template.
                if(null==nativeAdView)
                {
                    LogUtil.error("nf_max_lib",LogUtil.adTypeName(mType)+" 原生横幅的场景后台配置错误，应该选择small");
                }
                // Status 1 means showAd was called before any ad was loaded, so the show finishes
                // here; status 2 means the ad destroyed above was on screen, so the new one takes
                // its place.
                if(mAdStatus==1 || mAdStatus==2) {
                    mAdStatus = 1;
                    // Passing an empty place keeps the current mPlaceId, because showAd only
                    // replaces it with a non-empty place.
                    showAd("");
                }
            }
            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                LogUtil.warn("nf_max_lib",LogUtil.adTypeName(mType)," onNativeAdLoadFailed : code ",LogUtil.toStr(error.getCode()),",Message:",error.getMessage());

                AdEventLog.logNativeBanner("nf_max_lib", "ad_sdk_load_fail", "fail", "","" + error.getCode());

                // Marking the failure makes the next loadAd request again even when an older view
                // is still held. TryLoadAd(0) asks for that retry.
                loadState = 4;
                OnAdLoadFailed();
                MaxAdManager.getInstance().saveLoadError(error,mType);

                TryLoadAd(0);
            }
            @Override
            public void onNativeAdClicked(MaxAd ad)
            {
                LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," onNativeAdClicked: ",ad.getAdUnitId()," 点击");

                AdEventLog.logNativeBanner("nf_max_lib", "ad_sdk_clicked", mPlaceId,"","");
            }
            @Override
            public void onNativeAdExpired(MaxAd ad)
            {
                LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," onNativeAdExpired: ",ad.getAdUnitId(),"到期");
            }
        });
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Each paid impression sends event code 17 together with the ad.
                MaxAdManager.sendEvent(17, mType, mPlaceId,"", false, ad);
            }
        });
        if(mType==8) {
            bannerContainer = mActivity.findViewById(R.id.nf_native_banner_container);
        }
        else {
            bannerContainer = mActivity.findViewById(R.id.nf_banner_container);
        }
        // 获取广告位的高度
        int heightDp = AppUtils.getInteger(com.nf.applovin_max_2_lib.R.integer.banner_height);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bannerContainer.getLayoutParams();
        layoutParams.height = DisplayHelper.dpToPx(mActivity, heightDp);

        loadAd();
    }


    @Override
    public boolean isReady(int type, String place) {
        // Both arguments are ignored. The answer is mIsLoaded as set by the load callbacks.
        return mIsLoaded;
    }

    @Override
    public void loadAd()
    {
        // Unless the last load failed, a held view is reused while loadState is not 2. For
        // example, loadState 0 after a load that finished but was never shown makes loadAd return,
        // so the waiting view is not replaced before it appears. After a show (2) or a failure
        // (4), a new request goes out.
        if(loadState!= 4)
        {
            if(null!=nativeAdView && loadState!= 2)
            {
                LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," loadAd: 不用重新加载");
                mIsLoading = false;
                return;
            }
            LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," loadAd:"+loadState);
        }
        if(null==mActivity || null==bannerContainer)
        {
            return;
        }
        // onNativeAdLoaded does not change this value. Only showAd moving it to 2, or a failure
        // moving it to 4, allows the next real reload.
        loadState = 0;
        LogUtil.info("nf_max_lib",LogUtil.adTypeName(mType)," loadAd:");

        AdEventLog.logNativeBanner("nf_max_lib","ad_load","load","","");

        // Releases the current ad and clears nativeAdView before the new request, unless it is on
        // screen: that one is kept until onNativeAdLoaded replaces it.
        if(mAdStatus!=2) {
            onDestroy();
        }
        nativeAdLoader.loadAd();
    }

    @Override
    public void onDestroy() {
        // Frees the held ad through the loader that created it and drops the view reference. Views
        // already added to the container are not removed here; the container is only made visible.
        if (loadedAd != null) {
            nativeAdLoader.destroy(loadedAd);
            loadedAd = null;
        }
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        nativeAdView=null;
    }
    @Override
    public void onPause() {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void showAd(String place)
    {
        // An on-screen ad blocks another show until closeAd sets the status to 3.
        if(mAdStatus==2)
            return;
        // An empty place keeps the previous mPlaceId. If there was none, the literal "null" is
        // recorded.
        if(!place.isEmpty())
            mPlaceId = place;
        if(StringUtils.isEmpty(mPlaceId))
        {
            mPlaceId = "null";
        }
        // 未加载完成时，在 onNativeAdLoaded 中展示
        mAdStatus = 1;
        if(mIsLoaded)
        {
            // Both states are set before the null checks. With no view, the ad still counts as
            // shown, and the next loadAd will request a new one.
            this.mAdStatus = 2;
            loadState = 2;
            if(null==mActivity || null==bannerContainer ||null ==nativeAdView)
            {
                return;
            }
            AdEventLog.logNativeBanner("nf_max_lib","ad_show",mPlaceId,"","");
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != bannerContainer && null!=nativeAdView)
                        {
                            bannerContainer.removeAllViews();
                            bannerContainer.setVisibility(View.VISIBLE);
                            bannerContainer.addView(nativeAdView);
                            // After the view is attached, TryLoadAd gets 30*1000 = 30000. Because
                            // mAdStatus is 2, the load that follows keeps the shown view until
                            // onNativeAdLoaded swaps the new one in.
                            TryLoadAd(30*1000);
                        }
                    } catch (Exception e) {
                        NFNotification.PushData("Firebase_Data_Log", "LogException", e);
                        NFNotification.PushData("postCatchedException", "customize", e.getMessage());
                    }
                }
            });
        }
        else
        {
            // When nothing is loaded yet, status 1 stays set so onNativeAdLoaded can finish the
            // show, and the manager is handed this ad through ChangeScene.
            MaxAdManager.getInstance().ChangeScene(this);
        }
    }
}
