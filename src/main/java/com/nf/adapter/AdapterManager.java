/*
 * Keeps a string-keyed registry of adapters and hands them out cast to whatever interface the
 * caller needs. init stores the activity, loads the config, then tries to create each optional
 * manager by reflection and registers only those that exist. The lazy getters cache the Firebase
 * and billing libs after the first successful lookup. The init methods look an adapter up and call
 * Init(activity) on it, skipping absent ones. setActivity or init must run before the reflective
 * loaders, since they pass the stored activity.
 */
package com.nf.adapter;

import android.app.Activity;

import bridge.AdapterInterface;
import bridge.LibAdapter;

import com.nf.ad.AdBase;
import com.nf.service.JniService;

import core.Services;

import java.util.HashMap;
import java.util.Map;

import pay.BillingLib;

import util.ReflectHelper;

public class AdapterManager {

  private final Map<String, BaseAdapter> adapters = new HashMap<>();

  /**
   * 注册 Adapter
   *
   * @param mapKey  键值
   * @param adapter 适配器
   */
  public void registerAdapter(String mapKey, BaseAdapter adapter) {
    // A second registration under the same key replaces the first; the load methods overwrite
    // entries the same way.
    adapters.put(mapKey, adapter);
  }

  public AdapterInterface getAdapter(String mapKey) {
    if (adapters.containsKey(mapKey)) {
      // The cast throws ClassCastException when the entry under mapKey does not implement
      // AdapterInterface; an absent key gives null.
      return (AdapterInterface) adapters.get(mapKey);
    }
    return null;
  }

  String localNotificationClass = "com.push.service.LocalNotification";

  String getInstanceName = "getInstance";
  Class[] getInstanceParamTypes = {int.class, String.class};

  public boolean hasHippoMutualPush() {
    // Creates an instance only to test that the class is present; the object itself is not kept.
    Object hippoMutualPush = ReflectHelper.createInstance(
      "com.nf.hippo.mutual.HPMutualPush", getInstanceName, activity);
    return hippoMutualPush != null;
  }

  public boolean hasNFLocation() {
    Object nfLocation = ReflectHelper.createInstance(
      "com.nf.location.NFLocation", getInstanceName, activity);
    return nfLocation != null;
  }

  public AdBase getAd(String mapKey) {
    if (adapters.containsKey(mapKey)) {
      return (AdBase) adapters.get(mapKey);
    }
    return null;
  }

  public BaseAdapter getBaseAdapter(String mapKey) {
    if (adapters.containsKey(mapKey)) {
      return adapters.get(mapKey);
    }
    return null;
  }

  LibAdapter firebaseLib;

  public LibAdapter getFirebaseLib() {
    // Only a lib that was found is cached; while the key is missing, the lookup repeats on each
    // call.
    if (firebaseLib == null) {
      firebaseLib = getLibByName("nf_firebase_lib");
    }
    return firebaseLib;
  }

  public LibAdapter getLibByName(String mapKey) {
    if (adapters.containsKey(mapKey)) {
      return (LibAdapter) adapters.get(mapKey);
    }
    return null;
  }

  BillingLib googleBillingLib;

  public BillingLib getGoogleBillingLib() {
    if (googleBillingLib == null) {
      // nf_google_pay_lib wins over nf_google_play_lib when both are registered; the chosen lib is
      // tagged with libType 2 or 1 respectively and cached, and with neither key the result stays
      // null.
      if (adapters.containsKey("nf_google_pay_lib")) {
        googleBillingLib = (BillingLib) adapters.get("nf_google_pay_lib");
        googleBillingLib.libType = 2;
      } else if (adapters.containsKey("nf_google_play_lib")) {
        googleBillingLib = (BillingLib) adapters.get("nf_google_play_lib");
        googleBillingLib.libType = 1;
      }
    }
    return googleBillingLib;
  }

  private Activity activity;

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  public void loadBytePlusManager() {
    Object obj = ReflectHelper.createInstance(
        "com.nf.byteplus.BytePlusManager", getInstanceName, activity);
    if (obj != null) {
      adapters.put("nf_byteplus_lib", (BaseAdapter) obj);
    }
  }

  public void loadGooglePlayCoreManager() {
    Object obj = ReflectHelper.createInstance(
        "com.nf.google.GooglePlayCoreManager", getInstanceName, activity);
    if (obj != null) {
      adapters.put("nf_google_play_core_lib", (BaseAdapter) obj);
    }
  }

  public void loadGooglePlayGamesManager() {
    Object obj = ReflectHelper.createInstance(
        "com.nf.google.NFGPGames", getInstanceName, activity);
    if (obj != null) {
      adapters.put("nf_google_play_games_lib", (BaseAdapter) obj);
    }
  }

  public void loadHippoAnalytics() {
    Object obj = ReflectHelper.createInstance(
        "com.nf.hippo.analytics.HPAnalytics", getInstanceName, activity);
    if (obj != null) {
      adapters.put("HippoAnalytics", (BaseAdapter) obj);
    }
  }

  public void loadLocalNotification() {
    Object obj = ReflectHelper.createInstance(
      localNotificationClass, getInstanceName, activity);
    if (obj != null) {
      adapters.put("LocalNotification", (BaseAdapter) obj);
    }
  }

  /**
   * Loads the config and registers the optional libs present. Called once from
   * SplashController.init.
   */
  public void init(Activity activity) {
    // The activity is stored first because every reflective loader below passes it to
    // createInstance.
    setActivity(activity);
    Services.getConfigLoader().loadConfig(activity);
    Services.getConfigLoader().checkConfigLoaded();
    // Each loader registers its manager only when createInstance returns non-null, so an optional
    // lib that is missing leaves no entry.
    loadBytePlusManager();
    loadGooglePlayCoreManager();
    loadGooglePlayGamesManager();
    loadHippoAnalytics();
    loadLocalNotification();
  }

  public boolean isDebug() {
    return JniService.isDebug;
  }

  public void initPlatform() {
    initAdapter(getAd("nf_ad_lib"));
  }

  public void initIap() {
    initAdapter(getGoogleBillingLib());
  }

  public void initIapDelayed() {
    initIap();
  }

  public void initFcm() {
    initAdapter(getBaseAdapter("nf_fcm_lib"));
  }

  public void initBugly() {
    initAdapter(getBaseAdapter("nf_bugly_lib"));
  }

  // The billing lib: it owns messages 6602 and 6603.
  public BaseAdapter getDefaultAdapter() {
    return getGoogleBillingLib();
  }

  private void initAdapter(BaseAdapter adapter) {
    // A null adapter, for example one whose key was never registered, is skipped without error.
    if (adapter != null) {
      adapter.Init(activity);
    }
  }
}
