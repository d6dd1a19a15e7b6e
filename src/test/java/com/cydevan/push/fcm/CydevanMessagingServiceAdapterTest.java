/*
 * Checks that the adapter binds CydevanMessageProcessingService and hands a message from the
 * launching intent to the listener once, as JSON. It also checks that Disconnect unbinds and that
 * a bind Android refuses is reported.
 */
package com.cydevan.push.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.cydevan.push.gcm.RecordingListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class CydevanMessagingServiceAdapterTest {
    private final RecordingListener m_listener = new RecordingListener();

    private Activity launch(Intent intent) {
        return Robolectric.buildActivity(Activity.class, intent).setup().get();
    }

    @Test
    public void clickedMessageReachesListenerOnceAndDisconnectUnbinds() throws Exception {
        // The launch intent carries the extras of a clicked notification, including google.* keys
        // that the JSON must drop.
        Activity activity = launch(new Intent().putExtra("google.message_id", "m1")
                .putExtra("google.sent_time", "5").putExtra("message", "Hi")
                .putExtra("collapse_key", "k").putExtra("level", "3"));
        ShadowApplication app = shadowOf(activity.getApplication());
        // Android's part: the bound service answers the bind.
        app.setComponentNameAndServiceForBindService(new ComponentName(activity, CydevanMessageProcessingService.class),
                Robolectric.buildService(CydevanMessageProcessingService.class).create().get().onBind(null));

        CydevanMessagingServiceAdapter adapter = new CydevanMessagingServiceAdapter(activity, m_listener);
        // Robolectric delivers the connection on the main looper, so the idle lets Connect's
        // binding complete.
        adapter.Connect();
        shadowOf(Looper.getMainLooper()).idle();
        adapter.Disconnect();
        assertEquals(1, app.getUnboundServiceConnections().size());
        // A second adapter connects with the same launching intent; the single entry below shows
        // that the message is not delivered twice.
        new CydevanMessagingServiceAdapter(activity, m_listener).Connect();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, m_listener.got.size());
        JSONObject json = new JSONObject(m_listener.got.get(0));
        // body comes from message, collapseKey from collapse_key, level passes through and clicked
        // is added; google.message_id and google.sent_time are left out.
        assertEquals(4, json.length()); // no google.* keys
        assertEquals("Hi", json.getString("body"));
        assertEquals("k", json.getString("collapseKey"));
        assertEquals("3", json.getString("level"));
        assertTrue(json.getBoolean("clicked"));
    }

    @Test
    public void failedBindIsReported() {
        Activity activity = launch(new Intent());
        shadowOf(activity.getApplication()).declareComponentUnbindable(
                new ComponentName(activity, CydevanMessageProcessingService.class));
        new CydevanMessagingServiceAdapter(activity, m_listener).Connect();
        // The failure reaches the listener during Connect itself, with no looper idle.
        assertTrue(m_listener.got.get(0).startsWith("Can't bind service: "));
    }
}
