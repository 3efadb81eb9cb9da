/*
 * Logs app start, pause, resume and purchase events to EventLogger under the nf_common_lib tag;
 * purchases carry the product id as the value, and every call passes 0 as the last argument.
 */
package core;

import remote.EventLogger;

/**
 * App events of the common lib: start, pause, resume and purchases.
 */
public class EventTracker {
    public void init() {
        EventLogger.logEvent("nf_common_lib", "app_init", "", 0);
    }

    public void onPause() {
        EventLogger.logEvent("nf_common_lib", "app_pause", "", 0);
    }

    public void onResume() {
        EventLogger.logEvent("nf_common_lib", "app_resume", "", 0);
    }

    public void onPurchased(String productId) {
        EventLogger.logEvent("nf_common_lib", "app_purchased", productId, 0);
    }
}
