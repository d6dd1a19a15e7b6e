// Stand-in for the Vungle SDK: initialization; succeeds for a non-empty app id.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VungleAds {
    private static String s_appId;

    public static boolean isInitialized() {
        return s_appId != null;
    }

    public static void setIntegrationName(String name, String version) {
        Log.i("Vungle", "integration " + name + " " + version);
    }

    public static void init(Context context, String appId, InitializationListener listener) {
        Log.i("Vungle", "init " + appId);
        // No server check: any non-empty app id succeeds, unlike the real SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null || appId.isEmpty()) {
                listener.onError(new VungleError(6, "app id is empty"));
            } else {
                s_appId = appId;
                listener.onSuccess();
            }
        });
    }
}
