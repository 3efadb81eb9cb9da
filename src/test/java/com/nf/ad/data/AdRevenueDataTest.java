/*
 * After a rewarded show, the subscribed handler sees the revenue event as "max_reward 0.0025". The
 * next AdRevenueData.Create then returns that very object with its unit, platform and revenue
 * cleared. This shows that the object is recycled once dispatch ends.
 */
package com.nf.ad.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import billing.Store;

import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;
import com.nf.service.JniService;

import game.GameRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueDataTest {
    private AdRevenueData paid;
    private String seen;

    /**
     * Called by name through Subscribe, so it must stay public and take an NFEvent.
     */
    public void LogAdRevenue(NFEvent e) {
        paid = (AdRevenueData) e.getObject(0);
        seen = paid.adUnitId + " " + paid.revenue;
    }

    @Test
    public void createGivesClearedObjectAfterRecycledRevenue() {
        Store.reset();
        GameRun.start();
        NFNotification.Subscribe("Ad_Revenue", this, "LogAdRevenue");
        JniService.showAd(4, "revive", 0, 0);
        // Runs pending work so the show and its revenue push finish before the check.
        GameRun.idle(100);
        assertEquals("max_reward 0.0025", seen);

        AdRevenueData data = AdRevenueData.Create();
        assertSame("the recycled one", paid, data);
        assertNull(data.adUnitId);
        assertNull(data.adPlatform);
        assertEquals(0d, data.revenue, 0);
    }
}
