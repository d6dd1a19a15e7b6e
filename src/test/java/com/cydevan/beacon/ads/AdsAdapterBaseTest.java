/*
 * Shows a vungle interstitial, puts its ad screen in the background for 6 s, then closes it. The
 * dismissal results must report both the whole time shown and the background part.
 */
package com.cydevan.beacon.ads;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.ads.AdScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsAdapterBaseTest extends AdsTestBase {
    @Test
    public void dismissalCarriesAdAndBackgroundDurations() {
        AdsSdk slot = new AdsSdk("vungle", AdsSdk.AdType.INTERSTITIAL, listener);
        slot.load("{\"appId\":\"app-3\",\"zoneId\":\"DURATION\"}");
        idle(0);
        long shown = SystemClock.uptimeMillis();
        slot.show();
        ActivityController<AdScreenActivity> screen = launchAdScreen();
        // Advances the looper clock to 1 s after the show.
        idleUntil(shown + 1000);
        // The user leaves the app for 6 s while the ad is up.
        screen.pause().stop();
        idle(6000);
        screen.restart().resume();
        idleUntil(shown + 7500);
        tap(screen.get(), "close");
        // The 7500 ms from show to close include the 6000 ms spent paused and stopped.
        assertEquals(7500L, results.get("adDuration"));
        assertEquals(6000L, results.get("backgroundDuration"));
    }
}
