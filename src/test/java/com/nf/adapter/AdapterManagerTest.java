/*
 * Checks which libs a started game registers and which billing lib getGoogleBillingLib picks. The
 * started app has the ad lib, plus the pay lib tagged libType 2. The other listed keys are absent
 * and give null. A play lib registered alone becomes the billing lib with libType 1. With both
 * registered, the pay lib wins even though the play lib came first.
 */
package com.nf.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import billing.Store;

import com.nf.pay.GooglePayService;

import core.Services;

import game.GameRun;

import maxad.MaxAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pay.BillingLib;

@RunWith(RobolectricTestRunner.class)
public class AdapterManagerTest {
    @Before
    public void setUp() {
        Store.reset();
        GameRun.start();
    }

    /**
     * A BillingLib whose purchase and subscription calls do nothing, registered under the play lib
     * key.
     */
    public static class PlayLib extends BillingLib {
        public void purchase(int payId) { }

        public void purchaseInApp(int payId) { }

        public void subscribe(int payId) { }

        public void checkSubscriptions() { }
    }

    @Test
    public void startRegistersTheLibsByKeyAndSkipsAbsentOnes() {
        AdapterManager manager = Services.getAdapterManager();
        assertSame(MaxAdManager.getInstance(), manager.getAd("nf_ad_lib"));
        assertSame(GooglePayService.getInstance(), manager.getGoogleBillingLib());
        assertEquals(2, GooglePayService.getInstance().libType);
        for (String key : new String[]{"nf_byteplus_lib", "nf_google_play_core_lib", "nf_google_play_games_lib",
                "HippoAnalytics", "LocalNotification", "nf_firebase_lib"}) {
            assertNull(key, manager.getBaseAdapter(key));
        }
        // getAdapter also gives null for the fcm key.
        assertNull(manager.getAdapter("nf_fcm_lib"));
    }

    @Test
    public void payLibIsPreferredToPlayLib() {
        // A fresh manager rather than the one from Services, so only the registrations below
        // count.
        AdapterManager manager = new AdapterManager();
        PlayLib play = new PlayLib();
        manager.registerAdapter("nf_google_play_lib", play);
        assertSame(play, manager.getGoogleBillingLib());
        assertEquals(1, play.libType);

        manager = new AdapterManager();
        // Resets the shared singleton's libType so the check below shows that this registration
        // sets it again.
        GooglePayService.getInstance().libType = 0;
        manager.registerAdapter("nf_google_play_lib", play);
        manager.registerAdapter("nf_google_pay_lib", GooglePayService.getInstance());
        assertSame(GooglePayService.getInstance(), manager.getGoogleBillingLib());
        assertEquals(2, GooglePayService.getInstance().libType);
    }
}
