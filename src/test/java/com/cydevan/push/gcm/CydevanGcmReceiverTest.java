/*
 * Sends a GCM receive broadcast to the app and checks both outcomes. While the host activity is
 * resumed, the message goes to the started listener service and reaches the listener as flattened
 * JSON. While it is paused, a notification is posted that opens the game, and no service is
 * started.
 */
package com.cydevan.push.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.cydevan.abmatch3.R;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CydevanGcmReceiverTest {
    private final Application m_app = RuntimeEnvironment.getApplication();
    private final RecordingListener m_listener = new RecordingListener();
    /**
     * The from value matches the sender id that TokenFetcherTest passes to getToken; each test
     * adds its own extras to this intent.
     */
    private final Intent m_message = new Intent("com.google.android.c2dm.intent.RECEIVE")
            .putExtra("from", "123456789012").putExtra("google.message_id", "m1");

    /**
     * Builds a TokenFetcher with the recording listener but fetches nothing, then sets up a
     * resumed host activity; callers may pause it through the returned controller.
     */
    private ActivityController<Activity> startApp() {
        new TokenFetcher(m_app, m_listener);
        return Robolectric.buildActivity(Activity.class).setup();
    }

    private void receive() {
        m_app.sendBroadcast(m_message);
        // The idle runs the broadcast receivers on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageIsHandedOnAndReachesListenerFlattened() throws Exception {
        startApp();
        Bundle notification = new Bundle();
        notification.putString("title", "T");
        Bundle data = new Bundle();
        data.putString("level", "3");
        // The nested notification and data bundles are merged into one JSON object, so title and
        // level appear at the top level.
        m_message.putExtra("notification", notification).putExtra("data", data);
        receive();
        // Android's part: the started listener service is created and handed its intent.
        Robolectric.buildService(CydevanGcmListenerService.class, shadowOf(m_app).getNextStartedService())
                .create().startCommand(0, 1);

        JSONObject json = new JSONObject(m_listener.got.get(0));
        assertEquals("T", json.getString("title"));
        assertEquals("3", json.getString("level"));
        assertFalse(json.has("google.message_id"));
    }

    @Test
    public void whilePausedPostsNotificationThatOpensTheGame() throws Exception {
        startApp().pause();
        m_message.putExtra("gcm.notification.title", "T").putExtra("gcm.notification.body", "B")
                .putExtra("gcm.notification.icon", "no_such_icon");
        receive();

        // The notification has id 1 and is on channel general_01; its content intent is immutable.
        Notification posted = shadowOf(m_app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("T", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("B", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("general_01", posted.getChannelId());
        assertTrue(posted.contentIntent.isImmutable());
        // The tap starts the launcher activity.
        posted.contentIntent.send();
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(m_app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.mipmap.app_icon, posted.getSmallIcon().getResId());
        assertNull(shadowOf(m_app).getNextStartedService());
    }
}
