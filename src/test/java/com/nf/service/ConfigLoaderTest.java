/*
 * Checks how ConfigLoader reads its JSON configuration. It loads from assets when they can be read
 * and otherwise falls back to the raw resource, and it answers 0 or null for keys that are not
 * there. missing() wraps the application context so that reading assets throws, and optionally
 * reading resources throws too, which forces each fallback. log() is subscribed by name to
 * NFNotification and keeps the last report, so the miss report can be compared as text.
 */
package com.nf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import billing.Store;

import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;

import core.Services;

import game.GameRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigLoaderTest {
    private Context app;
    private String report;

    @Before
    public void setUp() {
        Store.reset();
        // The application context comes from a fresh start-up, so the Services loader has already
        // read the real assets.
        app = GameRun.start().activity.getApplication();
    }

    /**
     * This method is public because NFNotification is given the method by name and calls it from
     * outside; the report is the event name, a space, then its first object.
     */
    public void log(NFEvent e) {
        report = e.mEvent + " " + e.getObject(0);
    }

    // The app's context without its assets, and without its resources too when noRaw.
    private Context missing(boolean noRaw) {
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                throw new IllegalStateException("no asset");
            }

            @Override
            public Resources getResources() {
                if (noRaw) {
                    throw new IllegalStateException("no raw");
                }
                return super.getResources();
            }
        };
    }

    @Test
    public void assetConfigLoadsAndAnswersOtherValues() {
        ConfigLoader config = Services.getConfigLoader();
        assertTrue(config.configLoaded);
        // The Pay section holds three entries; the value 10 is read through both getters as the
        // int 10 and as the string "10".
        assertEquals(3, config.getConfig().getJSONObject("Pay").size());
        assertEquals(10, config.getOtherInt("lock_screen_time_double"));
        assertEquals(10, config.getInt("lock_screen_time_double"));
        assertEquals("10", config.getOtherString("lock_screen_time_double"));
        assertEquals(0, config.getOtherInt("absent"));
        assertEquals(0, config.getInt("absent"));
        assertNull(config.getOtherString("absent"));
    }

    @Test
    public void rawConfigLoadsWithoutAssetAndTheMissReportIsPushed() {
        NFNotification.Subscribe("Firebase_Data_Log", this, "log");
        // A new loader is used rather than the Services one, so it reads through the wrapped
        // context.
        ConfigLoader config = new ConfigLoader();
        config.loadConfig(missing(false));
        // After the raw fallback configLoaded stays false, yet the values can still be read.
        assertFalse(config.configLoaded);
        assertEquals(10, config.getOtherInt("lock_screen_time_double"));
        // checkConfigLoaded pushes the asset miss through Firebase_Data_Log, naming the
        // nf_config.json file.
        config.checkConfigLoaded();
        assertEquals("LogExceptionStr nf_ read String From Asset error:nf_config.json", report);
    }

    @Test
    public void loadConfigThrowsWhenBothAreUnreadable() {
        // When neither source can be read, the exception from the wrapped context propagates out
        // of loadConfig.
        assertThrows(RuntimeException.class, () -> new ConfigLoader().loadConfig(missing(true)));
    }
}
