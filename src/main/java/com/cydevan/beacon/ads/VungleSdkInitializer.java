/*
 * Starts the Vungle SDK once and gives one initialization result to every caller that asked while
 * the start was running. Each request is handled on the UI thread. If the SDK is already
 * initialized, the listener is answered at once. If a start is underway, the listener joins the
 * static queue. Otherwise it becomes the first entry and triggers the privacy settings plus
 * VungleAds.init. When init reports back, the queue is swapped for a fresh list before the stored
 * listeners are called, so a call made after a failure starts a new attempt.
 */
package com.cydevan.beacon.ads;

import com.cydevan.beacon.Globals;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;

import java.util.ArrayList;
import java.util.HashMap;

class VungleSdkInitializer
{
    static private final String TAG = "VungleSdkInitializer";
    /**
     * Listeners waiting on the current init attempt. A non-empty list means an attempt is in
     * flight. When the SDK answers, the list is replaced with a new one rather than cleared.
     */
    static private ArrayList<IAdSdkInitializerListener> s_listeners = new ArrayList<>();
    /**
     * Parses the JSON into a string map and defers to the map overload. Init later reads "appId"
     * from that map, and the privacy flags are optional keys in it.
     */
    static public void initialize(String configJson, IAdSdkInitializerListener listener) {
        initialize(AdsUtils.jsonToMap(configJson), listener);
    }
    @SuppressWarnings("unused")
    static public void initialize(final HashMap<String, String> mapConfig, IAdSdkInitializerListener listener) {
        // Checked before posting to the UI thread, so a null listener fails in the caller instead
        // of later inside the queue.
        if (null == listener) {
            throw new IllegalArgumentException("Listener must be non-null!");
        }
        Globals.runOnUiThread(() -> {
            if (VungleAds.isInitialized()) {
                listener.onComplete(true, ""); // Initialization successful no need to reinitialize
            } else if (!s_listeners.isEmpty()) {
                s_listeners.add(listener); // Initialization in progress, just queue up listener
            } else {
                s_listeners.add(listener);

                // Seems like we're first to initialize the Vungle SDK,
                // let's initialize and deliver the callback later via the listener.
                VungleAds.setIntegrationName("cydevan", AdsPackage.getVersion());
                final String gdprEnabled = mapConfig.get("gdprEnabled");
                final String coppaEnabled = mapConfig.get("coppaEnabled");
                final String ccpaEnabled = mapConfig.get("ccpaEnabled");
                // Each privacy flag is applied only when its key is present. For GDPR and CCPA the
                // SDK receives true only for the exact string "false". For COPPA it receives true
                // only for "true". So values like "False" or "yes" pass false for all three.
                if (gdprEnabled != null) {
                    VunglePrivacySettings.setGDPRStatus(gdprEnabled.equals("false"), "1.0");
                }
                if (coppaEnabled != null) {
                    VunglePrivacySettings.setCOPPAStatus(coppaEnabled.equals("true"));
                }
                if (ccpaEnabled != null) {
                    VunglePrivacySettings.setCCPAStatus(ccpaEnabled.equals("false"));
                }
                VungleAds.init(Globals.getActivity().getApplicationContext(),
                        mapConfig.get("appId"),
                        new InitializationListener() {
                            @Override
                            public void onSuccess() {
                                // Taking the queue and installing an empty one before calling out
                                // means a listener that calls initialize from its callback adds to
                                // the new list, not the one being looped over.
                                ArrayList<IAdSdkInitializerListener> listeners = s_listeners;
                                s_listeners = new ArrayList<>(); // Reset queue for next init

                                for (IAdSdkInitializerListener l : listeners) {
                                    l.onComplete(true, "");
                                }
                            }

                            @Override
                            public void onError(VungleError vungleError) {
                                ArrayList<IAdSdkInitializerListener> listeners = s_listeners;
                                s_listeners = new ArrayList<>(); // Reset queue for next init

                                // Falls back to the numeric code when the SDK gives no message,
                                // e.g. "Exception code: 3", so a failed init never reaches
                                // listeners with an empty error text.
                                String errMsg = vungleError.getMessage();
                                if (StringUtils.isNullOrEmpty(errMsg)) {
                                    errMsg = "Exception code: " + vungleError.getCode();
                                }
                                for (IAdSdkInitializerListener l : listeners) {
                                    l.onComplete(false, errMsg);
                                }
                            }
                        });
            }
        });
    }
}
