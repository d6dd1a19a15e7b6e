/*
 * Initializes the ironSource Ad Quality SDK once, using the appId from a config map, and reports
 * to listeners. All state checks, the SDK call and listener notification happen inside one
 * runnable passed to Globals.runOnUiThread. As a result, s_listeners and s_initialized are read
 * and written only inside that runnable.
 */
package com.cydevan.beacon.ads;

import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality;
import com.cydevan.beacon.Globals;

import java.util.ArrayList;
import java.util.HashMap;

class AdQualitySdkInitializer {
    private static final String TAG = "AdQualitySdkInitializer";
    private static ArrayList<IAdSdkInitializerListener> s_listeners = new ArrayList<>();
    private static volatile boolean s_initialized = false;

    public static void initialize(
            String json,
            IAdSdkInitializerListener l)
    {
        final HashMap<String, String> config = AdsUtils.jsonToMap(json);
        initialize(config, l);
    }

    public static void initialize(
            HashMap<String, String> config,
            IAdSdkInitializerListener l) {
        if (l == null) {
            throw new IllegalArgumentException("Listener must be non-null!");
        }

        final Runnable runnable = () -> {
            if (s_initialized) {
                l.onComplete(true, "");
                return;
            }

            boolean empty = s_listeners.isEmpty();
            s_listeners.add(l);
            if (!empty) {
                return;
            }

            // A missing appId passes null to the SDK. Initialization counts as done as soon as the
            // call returns, and listeners here are only ever told success.
            final String appId = config.get("appId");

            IronSourceAdQuality
                .getInstance()
                .initialize(Globals.getActivity(), appId);

            s_initialized = true;
            final ArrayList<IAdSdkInitializerListener> listeners = s_listeners;
            s_listeners = new ArrayList<>();
            for (IAdSdkInitializerListener l2 : listeners) {
                l2.onComplete(true, "");
            }
        };
        Globals.runOnUiThread(runnable);
    }
}
