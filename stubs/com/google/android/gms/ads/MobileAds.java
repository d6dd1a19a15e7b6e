// Stand-in for Google Mobile Ads: init (needs the app id in the manifest's meta-data), the global request configuration, app mute.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static final String TAG = "MobileAds";
    private static RequestConfiguration s_requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        String appId = null;
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            appId = metaData != null ? metaData.getString("com.google.android.gms.ads.APPLICATION_ID") : null;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package", e);
        }
        Log.i(TAG, "initialize " + appId);
        if (appId == null || appId.isEmpty()) {
            throw new IllegalStateException("Missing application ID in AndroidManifest.xml");
        }
        // Completes on the next main-loop turn with an empty status; the SDK reports each
        // adapter's initialization state.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() { }));
    }

    public static RequestConfiguration getRequestConfiguration() {
        return s_requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        s_requestConfiguration = configuration;
    }

    /**
     * Only logs here; the SDK mutes the audio of its ads.
     */
    public static void setAppMuted(boolean muted) {
        Log.i(TAG, "appMuted=" + muted);
    }
}
