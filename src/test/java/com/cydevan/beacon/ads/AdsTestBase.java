package com.cydevan.beacon.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.ads.AdScreenActivity;

/** The host's part: its activity, a listener that records, Android launching the ad screen. */
abstract class AdsTestBase {
    final List<String> events = new ArrayList<>();
    Map<String, Object> results;
    Activity host;

    final IAdsSdkListener listener = new IAdsSdkListener() {
        public void onAdReady(boolean ready) { events.add("ready " + ready); }
        public void onAdError(int code, String message) { events.add("error " + code); }
        public void onAdShown() { events.add("shown"); }
        public void onClick() { events.add("click"); }
        public void onAdHidden(boolean completed) { events.add("hidden"); }
        public void onAdExpanded() { events.add("expanded"); }
        public void onAdCollapsed() { events.add("collapsed"); }
        public void onAdDismissedResults(Map<String, Object> r) {
            results = r;
            events.add("dismissed " + r.get("completed"));
        }
    };

    @Before
    public void setUpHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = host;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Launching an activity moves the clock a little: this idles to a time after the show. */
    static void idleUntil(long uptimeMillis) {
        idle(uptimeMillis - SystemClock.uptimeMillis());
    }

    /** Android starts the activity the SDK asked for. */
    ActivityController<AdScreenActivity> launchAdScreen() {
        return Robolectric.buildActivity(AdScreenActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
    }

    static void tap(Activity activity, String tag) {
        activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    static long logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
    }

    /** Load, show, the user taps the ad and closes it. */
    void showAndClose(AdsSdk slot) {
        slot.show();
        idle(0);
        AdScreenActivity screen = launchAdScreen().get();
        tap(screen, "ad");
        tap(screen, "close");
        idle(0);
    }

    /** Show; the force-close button appears after the delay and is tapped. */
    void forceClose(AdsSdk slot, long delay) {
        slot.show();
        AdScreenActivity screen = launchAdScreen().get();
        idle(delay);
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(1).performClick();
        idle(0);
    }
}
