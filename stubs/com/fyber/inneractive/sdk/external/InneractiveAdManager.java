// Stand-in for the Fyber SDK: init (succeeds for a non-empty app id); privacy and mute logged as they are set.
package com.fyber.inneractive.sdk.external;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InneractiveAdManager {
    static final String TAG = "Fyber";

    public interface OnInitializedListener {
        void onInitialized(boolean success, String error);
    }

    /**
     * This stub succeeds for any non-empty app id with no network work, unlike the real Fyber SDK,
     * which initializes against its servers.
     */
    public static void initialize(Context context, String appId, OnInitializedListener listener) {
        Log.i(TAG, "initialize " + appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean success = appId != null && !appId.isEmpty();
            listener.onInitialized(success, success ? null : "app id is empty");
        });
    }

    public static void setGdprConsent(boolean consent) {
        Log.i(TAG, "gdpr consent " + consent);
    }

    public static void setChildDirected(boolean childDirected) {
        Log.i(TAG, "child directed " + childDirected);
    }

    public static void setCcpaConsent(boolean consent) {
        Log.i(TAG, "ccpa consent " + consent);
    }

    public static void setMuteVideo(boolean mute) {
        Log.i(TAG, "mute " + mute);
    }
}
