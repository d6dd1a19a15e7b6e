/*
 * Runs Unity Ads and Vungle through AdsSdk and asserts the recorded listener events along with the
 * lines each network logs under its tag. Network names are matched regardless of case. The tests
 * cover shared init, privacy flags, bidding markup, tokens requested before and after init, a bad
 * zone id, and slots destroyed while a load is pending or an ad is on screen.
 */
package com.cydevan.beacon.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import standin.ads.AdScreenActivity;

/** Its own sandbox (the extra package), so each SDK's one-time init starts fresh here. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "standin.ads")
public class AdsSdkTest extends AdsTestBase {
    /**
     * Privacy flags shared by several loads; the log assertions show how each network maps them.
     */
    private static final String PRIVACY = "\"gdprEnabled\":\"false\",\"coppaEnabled\":\"true\",\"ccpaEnabled\":\"true\"";

    @Test
    public void unityAds() {
        List<String> tokens = new ArrayList<>();
        // Requested before init; the first token recorded is null.
        UnityAdsSdk.getTokenAsync(AdsSdk.AdType.INTERSTITIAL, tokens::add);
        AdsSdk interstitial = new AdsSdk("UnityAds", AdsSdk.AdType.INTERSTITIAL, listener);
        AdsSdk rewarded = new AdsSdk("unityads", AdsSdk.AdType.REWARDVIDEO, listener);
        // A poke before any load gives error -5, then ready false.
        interstitial.poke();
        interstitial.load("{\"appId\":\"game-1\",\"zoneId\":\"inter\",\"sessionDepth\":\"3\"," + PRIVACY + "}");
        rewarded.load("{\"appId\":\"game-1\",\"zoneId\":\"rewarded\",\"markup\":\"bid-1\"," + PRIVACY + "}");
        // Showing before the load completes gives error -4, then dismissed false.
        rewarded.show();
        // Both banner loads here end with error -1, then ready false.
        new AdsSdk("unityads", AdsSdk.AdType.BANNER, listener).load("{\"zoneId\":\"banner\"}");
        new AdsSdk("vungle", AdsSdk.AdType.BANNER, listener).load("{}");
        idle(0);
        assertEquals(Arrays.asList("error -5", "ready false", "error -4", "dismissed false",
                "error -1", "ready false", "error -1", "ready false", "ready true", "ready true"), events);
        // Two loads with the same app id lead to a single initialize.
        assertEquals(1, logs("UnityAds", "initialize game-1"));
        // gdprEnabled false gives gdpr consent true, ccpaEnabled true gives privacy consent false,
        // and coppaEnabled true gives nonbehavioral true.
        assertEquals(1, logs("UnityAds", "metadata {gdpr.consent=true, privacy.consent=false, user.nonbehavioral=true}"));
        assertEquals(1, logs("UnityAds", "load rewarded markup=bid-1"));

        events.clear();
        // Each showAndClose adds shown, click, then dismissed true.
        showAndClose(rewarded);
        interstitial.poke();
        showAndClose(interstitial);
        // Showing an interstitial that was already shown gives error -4, then dismissed false.
        interstitial.show();
        // A load without markup after one with it; a slot destroyed while its load is pending.
        rewarded.load("{\"appId\":\"game-1\",\"zoneId\":\"rewarded\"}");
        AdsSdk destroyed = new AdsSdk("unityads", AdsSdk.AdType.INTERSTITIAL, listener);
        destroyed.load("{\"appId\":\"game-1\",\"zoneId\":\"inter\"}");
        // Destroyed before the looper idles, so its load reports nothing.
        destroyed.destroy();
        idle(0);
        showAndClose(rewarded);
        assertEquals(Arrays.asList("shown", "click", "dismissed true", "ready true", "shown", "click",
                "dismissed true", "error -4", "dismissed false", "ready true", "shown", "click", "dismissed true"), events);
        // The sessionDepth of 3 from the first interstitial load is logged once as
        // mediation.ordinal.
        assertEquals(1, logs("UnityAds", "metadata {mediation.ordinal=3}"));

        // The slot is destroyed while its ad is on screen: the later close reports nothing.
        events.clear();
        rewarded.load("{\"appId\":\"game-1\",\"zoneId\":\"rewarded\"}");
        idle(0);
        rewarded.show();
        AdScreenActivity screen = launchAdScreen().get();
        // Destroyed while on screen, so the close tap adds nothing after shown.
        rewarded.destroy();
        tap(screen, "close");
        idle(0);
        assertEquals(Arrays.asList("ready true", "shown"), events);

        UnityAdsSdk.getTokenAsync(AdsSdk.AdType.REWARDVIDEO, tokens::add);
        idle(0);
        // The token requested before init is null; the one requested after init is set.
        assertEquals(null, tokens.get(0));
        assertNotNull(tokens.get(1));
    }

    @Test
    public void vungle() {
        AdsSdk interstitial = new AdsSdk("vungle", AdsSdk.AdType.INTERSTITIAL, listener);
        AdsSdk rewarded = new AdsSdk("Vungle", AdsSdk.AdType.REWARDVIDEO, listener);
        // A zoneId with a space fails placement parsing and gives error -1, then ready false.
        new AdsSdk("vungle", AdsSdk.AdType.INTERSTITIAL, listener).load("{\"appId\":\"app-1\",\"zoneId\":\"bad zone\"}");
        interstitial.load("{\"appId\":\"app-1\",\"zoneId\":\"INTER-1\"," + PRIVACY + "}");
        rewarded.load("{\"appId\":\"app-1\",\"zoneId\":\"REWARD-1\",\"markup\":\"bid-2\"," + PRIVACY + "}");
        idle(0);
        assertEquals(Arrays.asList("error -1", "ready false", "ready true", "ready true"), events);
        // Three loads with the same app id lead to a single init.
        assertEquals(1, logs("Vungle", "init app-1"));
        // The order is integration, the privacy flags, init, then the loads; gdprEnabled false
        // logs consent true, and ccpaEnabled true logs consent false.
        assertEquals(Arrays.asList("integration cydevan 7.8.0", "gdpr consent=true version=1.0", "coppa=true",
                "ccpa consent=false", "init app-1", "load INTER-1 markup=null", "load REWARD-1 markup=bid-2"),
                ShadowLog.getLogsForTag("Vungle").stream().map(l -> l.msg).collect(Collectors.toList()));

        events.clear();
        showAndClose(interstitial);
        // The rewarded ad's screen is finished without the user closing it: no reward.
        rewarded.show();
        // Finishing the screen gives shown, then dismissed false.
        launchAdScreen().get().finish();
        // The ad has been used, so the poke gives error -5, then ready false.
        rewarded.poke();
        rewarded.load("{\"appId\":\"app-1\",\"zoneId\":\"REWARD-1\"}");
        idle(0);
        showAndClose(rewarded);
        // After a rewarded show, the next one closed early earns nothing.
        rewarded.load("{\"appId\":\"app-1\",\"zoneId\":\"REWARD-1\"}");
        idle(0);
        rewarded.show();
        launchAdScreen().get().finish();
        // The final early close after a rewarded completion still reports dismissed false.
        assertEquals(Arrays.asList("shown", "click", "dismissed true", "shown", "dismissed false",
                "error -5", "ready false", "ready true", "shown", "click", "dismissed true",
                "ready true", "shown", "dismissed false"), events);
    }
}
