/*
 * Runs Mintegral banner and rewarded slots through load, show, click, pause, resume and close in
 * one test. It checks both the listener's events and the lines logged under the Mintegral tag. The
 * xhdpi qualifier gives density 2, so banner sizes given in dp come back doubled in pixels.
 */
package com.cydevan.beacon.ads;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.stream.Collectors;

/** Its own sandbox (the extra package), so Mintegral's one-time init starts fresh here. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.mbridge", qualifiers = "xhdpi")
public class MintegralTest extends AdsTestBase {
    private static final String APP = "{\"appId\":\"app-1\",\"appKey\":\"key-1\",";

    @Test
    public void mintegral() {
        AdsSdk banner = new AdsSdk("Mintegral", AdsSdk.AdType.BANNER, listener);
        AdsSdk rewarded = new AdsSdk("mintegral", AdsSdk.AdType.REWARDVIDEO, listener);
        AdsSdk forceClosed = new AdsSdk("mintegral", AdsSdk.AdType.REWARDVIDEO, listener);
        // A zero height makes this load fail at once with error -1 and ready false, the first two
        // events; the reload below succeeds.
        banner.load(APP + "\"zoneId\":\"b\",\"width\":\"320\",\"height\":\"0\"}");
        banner.load(APP + "\"zoneId\":\"b\",\"width\":\"320\",\"height\":\"50\",\"gravity\":\"49\","
                + "\"gdprEnabled\":\"true\",\"ccpaEnabled\":\"false\",\"coppaEnabled\":\"true\"}");
        rewarded.load(APP + "\"zoneId\":\"r\",\"placementId\":\"p\"}");
        forceClosed.load(APP + "\"zoneId\":\"f\",\"forceCloseEnabled\":\"true\",\"forceCloseDelay\":\"1000\"}");
        idle(0);
        // Reloading with a markup means the first show after it uses the bid ("show from bid r"),
        // while the second show logs a plain "show r".
        rewarded.load(APP + "\"zoneId\":\"r\",\"placementId\":\"p\",\"markup\":\"bid-1\"}");
        idle(0);
        assertEquals(Arrays.asList("error -1", "ready false", "ready true", "ready true", "ready true", "ready true"), events);

        events.clear();
        banner.show();
        idle(0);
        ViewGroup content = host.findViewById(android.R.id.content);
        FrameLayout layout = (FrameLayout) content.getChildAt(0);
        // 49 is Gravity.TOP | CENTER_HORIZONTAL (48 + 1), passed through from the config.
        assertEquals(49, ((FrameLayout.LayoutParams) layout.getLayoutParams()).gravity);
        View view = layout.getChildAt(0);
        // 320 by 50 dp at density 2 gives 640 by 100 pixels.
        assertEquals(640, view.getLayoutParams().width);
        assertEquals(100, view.getLayoutParams().height);
        view.performClick();
        // Pause and resume add no events; they only appear in the log as banner pause and banner
        // resume.
        banner.onPause();
        banner.onResume();
        banner.hide();
        idle(0);
        // Hiding removes the banner's frame from the host's content.
        assertEquals(0, content.getChildCount());
        AdsSettings.setAudioMuted(true);
        showAndClose(rewarded);
        showAndClose(rewarded);
        forceClose(forceClosed, 1000);
        // Full-screen closes report dismissed rather than hidden. The force-closed show has no
        // click because the close view is tapped, not the ad.
        assertEquals(Arrays.asList("shown", "click", "hidden", "shown", "click", "dismissed true", "shown", "click",
                "dismissed true", "shown", "dismissed true"), events);
        assertEquals(true, results.get("forceCloseClicked"));
        assertEquals(Arrays.asList("consent status 0", "coppa true", "init app-1", "banner load b bid=null",
                "load r", "load f", "load from bid bid-1 r", "banner pause b", "banner resume b",
                "show from bid r mute=1", "show r mute=1", "show f mute=1"),
                ShadowLog.getLogsForTag("Mintegral").stream().map(l -> l.msg).collect(Collectors.toList()));
    }
}
