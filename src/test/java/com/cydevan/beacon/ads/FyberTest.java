package com.cydevan.beacon.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

/** Its own sandbox (the extra package), so Fyber's one-time init starts fresh here. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.fyber")
public class FyberTest extends AdsTestBase {
    private static final String REWARDED = "{\"appId\":\"app-1\",\"zoneId\":\"spot-r\"}";

    @Test
    public void fyber() {
        AdsSdk interstitial = new AdsSdk("Fyber", AdsSdk.AdType.INTERSTITIAL, listener);
        AdsSdk rewarded = new AdsSdk("fyber", AdsSdk.AdType.REWARDVIDEO, listener);
        interstitial.load("{\"appId\":\"app-1\",\"zoneId\":\"spot-i\",\"gdprEnabled\":\"false\",\"coppaEnabled\":\"true\"}");
        rewarded.load(REWARDED);
        idle(0);
        AdsSettings.setAudioMuted(true);
        showAndClose(interstitial);
        interstitial.show();
        // The rewarded ad's screen is finished without the user closing it: no reward.
        rewarded.show();
        launchAdScreen().get().finish();
        rewarded.load(REWARDED);
        idle(0);
        showAndClose(rewarded);
        // After a rewarded show, the next one closed early earns nothing.
        rewarded.load(REWARDED);
        idle(0);
        rewarded.show();
        launchAdScreen().get().finish();
        assertEquals(Arrays.asList("ready true", "ready true", "shown", "click", "dismissed true", "error -4",
                "dismissed false", "shown", "dismissed false", "ready true", "shown", "click", "dismissed true",
                "ready true", "shown", "dismissed false"), events);
        assertEquals(Arrays.asList("gdpr consent true", "child directed true", "initialize app-1", "request spot-i",
                "request spot-r", "mute true", "mute true", "request spot-r", "mute true", "request spot-r", "mute true"),
                ShadowLog.getLogsForTag("Fyber").stream().map(l -> l.msg).collect(Collectors.toList()));

        // The system runs low on memory while the video plays: the player fails.
        events.clear();
        rewarded.load(REWARDED);
        idle(0);
        rewarded.show();
        launchAdScreen();
        host.getApplication().onLowMemory();
        assertEquals(Arrays.asList("ready true", "shown", "error -4", "dismissed false"), events);
    }
}
