/*
 * Checks force-close on full-screen ads of two networks. The close view must appear exactly when
 * the configured delay ends. Tapping it finishes the ad screen and reports a completed dismissal
 * that carries force-close details.
 */
package com.cydevan.beacon.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.ads.AdScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class ForceCloseControllerTest extends AdsTestBase {
    /**
     * A JSON boolean and number here, where the other ad tests pass strings; this closes each
     * test's config.
     */
    private static final String FORCE_CLOSE = "\"forceCloseEnabled\":true,\"forceCloseDelay\":5000}";

    @Test
    public void unityAdsReportsTheForceCloseOnce() {
        forceClose(new AdsSdk("unityads", AdsSdk.AdType.INTERSTITIAL, listener),
                "{\"appId\":\"game-2\",\"zoneId\":\"fc\"," + FORCE_CLOSE);
    }

    @Test
    public void vungleRewardedCompletesOnForceClose() {
        forceClose(new AdsSdk("vungle", AdsSdk.AdType.REWARDVIDEO, listener),
                "{\"appId\":\"app-2\",\"zoneId\":\"FC\"," + FORCE_CLOSE);
    }

    private void forceClose(AdsSdk slot, String config) {
        slot.load(config);
        idle(0);
        long shown = SystemClock.uptimeMillis();
        slot.show();
        AdScreenActivity screen = launchAdScreen().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // At 4999 ms after the show, only the ad's own view is in the content. One more
        // millisecond reaches the 5000 ms delay and adds the close view at index 1.
        idleUntil(shown + 4999);
        assertEquals(1, content.getChildCount());
        idle(1);
        content.getChildAt(1).performClick();
        idle(0);
        assertTrue(screen.isFinishing());
        assertEquals(1, content.getChildCount());
        // No click or hidden event appears: the force-close counts as a completed dismissal.
        assertEquals(Arrays.asList("ready true", "shown", "dismissed true"), events);
        assertEquals(true, results.get("forceCloseShown"));
        assertEquals(true, results.get("forceCloseClicked"));
        assertEquals(5000L, results.get("forceCloseDelay"));
    }
}
