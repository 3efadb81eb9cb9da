/*
 * Builds and drives the AppLovin MAX ads. Init reads the config's Ad.Ads map, creates one
 * AdInterface per entry from its Kind, and initializes the entries whose AutoInit is not 2. The
 * game's show, load, check and close calls go to the first ad of the requested type in config
 * order, and lifecycle calls go to every ad. AutoInit 2 ads are initialized on first show through
 * a message posted on the SplashController handler and handled by myHandleMessage. sendEvent and
 * sendCheckEvent report events to Unity as pooled AdInfo objects, and event 17 also pushes revenue
 * data.
 */
package maxad;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import bridge.LibAdapter;

import com.alibaba.fastjson.JSONObject;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.nf.ad.AdBase;
import com.nf.ad.AdInfo;
import com.nf.ad.AdInterface;
import com.nf.ad.data.AdRevenueData;
import com.nf.applovin.ad.AdBanner;
import com.nf.applovin.ad.AdInterstitial;
import com.nf.applovin.ad.AdNativeBanner;
import com.nf.applovin.ad.AdReward;
import com.nf.applovin.ad.AdSplash;
import com.nf.model.NFParamAd;
import com.nf.notification.NFNotification;
import com.nf.service.UnitySendMessage;

import core.Services;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import util.Logger;

/**
 * The AppLovin MAX ad lib ("nf_ad_lib"): one ad object per entry of the config's "Ad" section,
 * reached by ad type.
 */
public class MaxAdManager extends AdBase {
    // What of the messages this lib sends itself through the SplashController handler.
    public static final int MSG_AD = 2001;

    private static MaxAdManager instance;
    /**
     * LinkedHashMap keeps config order, so getAdByType returns the earliest entry when two entries
     * share a type.
     */
    private final Map<String, AdInterface> ads = new LinkedHashMap<>();
    /**
     * The last load error per ad type, used up by the next event 2 sent to the game for that type.
     */
    private final Map<Integer, MaxError> loadErrors = new HashMap<>();

    public static synchronized MaxAdManager getInstance() {
        if (instance == null) {
            instance = new MaxAdManager();
            // Registered only on first creation, so AdapterManager always holds this same
            // instance.
            Services.getAdapterManager().registerAdapter("nf_ad_lib", instance);
        }
        return instance;
    }

    @Override
    public void Init(Activity activity) {
        mActivity = activity;
        // The config must be loaded before Init; without an Ad section no ads are created and
        // isInit stays unset.
        mParaObject = Services.getConfigLoader().getConfig().getJSONObject("Ad");
        if (mParaObject == null) {
            Logger.error("nf_max_lib", "Ad config is null");
            return;
        }
        JSONObject entries = mParaObject.getJSONObject("Ads");
        for (String key : entries.keySet()) {
            JSONObject entry = entries.getJSONObject(key);
            NFParamAd param = new NFParamAd(entry);
            // The type number comes from the entry's Type field, not from Kind, so the config
            // decides which number Unity uses for each ad.
            AdInterface ad = create(param, entry.getIntValue("Type"));
            if (ad == null) {
                Logger.warn("nf_max_lib", "unknown ad kind: ", param.mKind);
                continue;
            }
            // The map key is stored on the ad so that a posted message can find the ad again.
            ad.mMapKey = key;
            ads.put(key, ad);
            // AutoInit 2 postpones initAd until the first showAd.
            if (ad.AutoInit != 2) {
                ad.initAd();
            }
        }
        // Set even when some entries were skipped as unknown kinds.
        isInit = true;
    }

    private AdInterface create(NFParamAd param, int type) {
        // String.valueOf turns a null Kind into "null", which matches no case and gives null
        // instead of throwing.
        switch (String.valueOf(param.mKind)) {
            case "banner": return new AdBanner(mActivity, param, type);
            case "interstitial": return new AdInterstitial(mActivity, param, type);
            case "reward": return new AdReward(mActivity, param, type);
            case "native": return new AdNativeBanner(mActivity, param, type);
            case "app_open": return new AdSplash(mActivity, param, type);
            default: return null;
        }
    }

    // Starts the AppLovin SDK; the app-open ad is ready only after this.
    @Override
    public void initSdk() {
        // The callback only logs; nothing here waits for the SDK to finish.
        AppLovinSdk.getInstance(mActivity).initializeSdk(
                config -> Logger.info("nf_max_lib", "AppLovin SDK initialized"));
    }

    private AdInterface getAdByType(int type) {
        // A linear scan in config order; the first match wins.
        for (AdInterface ad : ads.values()) {
            if (ad.mType == type) {
                return ad;
            }
        }
        // Every miss logs a warning, readiness checks included.
        Logger.warn("nf_max_lib", "no ad of type ", Logger.toStr(type));
        return null;
    }

    @Override
    public void showAd(int type, String cp) {
        AdInterface ad = getAdByType(type);
        if (ad == null) {
            return;
        }
        // Init is posted with zero delay and runs on a later handler turn; the show below still
        // runs at once.
        if (ad.AutoInit == 2 && !ad.mIsInit) {
            SendMessageDelayed(ad.mMapKey, "Init", type, 0);
        }
        ad.showAd(cp);
    }

    @Override
    public void onLoadAD(int type, String cp) {
        AdInterface ad = getAdByType(type);
        if (ad == null) {
            return;
        }
        // An initialized ad loads now through TryLoadAd(-1); otherwise only initAd is called and
        // no load is asked for here.
        if (ad.mIsInit) {
            ad.TryLoadAd(-1);
        } else {
            ad.initAd();
        }
    }

    @Override
    public boolean checkAD(int type, String cp) {
        AdInterface ad = getAdByType(type);
        // A type with no ad counts as not ready.
        return ad != null && ad.isReady(type, cp);
    }

    @Override
    public void closeAd(int type) {
        AdInterface ad = getAdByType(type);
        if (ad != null) {
            ad.closeAd();
        }
    }

    @Override
    public void onPause() {
        // Forwarded to every ad, initialized or not.
        for (AdInterface ad : ads.values()) {
            ad.onPause();
        }
    }

    @Override
    public void onResume() {
        for (AdInterface ad : ads.values()) {
            ad.onResume();
        }
    }

    @Override
    public void onDestroy() {
        for (AdInterface ad : ads.values()) {
            ad.onDestroy();
        }
    }

    // Loads the ad now, for a show that came before its load.
    public void ChangeScene(AdInterface ad) {
        ad.TryLoadAd(-1);
    }

    public LibAdapter getAmazon() {
        return Services.getAdapterManager().getLibByName("nf_amazon_lib");
    }

    // Kept until the next not-ready answer of that type.
    public void saveLoadError(MaxError error, int type) {
        // A newer error for the same type replaces the older one.
        loadErrors.put(type, error);
    }

    // Runs action for the ad under mapKey after delay, through the SplashController handler.
    public void SendMessageDelayed(String mapKey, String action, int type, long delay) {
        // Message.obtain takes a pooled Message, and getData creates its Bundle when first asked.
        Message msg = Message.obtain();
        msg.what = MSG_AD;
        Bundle data = msg.getData();
        data.putString("mapKey", mapKey);
        data.putString("action", action);
        data.putInt("type", type);
        Services.getSplashController().postMessageDelayed(msg, delay);
    }

    @Override
    public void myHandleMessage(Message msg) {
        // Only MSG_AD is acted on; any other message is left untouched.
        if (msg.what != MSG_AD) {
            return;
        }
        AdInterface ad = ads.get(msg.getData().getString("mapKey"));
        // Init is the only action; unknown keys or actions are dropped without notice.
        if (ad != null && "Init".equals(msg.getData().getString("action"))) {
            ad.initAd();
        }
    }

    public static void sendEvent(int event, int type, String place, String extra, boolean notifyGame, MaxAd ad) {
        // Plain events always report isReady as false.
        send(event, type, place, extra, notifyGame, ad, false);
    }

    public static void sendCheckEvent(int event, int type, String place, String extra, boolean notifyGame,
                                      MaxAd ad, boolean isReady) {
        // Carries the readiness answer that a check produced.
        send(event, type, place, extra, notifyGame, ad, isReady);
    }

    private static void send(int event, int type, String place, String extra, boolean notifyGame, MaxAd ad,
                             boolean isReady) {
        Logger.info("nf_max_lib", Logger.adTypeName(type), " event:", Logger.toStr(event), " place:", place,
                " ready:", isReady);
        // With notifyGame false, only the log line and the revenue step run.
        if (notifyGame) {
            AdInfo info = AdInfo.Create();
            info.mType = type;
            info.mStatus = event;
            info.mPlaceId = place;
            info.mExtra = extra;
            info.mIsReady = isReady;
            // remove clears the slot, so each stored error reaches Unity once. Example: after
            // saveLoadError for type 3, a send of event 2 for type 3 copies that error's code and
            // message and empties the slot.
            MaxError error = event == 2 ? getInstance().loadErrors.remove(type) : null;
            if (error != null) {
                info.mErrorCode = error.getCode();
                info.mErrorMsg = error.getMessage();
            }
            UnitySendMessage.OnVideoAdReward(info);
            // Back in the pool and cleared on reuse, so OnVideoAdReward must be done with the
            // object before it returns.
            info.Recycle();
        }
        // Revenue is pushed for event 17 with a MaxAd even when the game is not notified.
        if (event == 17 && ad != null) {
            AdRevenueData data = AdRevenueData.Create();
            data.adPlatform = "applovin_max";
            data.currency = "USD";
            data.revenue = ad.getRevenue();
            data.adType = ad.getFormat().getLabel();
            data.adUnitId = ad.getAdUnitId();
            data.networkName = ad.getNetworkName();
            data.adPlacementName = ad.getPlacement();
            NFNotification.PushData("Ad_Revenue", "LogAdRevenue", data);
            // Recycled right after the push, so the notification must be done with the data before
            // PushData returns.
            data.Recycle();
        }
    }
}
