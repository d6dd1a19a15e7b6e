/*
 * Exercises AdMob through AdsSdk and the AdMob helpers under Robolectric, recording each listener
 * callback as a short string in m_got. It covers shared init and tokens, how request flags map to
 * network extras and the global request configuration, the load, show and dismiss sequence of each
 * full-screen format, a force-closed rewarded ad, and banner placement. Asynchronous work is
 * driven by idling the main looper. adScreen launches the ad activity that the SDK asked the host
 * to start.
 */
package com.cydevan.beacon.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.ads.AdScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class AdMobSdkTest {
    private static final String UNIT = "{\"zoneId\":\"unit\"}";
    private final Activity m_host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Synchronized because awaitAnswers polls its size while answers may be added from another
     * thread.
     */
    private final List<String> m_got = Collections.synchronizedList(new ArrayList<>());
    private final IAdsSdkListener m_listener = new IAdsSdkListener() {
        public void onAdReady(boolean ready) { m_got.add("ready " + ready); }
        public void onAdError(int code, String message) { m_got.add("error " + code); }
        public void onAdShown() { m_got.add("shown"); }
        public void onClick() { m_got.add("click"); }
        public void onAdHidden(boolean completed) { m_got.add("hidden " + completed); }
        public void onAdExpanded() { m_got.add("expanded"); }
        public void onAdCollapsed() { m_got.add("collapsed"); }
        public void onAdDismissedResults(Map<String, Object> results) { m_got.add("dismissed " + results.get("completed")); }
    };

    {
        // Runs in an instance initializer, so it happens once per test, right after m_host is
        // built.
        UnityPlayer.currentActivity = m_host;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Android's part: launches the ad screen the SDK started. */
    private Activity adScreen() {
        // Builds the activity from the intent the host started most recently; the test calls it
        // only after a show.
        return Robolectric.buildActivity(AdScreenActivity.class, shadowOf(m_host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void initIsSharedAndKeepsTheConfigForTokensOnlyAfterSuccess() throws Exception {
        // Tokens arrive Base64 encoded, so they are decoded to plain text for the comparison; a
        // null token is recorded as null.
        IAdsTokensListener token = t -> m_got.add("token " + (t == null ? null : new String(Base64.decode(t, 0))));
        IAdSdkInitializerListener init = (ok, error) -> m_got.add("init " + ok + " " + error);
        // Asked before any init, so the first recorded token is null.
        AdMobSdk.getTokenAsync(AdsSdk.AdType.REWARDVIDEO, token);
        Bundle metaData = shadowOf(m_host.getPackageManager())
                .getInternalMutablePackageInfo(m_host.getPackageName()).applicationInfo.metaData;
        String appId = metaData.getString("com.google.android.gms.ads.APPLICATION_ID");
        // Without the manifest application id, the first init fails with the missing-id message in
        // the expected list.
        metaData.remove("com.google.android.gms.ads.APPLICATION_ID");
        AdMobSdkInitializer.initialize("{\"gdprEnabled\":true}", init);
        // Waits for the null token and the failed init answer before the id is restored.
        awaitAnswers(2);
        // After the failed init the token is still null.
        AdMobSdk.getTokenAsync(AdsSdk.AdType.REWARDVIDEO, token);
        metaData.putString("com.google.android.gms.ads.APPLICATION_ID", appId);
        // Two calls in a row share one start: both listeners get true.
        AdMobSdkInitializer.initialize("{\"gdprEnabled\":true}", init);
        AdMobSdkInitializer.initialize("{\"gdprEnabled\":true}", init);
        // Five answers: the earlier two, a second null token, and the two successful inits.
        awaitAnswers(5);
        // Once initialized, a call is answered at once; the list is checked without idling, and
        // the config has no keys.
        AdMobSdkInitializer.initialize("{}", init);
        assertEquals(List.of("token null", "init false Failed to initialize AdMob: Missing application ID in AndroidManifest.xml",
                "token null", "init true ", "init true ", "init true "), m_got);
        // Two initialize logs in all, the failed attempt and one successful start; the later calls
        // did not start the SDK again.
        assertEquals(2, ShadowLog.getLogsForTag("MobileAds").stream().filter(l -> l.msg.startsWith("initialize")).count());

        // The last caller's config is kept.
        AdMobSdk.getTokenAsync(AdsSdk.AdType.REWARDED_INTERSTITIAL, token);
        idle();
        // Index 6 is the first entry after the six init and token answers, and the decoded token
        // begins with the ad type name.
        assertEquals("token REWARDED_INTERSTITIAL|gbid_for_inhouse|query_info_type=requester_type_2", m_got.get(6));
    }

    /**
     * Polls up to 400 times, 5 ms apart, about 2 s in all, idling the looper each time. It returns
     * without failing if the count is never reached, which leaves the next assertion to show the
     * shortfall.
     */
    private void awaitAnswers(int count) throws InterruptedException {
        for (int i = 0; i < 400 && m_got.size() < count; i++) {
            Thread.sleep(5);
            idle();
        }
    }

    @Test
    public void requestCarriesTheFlagsByTheirRules() {
        // Resets the global configuration so that the child-directed check below starts from
        // unspecified.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());
        // With every flag true plus hybrid setup, a request id and markup, the markup becomes the
        // ad string, and the extras carry npa 1, rdp 1, hybrid true and the request id.
        AdRequest request = AdMobSdk.createRequest(AdsUtils.jsonToMap("{\"underageEnabled\":true,\"coppaEnabled\":true,"
                + "\"gdprEnabled\":true,\"ccpaEnabled\":true,\"isHybridSetup\":true,\"requestId\":\"r\",\"markup\":\"m\"}"));
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        assertEquals("m 1 1 true r", request.getAdString() + " " + extras.getString("npa") + " " + extras.getInt("rdp")
                + " " + extras.getBoolean("is_hybrid_setup") + " " + extras.getString("placement_req_id"));
        // With underageEnabled also set, the child-directed tag stays unspecified.
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());

        // Here gdprEnabled is the string 1 rather than true, and there is no hybrid flag or
        // markup: the extras stay empty even with a request id, and no ad string is set.
        request = AdMobSdk.createRequest(AdsUtils.jsonToMap("{\"coppaEnabled\":true,\"gdprEnabled\":\"1\",\"requestId\":\"r\"}"));
        assertEquals(0, request.getNetworkExtrasBundle(AdMobAdapter.class).size());
        assertNull(request.getAdString());
        RequestConfiguration configuration = MobileAds.getRequestConfiguration();
        // Without underageEnabled, coppaEnabled sets both the child-directed tag and the
        // under-age-of-consent tag to true.
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, configuration.getTagForChildDirectedTreatment());
        assertEquals(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE, configuration.getTagForUnderAgeOfConsent());
    }

    @Test
    public void fullScreenFormatsLoadShowAndDismiss() {
        // Each format runs the same script and must give the same callback sequence, except for
        // the final dismissal.
        for (AdsSdk.AdType type : new AdsSdk.AdType[] {
                AdsSdk.AdType.INTERSTITIAL, AdsSdk.AdType.REWARDVIDEO, AdsSdk.AdType.REWARDED_INTERSTITIAL }) {
            m_got.clear();
            AdsSdk sdk = new AdsSdk("AdMob", type, m_listener);
            // A load without a zoneId gives error -1, then ready false.
            sdk.load("{}");
            // A poke with nothing loaded gives error -5, then ready false.
            sdk.poke();
            // A show with nothing loaded gives error -4, then dismissed false.
            sdk.show();
            // Once this load completes it reports ready true, and the poke after it reports ready
            // true again.
            sdk.load(UNIT);
            idle();
            sdk.poke();
            // Muting before the show is passed on to MobileAds and shows up as the log checked
            // after the loop.
            AdsSettings.setAudioMuted(true);
            sdk.show();
            // Tapping the close view gives shown, then dismissed true.
            adScreen().getWindow().getDecorView().findViewWithTag("close").performClick();
            // The ad was shown already.
            sdk.show();
            // That repeated show reports error 1, then dismissed false.
            idle();
            // A reload followed by a show gives ready true, then shown.
            sdk.load(UNIT);
            idle();
            sdk.show();
            // Closed, but not by the user: only the interstitial counts as completed.
            adScreen().finish();
            // Loading and destroying before the looper idles adds nothing after the last
            // dismissal.
            sdk.load(UNIT);
            sdk.destroy();
            idle();
            assertEquals(type.name(), List.of("error -1", "ready false", "error -5", "ready false", "error -4", "dismissed false",
                    "ready true", "ready true", "shown", "dismissed true", "error 1", "dismissed false",
                    "ready true", "shown", "dismissed " + (type == AdsSdk.AdType.INTERSTITIAL)), m_got);
        }
        // The second MobileAds log line carries the muted state set before the first show.
        assertEquals("appMuted=true", ShadowLog.getLogsForTag("MobileAds").get(1).msg);
    }

    @Test
    public void forceClosedRewardedAdCountsAsCompleted() {
        AdsSdk sdk = new AdsSdk("admob", AdsSdk.AdType.REWARDED_INTERSTITIAL, m_listener);
        // Force close is enabled with a delay of 1000 ms.
        sdk.load("{\"zoneId\":\"unit\",\"forceCloseEnabled\":true,\"forceCloseDelay\":1000}");
        idle();
        sdk.show();
        ViewGroup content = adScreen().findViewById(android.R.id.content);
        // Advancing the looper clock by the delay brings the force-close control into use; it is
        // the last child of the content view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        content.getChildAt(content.getChildCount() - 1).performClick();
        // Closing through the force-close control counts as completed.
        assertEquals(List.of("ready true", "shown", "dismissed true"), m_got);
    }

    @Test
    public void bannerIsPlacedByGravityAndRemoved() {
        AdsSdk sdk = new AdsSdk("admob", AdsSdk.AdType.BANNER, m_listener);
        // With only a zoneId, this banner load gives error -1 and ready false; the second load,
        // with height and gravity, succeeds.
        sdk.load(UNIT);
        sdk.load("{\"zoneId\":\"unit\",\"height\":50,\"gravity\":81}");
        idle();
        sdk.show();
        ViewGroup content = m_host.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        // The banner's layout gravity matches the gravity value passed to load.
        assertEquals(81, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // A click reports click; hide detaches the banner and reports hidden false.
        banner.performClick();
        sdk.hide();
        assertNull(banner.getParent());
        // Showing after hide reports shown again; destroy then removes the banner without another
        // callback.
        sdk.show();
        sdk.destroy();
        assertNull(banner.getParent());
        assertEquals(List.of("error -1", "ready false", "ready true", "shown", "click", "hidden false", "shown"), m_got);
    }
}
