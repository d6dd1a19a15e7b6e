/*
 * Initializes the Moloco SDK once per process and fans the result out to every adapter that asked.
 * Each call is posted to the UI thread, and the privacy settings from that caller's config are
 * applied even after initialization. The first caller starts Moloco.initialize, and later callers
 * queue in s_listeners until invokeCompletionHandlers notifies them all. Once initialization
 * succeeds, new callers are answered at once; after a failure the next call starts a new attempt.
 */
package com.cydevan.beacon.ads;

import android.content.Context;
import android.util.Log;

import com.moloco.sdk.publisher.Initialization;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.init.MolocoInitParams;
import com.moloco.sdk.publisher.privacy.MolocoPrivacy;
import com.cydevan.beacon.Globals;

import java.util.ArrayList;
import java.util.HashMap;

class MolocoSdkInitializer implements IAdSdkInitializer {
    private static final String TAG = "MolocoSdkInitializer";

    private static ArrayList<IAdSdkInitializerListener> s_listeners = new ArrayList<IAdSdkInitializerListener>();
    /**
     * volatile so that isInitialized sees the value written by the initialization callback from
     * any thread.
     */
    private static volatile boolean                     s_initialized = false;

    public static boolean isInitialized() {
        return s_initialized;
    }

    public static void initialize(String configJson, IAdSdkInitializerListener completionHandler) {
        initialize(AdsUtils.jsonToMap(configJson), completionHandler);
    }

    public static void initialize(HashMap<String, String> config, IAdSdkInitializerListener completionHandler) {
        if (completionHandler == null) {
            throw new IllegalArgumentException("Listener must be non-null!");
        }

        Globals.runOnUiThread(() -> {
            applyPrivacySettings(config);
            if (s_initialized) {
                completionHandler.onComplete(true, "");
                return;
            }

            // A non-empty list means an initialization is already in flight, so the handler only
            // queues for its result.
            if (!s_listeners.isEmpty()) {
                s_listeners.add(completionHandler);
                return;
            }

            s_listeners.add(completionHandler);
            try {
                Context applicationContext = Globals.getActivity().getApplicationContext();
                MolocoInitParams initParams = new MolocoInitParams(
                    applicationContext,
                    config.get("appId"),
                    MolocoSdk.MEDIATION_INFO
                );

                Moloco.initialize(initParams, status -> {
                    boolean initSuccess = status.getInitialization() == Initialization.SUCCESS;
                    // A failed status leaves this false, so the next initialize call tries again.
                    s_initialized = initSuccess;
                    invokeCompletionHandlers(initSuccess, status.getDescription());
                });
            } catch (Exception e) {
                Log.e(TAG, "Moloco exception: " + e.getMessage());
                invokeCompletionHandlers(false, e.getMessage());
            }
        });
    }

    private static void applyPrivacySettings(HashMap<String, String> config) {
        String gdprEnabledStr = config.get("gdprEnabled");
        String coppaEnabledStr = config.get("coppaEnabled");
        String ccpaEnabledStr = config.get("ccpaEnabled");

        // An absent key passes null. gdprEnabled maps to true only for the string "false", while
        // coppaEnabled and ccpaEnabled map to true only for "true"; any other present value gives
        // false.
        MolocoPrivacy.PrivacySettings privacySettings = new MolocoPrivacy.PrivacySettings(
            gdprEnabledStr != null ? Boolean.valueOf(gdprEnabledStr.equals("false")) : null,
            coppaEnabledStr != null ? Boolean.valueOf(coppaEnabledStr.equals("true")) : null,
            ccpaEnabledStr != null ? Boolean.valueOf(ccpaEnabledStr.equals("true")) : null
        );

        MolocoPrivacy.setPrivacy(privacySettings);
    }

    private static void invokeCompletionHandlers(boolean success, String error) {
        // The list is swapped out before notifying, so the loop never iterates a list that new
        // calls add to, and the next attempt starts empty.
        ArrayList<IAdSdkInitializerListener> listeners = s_listeners;
        s_listeners = new ArrayList<IAdSdkInitializerListener>();

        for (IAdSdkInitializerListener listener : listeners) {
            // A null error becomes an empty string, matching the already-initialized reply.
            listener.onComplete(success, error != null ? error : "");
        }
    }
}
