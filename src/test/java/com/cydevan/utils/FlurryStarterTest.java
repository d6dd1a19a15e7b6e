/*
 * Checks that Initialize, then StartSession, opens a Flurry session with key-1 for the app's
 * package.
 */
package com.cydevan.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryStarterTest {
    @Test
    public void initializeThenStartSession() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlurryStarter.Initialize(activity, "key-1");
        FlurryStarter.StartSession(activity);
        // With this builder, a build with logging left on would log "built for key-1" first. Entry
        // 0 being the session line therefore shows that Initialize turned logging off.
        assertEquals("session started for key-1 in com.cydevan.abmatch3",
                ShadowLog.getLogsForTag("FlurryAgent").get(0).msg);
    }
}
