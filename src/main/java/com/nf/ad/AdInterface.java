/*
 * Holds the shared state and timing rules of one configured ad: subclasses supply init, load, show
 * and readiness, and report SDK callbacks through the On* methods, which set mIsLoaded and the
 * showing flag. TryLoadAd schedules loads on the main looper with at most one pending. checkCd
 * gates shows by the time since updateCd, and checkNewUser gates them by the time since install.
 * OnSdkClose does not touch the cooldown; only updateCd starts it.
 */
package com.nf.ad;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.nf.model.NFParamAd;

import util.TimeHelper;

/**
 * Base of the ad objects of one config entry. mAdStatus: 1 show asked, 2 shown, 3 closed.
 */
public abstract class AdInterface {
    // Delay of a retried load, TryLoadAd(0).
    public static final long RETRY_DELAY = 5000L;

    protected Activity mActivity;
    protected NFParamAd mParamAd;
    public int mType;
    public String mMapKey;
    public int AutoInit;
    protected String mPlaceId = "";
    public boolean mIsInit = false;
    protected boolean mIsLoaded = false;
    protected boolean mIsLoading = false;
    protected int mAdStatus = 0;
    protected long mShowTime = 0;
    /**
     * -1 means no close has been recorded yet, so checkCd passes until updateCd first runs.
     */
    private long mCloseTime = -1;
    private boolean mShowing = false;
    /**
     * Bound to the main looper, so delayed loads and the mIsLoading reset run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AdInterface(Activity activity, NFParamAd paramAd, int type) {
        mActivity = activity;
        mParamAd = paramAd;
        mType = type;
        // Copied from the config; MaxAdManager reads it to decide whether initAd waits for the
        // first show.
        AutoInit = paramAd.mAutoInit;
    }

    public abstract void initAd();

    public abstract void loadAd();

    public abstract void showAd(String placeId);

    public abstract boolean isReady(int type, String placeId);

    public boolean isReady() {
        // Uses the entry's own type and the place id set by the subclass.
        return isReady(mType, mPlaceId);
    }

    public void closeAd() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public String GetAdUnitId() {
        return mParamAd.mUnitId;
    }

    // Loads on the main handler, one load pending at a time: -1 now, 0 after RETRY_DELAY, else
    // after ms.
    public void TryLoadAd(long ms) {
        // A second call while a load is pending is dropped, whatever delay it asks for.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // Examples: -1 gives 0 ms, 0 gives 5000 ms, and 3000 stays 3000 ms.
        long delay = ms == -1 ? 0 : ms == 0 ? RETRY_DELAY : ms;
        mHandler.postDelayed(() -> {
            // Cleared before loadAd, so loadAd or its failure path can schedule the next retry.
            mIsLoading = false;
            loadAd();
        }, delay);
    }

    public void OnAdLoaded() {
        mIsLoaded = true;
    }

    public void OnAdLoadFailed() {
        mIsLoaded = false;
    }

    public void OnAdShowing() {
        mShowing = true;
    }

    public void OnSdkImpression() {
        // An impression uses up the loaded ad, so the next show needs a fresh load.
        mIsLoaded = false;
    }

    public void OnSdkClose() {
        mShowing = false;
        mAdStatus = 3;
    }

    public void OnSdkImpressionFailed() {
        mShowing = false;
    }

    // An ad of this entry is on screen.
    public boolean CheckShowEdStatus() {
        return mShowing;
    }

    public void updateCd() {
        mCloseTime = TimeHelper.now();
    }

    // Whether the cooldown since the last close has passed.
    public boolean checkCd() {
        // Example: with mCd 30 and a close at 100000 ms, shows pass again from 130000 ms; mCd 0
        // always passes.
        return mCloseTime < 0 || TimeHelper.now() - mCloseTime >= mParamAd.mCd * 1000L;
    }

    // Whether the player is still inside the new-user time after install.
    public boolean checkNewUser() {
        // Zero or negative turns the new-user window off.
        if (mParamAd.mNewUserTime <= 0) {
            return false;
        }
        try {
            long installed = mActivity.getPackageManager()
                    .getPackageInfo(mActivity.getPackageName(), 0).firstInstallTime;
            // Example: mNewUserTime 3600 treats the first hour after install as new-user time.
            return System.currentTimeMillis() - installed < mParamAd.mNewUserTime * 1000L;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package cannot be found, the player counts as not new.
            return false;
        }
    }
}
