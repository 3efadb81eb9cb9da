// Stand-in for the AppLovin MAX SDK: shared load/show logic of the stand-in ad classes, and the base
// of the full-screen ones (not a real SDK class).
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class MaxStub {
    public static final int ERROR_LOAD = -1; // ad unit id missing
    public static final int ERROR_DISPLAY = -2; // show without a loaded ad
    /**
     * Every impression reports this same fixed revenue, whereas in the real SDK each impression
     * carries its own value.
     */
    public static final double REVENUE = 0.0025;

    public final String adUnitId;
    public MaxAdListener listener;
    public MaxAdRevenueListener revenueListener;
    private final MaxAdFormat format;
    private Ad loaded; // loaded and not yet shown

    public MaxStub(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    // Every callback runs later on the main looper.
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static MaxError error(int code, String message) {
        return new MaxError() {
            public int getCode() { return code; }
            public String getMessage() { return message; }
        };
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        load(false);
    }

    // Answers loaded(ad), or failed(error) when the ad unit id is missing.
    public void load(Consumer<MaxAd> ok, Consumer<MaxError> failed) {
        if (adUnitId == null || adUnitId.isEmpty()) {
            post(() -> failed.accept(error(ERROR_LOAD, "Ad unit id is empty")));
            return;
        }
        Ad ad = new Ad();
        // Every load with a non-empty id succeeds on the next main-looper turn, unlike the real
        // SDK, where a load can fail for no fill or network errors.
        post(() -> {
            loaded = ad;
            ok.accept(ad);
        });
    }

    // Load answered to the MaxAdListener; paidAtLoad also sends the revenue (banner).
    public void load(boolean paidAtLoad) {
        load(ad -> {
            if (listener != null) listener.onAdLoaded(ad);
            if (paidAtLoad) paid(ad);
        }, e -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, e);
        });
    }

    // Consumes the loaded ad: displayed, revenue, during (reward steps), hidden; or display failed.
    public void show(String placement, Consumer<MaxAd> during) {
        Ad ad = loaded;
        loaded = null;
        post(() -> {
            MaxAdListener l = listener;
            if (ad == null) {
                Ad none = new Ad();
                none.placement = placement;
                if (l != null) l.onAdDisplayFailed(none, error(ERROR_DISPLAY, "Ad is not ready"));
                return;
            }
            ad.placement = placement;
            if (l != null) l.onAdDisplayed(ad);
            paid(ad);
            if (during != null) during.accept(ad);
            // Hidden comes straight after the other steps in the same posted task, whereas the
            // real SDK sends it only when the user closes the ad.
            if (l != null) l.onAdHidden(ad);
        });
    }

    // Drops the loaded ad if it is this one.
    public void forget(MaxAd ad) {
        if (loaded == ad) loaded = null;
    }

    private void paid(MaxAd ad) {
        if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
    }

    public static MaxReward reward(String label, int amount) {
        return new MaxReward() {
            public String getLabel() { return label; }
            public int getAmount() { return amount; }
        };
    }

    private final class Ad implements MaxAd {
        String placement; // set at show

        public String getAdUnitId() { return adUnitId; }
        public double getRevenue() { return REVENUE; }
        public String getNetworkName() { return "AppLovin"; }
        public MaxAdFormat getFormat() { return format; }
        public String getPlacement() { return placement; }
    }
}
