/*
 * Checks that AdQualitySdkInitializer answers three callers once each with true: the first caller,
 * one registered from inside the first answer, and a later caller. Only one entry appears under
 * the AdQuality log tag, so the SDK started only once.
 */
package com.cydevan.beacon.ads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdQualitySdkInitializerTest {
    @Test
    public void eachCallerIsAnsweredOnceAndTheSdkInitializedOnce() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        AdQualitySdkInitializer.initialize("{\"appId\":\"key\"}", (ok, error) -> {
            got.add("first " + ok);
            // Registered during the first answer and answered before the later caller, without any
            // looper idling.
            AdQualitySdkInitializer.initialize("{\"appId\":\"key\"}", (ok2, error2) -> got.add("inner " + ok2));
        });
        AdQualitySdkInitializer.initialize("{\"appId\":\"key\"}", (ok, error) -> got.add("later " + ok));
        assertEquals(List.of("first true", "inner true", "later true"), got);
        assertEquals(1, ShadowLog.getLogsForTag("AdQuality").size());
    }
}
