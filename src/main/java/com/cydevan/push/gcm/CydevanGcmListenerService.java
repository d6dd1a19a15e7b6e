/*
 * Turns each received GCM message bundle into a JSON string and passes it to one static listener,
 * which TokenFetcher sets. Keys starting with "google." are dropped. The entries of a nested
 * "notification" or "data" bundle are also copied to the top level. Messages that arrive before
 * any listener is set are discarded.
 */
package com.cydevan.push.gcm;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;

import org.json.JSONObject;

public class CydevanGcmListenerService extends GcmListenerService {

    private static final String TAG = CydevanGcmListenerService.class.getSimpleName();
    /**
     * Shared by all instances of the service; stays null until setNotificationListener runs.
     */
    private static NotificationListener s_extNotificationListener = null;

    public static void setNotificationListener(NotificationListener listener) {
        s_extNotificationListener = listener;
    }
    
    // Copies every entry of a nested bundle into the top level of the JSON object
    private void flattenBundle(Bundle bundle, JSONObject json) {
        for (String key : bundle.keySet()) {
            try {
                json.put(key, bundle.get(key));
            } catch (Exception e) {
                // Nothing much to be done here
            }
        }
    }
    private JSONObject bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            if (!key.startsWith("google.")) {
                // A nested bundle is flattened first, and then the outer key is also written with
                // the bundle itself. So {"data": {"msg":"hi"}} yields both "msg":"hi" and "data",
                // and a nested key named "data" gets overwritten by that second write.
                if (key.equals("notification") || key.equals("data")) {
                    Object obj = bundle.get(key);
                    if (obj instanceof Bundle) {
                        flattenBundle((Bundle)obj, json);
                    }
                }
                // A value that JSONObject rejects only loses its own key; the rest of the message
                // still goes through.
                try {
                    json.put(key, bundle.get(key));
                } catch (Exception e) {
                    // Nothing much to be done here
                }
            }
        }
        return json;
    }

    @Override
    public void onMessageReceived(String from, Bundle data) {
        if (s_extNotificationListener != null) {
            // The JSON is built only when a listener exists to receive it.
            s_extNotificationListener.onNotification(bundleToJson(data).toString());
        }
    }
}
