/*
 * Drives an AppLovin MAX banner: initAd builds a MaxAdView, wires its load, click, display and
 * revenue callbacks, and places it in a container chosen by mType and orientation. The view starts
 * hidden with auto-refresh stopped, and initAd then starts the first load. showAd and closeAd
 * reveal and hide the banner on the UI thread, and mAdStatus links them to the load callback, so a
 * show requested before the ad loaded is completed from onAdLoaded. Loads go through
 * MaxAdManager's Amazon loader when one exists, otherwise straight to the MAX view.
 */
package com.nf.applovin.ad;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import bridge.AdEventReporter;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.nf.ad.AdInterface;
import com.nf.common.lib.R;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;

import amazon.AmazonAdListener;

import maxad.MaxAdManager;

import util.DisplayHelper;
import util.LogHelper;
import util.StringUtils;

public class AdBanner extends AdInterface {

  MaxAdView maxAdView;
  ViewGroup adContainer;

  public AdBanner(Activity activity, NFParamAd paramAd, int adsType) {
    super(activity, paramAd, adsType);
  }

  @Override
  public void initAd() {
    // Setting mIsInit before the work blocks re-entry; it is reset when there is no activity so
    // that a later call can retry.
    if (mIsInit)
      return;

    mIsInit = true;
    if (mActivity == null) {
      mIsInit = false;
      return;
    }

    maxAdView = new MaxAdView(GetAdUnitId(), mActivity);

    maxAdView.setListener(new MaxAdViewAdListener() {
      @Override
      public void onAdLoaded(final MaxAd maxAd) {
        LogHelper.logInfo("nf_max_lib", LogHelper.getAdTypeName(mType), " onAdLoaded: ", maxAd.getAdUnitId(), " 加载成功");
        OnAdLoaded();
        AdEventReporter.reportEvent(
            "nf_max_lib",
            "ad_sdk_load_success",
            "success",
            "",
            "");

        // Status 1 means showAd ran before the banner was ready, so the show resumes now; status 2
        // means the banner is already shown; any other status pauses refresh so a hidden banner
        // does not keep refreshing.
        if (mAdStatus == 1) {
          showAd("");
        } else if (mAdStatus == 2) {
        } else {
          if (maxAdView != null) {
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.stopAutoRefresh();
          }
        }
      }

      @Override
      public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        LogHelper.logWarn("nf_max_lib", LogHelper.getAdTypeName(mType), " onAdLoadFailed: ", error.getMessage());
        AdEventReporter.reportEvent(
            "nf_max_lib",
            "ad_sdk_load_fail",
            "fail",
            "",
            error.getCode() + "");

        OnAdLoadFailed();
        // The error and banner type are handed to MaxAdManager; no retry is started from this
        // callback.
        MaxAdManager.getInstance().saveLoadError(error, mType);
      }

      @Override
      public void onAdClicked(final MaxAd maxAd) {
        LogHelper.logInfo("nf_max_lib", LogHelper.getAdTypeName(mType), " onAdClicked: ", maxAd.getAdUnitId(), " 点击");

        AdEventReporter.reportEvent(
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
            maxAd);
      }

      @Override
      public void onAdDisplayed(final MaxAd maxAd) {
        LogHelper.logInfo("nf_max_lib", LogHelper.getAdTypeName(mType), " onAdDisplayed: ", maxAd.getAdUnitId(), " 展示");

        AdEventReporter.reportEvent(
            "nf_max_lib",
            "ad_sdk_impression",
            mPlaceId,
            "",
            "");
      }

      @Override
      public void onAdHidden(final MaxAd maxAd) {
        LogHelper.logInfo("nf_max_lib", LogHelper.getAdTypeName(mType), " onAdHidden: ", maxAd.getAdUnitId(), " 关闭");

        AdEventReporter.reportEvent(
            "nf_max_lib",
            "ad_sdk_close",
            mPlaceId,
            "",
            "");
      }

      @Override
      public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        LogHelper.logWarn("nf_max_lib", LogHelper.getAdTypeName(mType), " onAdDisplayFailed: ", maxError.getMessage());
        AdEventReporter.reportEvent(
            "nf_max_lib",
            "ad_sdk_imp_fail",
            mPlaceId,
            "",
            maxError.getCode() + "");
      }

      @Override
      public void onAdExpanded(MaxAd maxAd) {

      }

      @Override
      public void onAdCollapsed(MaxAd maxAd) {

      }
    });

    maxAdView.setRevenueListener(new MaxAdRevenueListener() {

      @Override
      public void onAdRevenuePaid(MaxAd maxAd) {
        // Paid revenue is forwarded to MaxAdManager together with the MaxAd and the current
        // placement.
        MaxAdManager.sendEvent(
            17,
            mType,
            mPlaceId,
            "",
            false,
            maxAd);
      }
    });

    final int orientation = mActivity.getResources().getConfiguration().orientation;
    // Type 2 picks the landscape or portrait banner layout from the current orientation; type 1
    // uses the top layout.
    if (mType == 2) {
      if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        adContainer = mActivity.findViewById(R.id.banner_layout_landscape);
      } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        adContainer = mActivity.findViewById(R.id.banner_layout_portrait);
      }
    } else if (mType == 1) {
      // top
      adContainer = mActivity.findViewById(R.id.banner_layout_top);
    }

    // Get the adaptive banner height in DP for current orientation using the
    // non-deprecated
    // method.
    final int heightDp = MaxAdFormat.BANNER
        .getAdaptiveSize(mActivity)
        .getHeight();

    // The adaptive height is converted to pixels for the layout params; for example, 50 dp on a
    // density-2.0 screen gives about 100 px.
    final int heightPx = AppLovinSdkUtils.dpToPx(mActivity.getApplicationContext(), heightDp);
    maxAdView.setLayoutParams(
        new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            heightPx));

    maxAdView.setExtraParameter("adaptive_banner", "true");
    // The container is forced to the banner height only when DisplayHelper asks for it; otherwise
    // it keeps its own layout height.
    if (DisplayHelper.needsFixedBannerHeight(mActivity)) {
      adContainer.getLayoutParams().height = heightPx;
    }
    adContainer.addView(maxAdView);
    // The banner starts hidden with refresh stopped; showAd later restarts refresh and makes both
    // views visible.
    adContainer.setVisibility(View.GONE);
    maxAdView.setVisibility(View.GONE);
    maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
    maxAdView.stopAutoRefresh();

    loadAd();
  }

  @Override
  public boolean isReady(int type, String placeId) {
    // Both arguments are ignored; readiness is only the base class's loaded flag.
    return mIsLoaded;
  }

  @Override
  public void loadAd() {
    if (maxAdView != null) {
      AdEventReporter.reportEvent(
          "nf_max_lib",
          "ad_load",
          "load",
          "",
          "");

      // When an Amazon loader is present, the banner unit id comes from the params (the top key
      // for type 1, the other key otherwise), and the MAX view is not loaded directly here.
      if (MaxAdManager.getInstance().getAmazon() != null) {
        String unitId;
        if (mType == 1) {
          unitId = MaxAdManager.getInstance().ParaObject().getString("lib_amazon_b_top_unit_Id");
        } else {
          unitId = MaxAdManager.getInstance().ParaObject().getString("lib_amazon_b_unit_Id");
        }
        // One listener is created on first use and reused for every later banner load.
        if (amazonBannerListener == null) {
          amazonBannerListener = new AmazonAdListener() {};
        }

        MaxAdManager.getInstance().getAmazon().LoadBanner(unitId, amazonBannerListener);
      } else {
        maxAdView.loadAd();
      }
    }
  }

  @Override
  public void showAd(String placeId) {
    // When init is deferred (AutoInit 2), an Init message is posted with zero delay; this call
    // continues without waiting, and the status set below lets onAdLoaded finish the show later.
    if (AutoInit == 2 && !mIsInit) {
      MaxAdManager.getInstance().SendMessageDelayed(mMapKey, "Init", mType, 0);
    }

    mAdStatus = 1;

    // 是否有 PlaceId
    if (!placeId.isEmpty()) {
      mPlaceId = placeId;
    }
    // placeId must be non-null; an empty one keeps the previous placement, and if none was ever
    // set, the literal "null" is reported.
    if (StringUtils.isEmpty(mPlaceId)) {
      mPlaceId = "null";
    }

    boolean isReady = isReady();

    MaxAdManager.sendCheckEvent(
        8,
        mType,
        mPlaceId,
        "",
        false,
        null,
        isReady);

    if (!isReady) {
      return;
    }

    // Status 2 is recorded as soon as the banner is ready, before the activity, container and view
    // checks below.
    mAdStatus = 2;

    if (mActivity == null) {
      return;
    }
    if (adContainer == null) {
      return;
    }

    if (maxAdView == null) {
      return;
    }

    AdEventReporter.reportEvent(
        "nf_max_lib",
        "ad_show",
        mPlaceId,
        "",
        "");

    // 在显示之前调用加载开始自动刷新
    mActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // View changes must run on the UI thread; refresh is started before the views become
        // visible.
        try {
          if (maxAdView != null) {
            maxAdView.startAutoRefresh();
            maxAdView.setVisibility(View.VISIBLE);
          }
          if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
          }
        } catch (Exception ex) {
          // Exceptions are reported through NFNotification instead of being thrown from the UI
          // runnable.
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
    });
  }

  @Override
  public void closeAd() {
    // Only a shown banner (status 2) is hidden and reports ad_close, and refresh is paused only
    // once an ad has loaded. Status 3 is set in every case, so a later onAdLoaded pauses refresh
    // instead of showing.
    if (mAdStatus == 2) {
      if (mActivity != null && adContainer != null && maxAdView != null) {
        mActivity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            try {
              if (maxAdView != null) {
                if (mIsLoaded) {
                  maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                  maxAdView.stopAutoRefresh();
                }
                maxAdView.setVisibility(View.GONE);
              }

              if (adContainer != null)
                adContainer.setVisibility(View.GONE);
            } catch (Exception ex) {
              NFNotification.PushData(
                  "Firebase_Data_Log",
                  "LogException",
                  ex);
            }
          }
        });
      }

      AdEventReporter.reportEvent(
          "nf_max_lib",
          "ad_close",
          mPlaceId,
          "",
          "");
    }

    mAdStatus = 3;
  }

  @Override
  public void onPause() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public void onDestroy() {
    // The banner leaves its container and is destroyed with the activity.
    if (maxAdView != null) {
      // After this, maxAdView is null, so loadAd does nothing and showAd returns before touching
      // any view.
      adContainer.removeView(maxAdView);
      maxAdView.destroy();
      maxAdView = null;
    }
  }

  /**
   * Built lazily by loadAd the first time the Amazon path is taken.
   */
  private AmazonAdListener amazonBannerListener;
}
