package com.cydevan.beacon.ads;

import com.cydevan.beacon.Globals;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared Fyber init. The first caller starts it, callers that arrive meanwhile are queued, and
 * every queued listener is called once with the result. A failure leaves the SDK uninitialized,
 * so the next call starts a fresh attempt.
 */
class FyberSdkInitializer implements IAdSdkInitializer {
    private static ArrayList<IAdSdkInitializerListener> s_listeners = new ArrayList<>();
    private static volatile boolean s_initialized = false;

    public static void initialize(HashMap<String, String> config, IAdSdkInitializerListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener must be non-null!");
        }

        // All queue access happens on the UI thread.
        Globals.runOnUiThread(() -> {
            if (s_initialized) {
                listener.onComplete(true, "");
                return;
            }

            // A non-empty queue means an init is in flight, so this listener just waits for it.
            boolean initializing = !s_listeners.isEmpty();
            s_listeners.add(listener);
            if (initializing) {
                return;
            }

            // Each privacy flag is applied only when its key is present, with the same meaning as
            // for the other networks: gdprEnabled "false" gives consent, coppaEnabled "true" marks
            // the user as a child, ccpaEnabled "false" gives consent.
            String gdprEnabled = config.get("gdprEnabled");
            String coppaEnabled = config.get("coppaEnabled");
            String ccpaEnabled = config.get("ccpaEnabled");
            if (gdprEnabled != null) {
                InneractiveAdManager.setGdprConsent(gdprEnabled.equals("false"));
            }
            if (coppaEnabled != null) {
                InneractiveAdManager.setChildDirected(coppaEnabled.equals("true"));
            }
            if (ccpaEnabled != null) {
                InneractiveAdManager.setCcpaConsent(ccpaEnabled.equals("false"));
            }

            InneractiveAdManager.initialize(Globals.getActivity().getApplicationContext(), config.get("appId"),
                    (success, error) -> {
                        s_initialized = success;
                        // The queue is swapped before notifying, so a listener that calls
                        // initialize starts a fresh queue. A null error becomes "".
                        ArrayList<IAdSdkInitializerListener> listeners = s_listeners;
                        s_listeners = new ArrayList<>();
                        for (IAdSdkInitializerListener l : listeners) {
                            l.onComplete(success, error != null ? error : "");
                        }
                    });
        });
    }
}
