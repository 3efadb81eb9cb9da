/*
 * No-op base for plug-in libs: init, event logging and the Amazon interstitial and banner loads do
 * nothing until a plug-in overrides them, so a plain instance can stand in where none is
 * registered.
 */
package bridge;

import amazon.AmazonAdListener;

import com.nf.adapter.BaseAdapter;
import com.nf.util.NFBundle;

/**
 * Base of the plug-in libs (firebase, amazon, ...). Each call does nothing here; a plug-in
 * overrides the ones it serves.
 */
public class LibAdapter extends BaseAdapter {
    public void init() {
    }

    public void logEvent(String event, NFBundle params) {
    }

    public void LoadInterstitial(String unitId, AmazonAdListener listener) {
    }

    public void LoadBanner(String unitId, AmazonAdListener listener) {
    }
}
