/*
 * Lazy, synchronized registry of the common lib's singletons: each is created on its first getter
 * call and kept for the life of the process. getFirebase and getAdManager ask AdapterManager on
 * every call, so a plug-in registered later replaces the plain fallback from then on; each
 * fallback is created once and reused. createWebViewDialog is the exception and returns a new
 * dialog every time.
 */
package core;

import com.nf.ad.AdBase;
import com.nf.adapter.AdapterManager;
import com.nf.service.ConfigLoader;
import com.nf.service.SplashController;

import bridge.LibAdapter;

import webview.WebViewDialog;

/**
 * The process singletons of the common lib, created on first use.
 */
public class Services {
    private static AdapterManager adapterManager;
    private static SplashController splashController;
    private static ConfigLoader configLoader;
    private static EventTracker eventTracker;
    private static RemoveAdState removeAdState;
    private static LibAdapter plainFirebase;
    private static AdBase plainAdManager;

    /**
     * Synchronized on the Services class, so two threads cannot create two managers.
     */
    public static synchronized AdapterManager getAdapterManager() {
        if (adapterManager == null) {
            adapterManager = new AdapterManager();
        }
        return adapterManager;
    }

    public static synchronized SplashController getSplashController() {
        if (splashController == null) {
            splashController = new SplashController();
        }
        return splashController;
    }

    public static synchronized ConfigLoader getConfigLoader() {
        if (configLoader == null) {
            configLoader = new ConfigLoader();
        }
        return configLoader;
    }

    public static synchronized EventTracker getEventTracker() {
        if (eventTracker == null) {
            eventTracker = new EventTracker();
        }
        return eventTracker;
    }

    public static synchronized RemoveAdState getRemoveAdState() {
        if (removeAdState == null) {
            removeAdState = new RemoveAdState();
        }
        return removeAdState;
    }

    // The "nf_firebase_lib" plug-in, or a plain LibAdapter that does nothing when none is registered.
    public static synchronized LibAdapter getFirebase() {
        // Looked up on every call rather than cached, so callers that ask again after registration
        // get the real plug-in.
        LibAdapter firebase = getAdapterManager().getFirebaseLib();
        if (firebase != null) {
            return firebase;
        }
        // The fallback is kept, so repeated calls without a plug-in return the same no-op
        // instance.
        if (plainFirebase == null) {
            plainFirebase = new LibAdapter();
        }
        return plainFirebase;
    }

    // The "nf_ad_lib" ad lib, or a plain AdBase that has no ad when none is registered.
    public static synchronized AdBase getAdManager() {
        // Same lookup-then-fallback rule as getFirebase; the key matches the one MaxAdManager
        // registers under.
        AdBase ad = getAdapterManager().getAd("nf_ad_lib");
        if (ad != null) {
            return ad;
        }
        if (plainAdManager == null) {
            plainAdManager = new AdBase();
        }
        return plainAdManager;
    }

    public static WebViewDialog createWebViewDialog() {
        // Neither cached nor synchronized: every call builds a fresh dialog.
        return new WebViewDialog();
    }
}
