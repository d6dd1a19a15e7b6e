/*
 * Exercises Moloco banner, interstitial and two rewarded slots, where a load without markup fails.
 * It checks listener events, bid tokens, and the privacy and load lines logged under the Moloco
 * tag. The config helper builds each zone's JSON with markup "bid-" plus the zone id, so zone r
 * loads bid-r.
 */
package com.cydevan.beacon.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Its own sandbox (the extra package), so Moloco's one-time init starts fresh here. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.moloco")
public class MolocoTest extends AdsTestBase {
    private static String config(String zone, String more) {
        return "{\"appId\":\"app-1\",\"zoneId\":\"" + zone + "\",\"markup\":\"bid-" + zone + "\"," + more + "}";
    }

    @Test
    public void moloco() {
        List<String> tokens = new ArrayList<>();
        // This call comes before any load has started the SDK and delivers null, as tokens.get(0)
        // checks; the call after init delivers a token.
        MolocoSdk.getTokenAsync(tokens::add);
        AdsSdk banner = new AdsSdk("Moloco", AdsSdk.AdType.BANNER, listener);
        AdsSdk interstitial = new AdsSdk("moloco", AdsSdk.AdType.INTERSTITIAL, listener);
        AdsSdk rewarded = new AdsSdk("moloco", AdsSdk.AdType.REWARDVIDEO, listener);
        AdsSdk forceClosed = new AdsSdk("moloco", AdsSdk.AdType.REWARDVIDEO, listener);
        banner.load(config("b", "\"height\":\"50\",\"gravity\":\"81\",\"gdprEnabled\":\"false\",\"coppaEnabled\":\"true\""));
        interstitial.load(config("i", "\"gdprEnabled\":\"true\",\"ccpaEnabled\":\"true\""));
        rewarded.load(config("r", "\"testMode\":\"true\""));
        forceClosed.load(config("f", "\"forceCloseEnabled\":\"true\",\"forceCloseDelay\":\"1000\""));
        idle(0);
        MolocoSdk.getTokenAsync(tokens::add);
        idle(0);
        assertEquals(Arrays.asList("ready true", "ready true", "ready true", "ready true"), events);
        assertNull(tokens.get(0));
        assertNotNull(tokens.get(1));
        // Each load logs its privacy settings. gdprEnabled false maps to consent=true and
        // gdprEnabled true to consent=false; coppaEnabled maps to ageRestricted and ccpaEnabled to
        // doNotSell; an absent flag gives null. Initialization is logged once, after the first
        // privacy line, with mediation name cydevan.
        assertEquals(Arrays.asList("privacy consent=true ageRestricted=true doNotSell=null",
                "initialize app-1 mediation=cydevan", "privacy consent=false ageRestricted=null doNotSell=true",
                "privacy consent=null ageRestricted=null doNotSell=null",
                "privacy consent=null ageRestricted=null doNotSell=null",
                "load bid-b", "load bid-i", "load bid-r", "load bid-f"),
                ShadowLog.getLogsForTag("Moloco").stream().map(l -> l.msg).collect(Collectors.toList()));

        events.clear();
        banner.show();
        idle(0);
        ViewGroup content = host.findViewById(android.R.id.content);
        View view = content.getChildAt(0);
        // 81 is Gravity.BOTTOM | CENTER_HORIZONTAL (80 + 1).
        assertEquals(81, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
        view.performClick();
        banner.hide();
        // Showing the banner again emits a second shown; destroy adds no event and, like hide,
        // leaves the content empty.
        banner.show();
        banner.destroy();
        idle(0);
        assertEquals(0, content.getChildCount());
        showAndClose(interstitial);
        showAndClose(rewarded);
        forceClose(forceClosed, 1000);
        // The two consecutive shown entries are the banner's second show followed by the
        // interstitial's.
        assertEquals(Arrays.asList("shown", "click", "hidden", "shown", "shown", "click", "dismissed true",
                "shown", "click", "dismissed true", "shown", "dismissed true"), events);
        assertEquals(true, results.get("forceCloseClicked"));

        // After a rewarded show, the next one closed early earns nothing.
        events.clear();
        // The reload emits ready true before the show, which is the first event asserted below.
        rewarded.load(config("r", "\"testMode\":\"true\""));
        idle(0);
        rewarded.show();
        launchAdScreen().get().finish();
        assertEquals(Arrays.asList("ready true", "shown", "dismissed false"), events);
    }

    @Test
    public void missingMarkupAndFailedCreate() {
        // There is no markup key, so this load reports error -1, then ready false.
        new AdsSdk("moloco", AdsSdk.AdType.INTERSTITIAL, listener).load("{\"appId\":\"app-1\",\"zoneId\":\"i\"}");
        // A banner with height 90 and markup bid-t reports error 1003, then ready false, once the
        // main looper runs.
        new AdsSdk("moloco", AdsSdk.AdType.BANNER, listener).load(config("t", "\"height\":\"90\""));
        idle(0);
        assertEquals(Arrays.asList("error -1", "ready false", "error 1003", "ready false"), events);
    }
}
