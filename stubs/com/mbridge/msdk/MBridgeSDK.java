// Stand-in for the Mintegral SDK: init (succeeds for a non-empty app id), privacy flags logged as they are set.
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    private static final String TAG = "Mintegral";
    private Context m_context;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    /**
     * Privacy setters in this stub only log their value, while Mintegral's SDK keeps the value and
     * applies it to later ad requests.
     */
    public void setConsentStatus(Context context, int status) {
        Log.i(TAG, "consent status " + status);
    }

    public void setDoNotTrackStatus(Context context, boolean doNotTrack) {
        Log.i(TAG, "do not track " + doNotTrack);
    }

    public void setCoppaStatus(Context context, boolean coppa) {
        Log.i(TAG, "coppa " + coppa);
    }

    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        String appId = configuration.get("appId");
        Log.i(TAG, "init " + appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onInitFail("app id is empty");
            } else {
                m_context = context;
                listener.onInitSuccess();
            }
        });
    }

    public Context getContext() {
        return m_context;
    }
}
