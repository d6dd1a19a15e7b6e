/*
 * Checks that fetchToken reports the GCM token for the manifest's sender id with
 * notifications-enabled true and creates channel general_01. Without the sender id meta-data, only
 * an error message is reported.
 */
package com.cydevan.push.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.os.Looper;

import com.google.android.gms.iid.InstanceID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TokenFetcherTest {
    private final Application m_app = RuntimeEnvironment.getApplication();
    private final RecordingListener m_listener = new RecordingListener();

    @Before
    public void runBackgroundInline() {
        // AsyncTask background work runs on the calling thread, so a single main-looper idle
        // finishes the fetch.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void tokenForManifestSenderIdIsReported() throws Exception {
        new TokenFetcher(m_app, m_listener).fetchToken();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected token is fetched again here for sender 123456789012 and scope GCM, the
        // values the fetcher is expected to use.
        String token = InstanceID.getInstance(m_app).getToken("123456789012", "GCM");
        assertEquals(List.of(token + " true"), m_listener.got);
        assertNotNull(m_app.getSystemService(NotificationManager.class).getNotificationChannel("general_01"));
    }

    @Test
    public void missingSenderIdIsReportedAndNothingFetched() {
        // Removing the meta-data from the installed package info makes the sender id absent for
        // the fetcher.
        shadowOf(m_app.getPackageManager()).getInternalMutablePackageInfo(m_app.getPackageName())
                .applicationInfo.metaData.remove("com.cydevan.push.gcm.SENDER_ID");
        new TokenFetcher(m_app, m_listener).fetchToken();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("com.cydevan.push.gcm.SENDER_ID not set in AndroidManifest.xml!"), m_listener.got);
    }
}
