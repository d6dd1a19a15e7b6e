/*
 * Binds an activity to CydevanMessageProcessingService, then hands the service the push
 * notification that launched the activity and registers the listener as its consumer. Connect
 * starts the binding, and the service reference is set only in onServiceConnected, which then
 * forwards the clicked message before registering the listener. Disconnect unregisters the
 * consumer, unbinds and clears the activity and listener. The last forwarded message id is static,
 * so it is shared by every adapter instance.
 */
package com.cydevan.push.fcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.cydevan.push.gcm.NotificationListener;

import org.json.JSONObject;

import java.util.Set;

/**
 * Cydevan Fcm Wrapper Message adapter.
 *
 * Binds the activity to CydevanMessageProcessingService, registers the notification listener
 * with it and passes on a push notification that was clicked to open the activity.
 */
public class CydevanMessagingServiceAdapter {

	private NotificationListener m_listener;
	private Activity m_mainActivity;
	private CydevanMessageProcessingService m_BoundService;

    private CydevanMessagingServiceAdapter() {
        throw new AssertionError();
    }

	public CydevanMessagingServiceAdapter(Activity activity, NotificationListener listener) {
		m_mainActivity = activity;
		m_listener = listener;
	}

    /**
     * Holds the id of the last forwarded notification, so a new adapter bound with the same launch
     * intent does not forward it again.
     */
    private static String s_clickedMessageId;
    private static final String TAG = "CydevanServiceAdapter";
    /**
     * Copies each bundle entry as a string, skipping "google." keys and renaming message to body
     * and collapse_key to collapseKey. For example, {google.message_id:"7", message:"hi"} with
     * opened true gives {"body":"hi","clicked":true}. On an exception the object built so far is
     * returned.
     */
    protected static JSONObject startBundleToJson(Bundle bundle, boolean opened) {
        JSONObject startupMessage = new JSONObject();
        try {
            Set<String> keySet = bundle.keySet();
            for (String key : keySet) {
                String value = bundle.getString(key);

                if (key.startsWith("google.")) {
                    /* jump over these FCM prefix fields */
                } else if (key.equals("message")) {
                    startupMessage.put("body", value);
                } else if (key.equals("collapse_key")) {
                    startupMessage.put("collapseKey", value);
                } else
                    startupMessage.put(key, value);
            }
            if (opened) {
                startupMessage.put("clicked", true);
            }
        } catch (Exception e) {
            Log.w(TAG, "Failed to create json from push notification! Error: " + e.getMessage());
        }
        return startupMessage;
    }

    public void CheckActivityExtrasForClickedMessage() {
        String id = (m_mainActivity.getIntent().getExtras() != null)
                ? m_mainActivity.getIntent().getExtras().getString("google.message_id")
                : null;
        // A message is forwarded only when the intent has an id that differs from the last one
        // forwarded.
        if (id != null && !id.equals(s_clickedMessageId)) {
            JSONObject clickedMessage = startBundleToJson(m_mainActivity.getIntent().getExtras(), true);
            try {
                m_BoundService.putMessage(clickedMessage);
                // The id is recorded only after putMessage returns, so if the put fails a later
                // call can forward the same message.
                s_clickedMessageId = id;
            } catch (Exception e) {
                Log.w(TAG, "Failed to put push notification passed to activity onCreate!");
            }
        }
    }

	private ServiceConnection m_ServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			m_BoundService = null;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			CydevanMessageProcessingService.LocalBinder messageServiceBinder = (CydevanMessageProcessingService.LocalBinder) service;
			m_BoundService = messageServiceBinder.getService();
            // The clicked message is queued before the listener is registered as consumer.
            CheckActivityExtrasForClickedMessage();
			m_BoundService.tryRegisterConsumer(m_mainActivity.getApplicationContext(), m_listener);
		}
	};

	public void Connect() {
		Intent boundServiceIntent = new Intent(m_mainActivity.getApplicationContext(), CydevanMessageProcessingService.class);
		// A false result means no binding was made, so onServiceConnected will never run and the
		// listener is told of the failure right away.
		boolean bound = m_mainActivity.getApplicationContext().bindService(boundServiceIntent, m_ServiceConnection, Context.BIND_AUTO_CREATE);
		if(!bound) {
			m_listener.onRegistrationFailed("Can't bind service: "+CydevanMessageProcessingService.class.getName()+" Check if you have added this service to manifest file!");
		}
	}

	public void Disconnect() {
		if (m_BoundService != null) {
			m_BoundService.unregisterConsumer();
		}

		// A second Disconnect finds the activity already null and skips unbinding.
		if (m_mainActivity != null && m_ServiceConnection != null) {
			m_mainActivity.getApplicationContext().unbindService(m_ServiceConnection);
		}

		m_mainActivity = null;
		m_listener = null;
	}
}
