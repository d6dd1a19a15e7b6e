/*
 * Shares a single Unity Ads initialization among all callers. Each request runs on the UI thread
 * and first applies privacy and mediation metadata, once per process. It then finishes at once if
 * Unity Ads is already initialized, waits behind an initialization that is in flight, or starts a
 * new one. When Unity reports success or failure, the queue is swapped for an empty list and every
 * waiting listener gets the same result.
 */
package com.cydevan.beacon.ads;

import com.cydevan.beacon.Globals;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.MetaData;

import java.util.ArrayList;
import java.util.HashMap;

class UnityAdsSdkInitializer implements IAdSdkInitializer {
    private static final String TAG = "UnityAdsSdkInitializer";

    /**
     * Non-empty exactly while an initialization started here is pending; the first entry is the
     * caller that started it.
     */
    private static ArrayList<IAdSdkInitializerListener> s_listeners = new ArrayList<>();

    /**
     * Set after the first call; later calls leave the metadata unchanged, even if they pass
     * different config.
     */
    private static boolean s_metadataSet = false;

    private static void setMetadata(HashMap<String, String> configData) {
        if (s_metadataSet) {
            return;
        }

        MetaData metadata = new MetaData(Globals.getActivity());
        String value = configData.get("gdprEnabled");
        if (value != null) {
            // The mapping is inverted: a gdprEnabled value of "false" gives gdpr.consent true, and
            // any other present value gives false.
            metadata.set("gdpr.consent", value.equals("false"));
        }
        value = configData.get("coppaEnabled");
        if (value != null) {
            // Only the exact string "true" sets user.nonbehavioral to true.
            metadata.set("user.nonbehavioral", value.equals("true"));
        }
        value = configData.get("ccpaEnabled");
        if (value != null) {
            // Same inversion as GDPR: ccpaEnabled "false" yields privacy.consent true.
            metadata.set("privacy.consent", value.equals("false"));
        }
        metadata.commit();

        value = configData.get("cydevanSdkVersion");
        MediationMetaData mediationMetaData = new MediationMetaData(Globals.getActivity());
        mediationMetaData.setName("ExampleMediation");
        // Report the SDK version as the mediation version, if one is given.
        if (!StringUtils.isNullOrEmpty(value)) {
            mediationMetaData.setVersion(value);
        }
        mediationMetaData.commit();
        s_metadataSet = true;
    }

    public static void initialize(String configData, IAdSdkInitializerListener listener) {
        initialize(AdsUtils.jsonToMap(configData), listener);
    }

    public static void initialize(HashMap<String, String> configData, IAdSdkInitializerListener listener) {
        // Thrown on the caller's thread, before anything is queued or posted.
        if (listener == null) {
            throw new IllegalArgumentException("Listener must be non-null!");
        }

        Globals.runOnUiThread(() -> {
            setMetadata(configData);

            // Metadata is still applied first on this path, so the first request sets it even when
            // Unity Ads is already up.
            if (UnityAds.isInitialized()) {
                listener.onComplete(true, "");
                return;
            }

            // A non-empty queue means an initialization is already running, so this listener waits
            // for its result instead of starting a second one.
            if (!s_listeners.isEmpty()) {
                s_listeners.add(listener);
                return;
            }

            s_listeners.add(listener);

            // Test mode is on only when testMode is exactly "true".
            UnityAds.initialize(Globals.getActivity(), configData.get("appId"), "true".equals(configData.get("testMode")), new IUnityAdsInitializationListener() {
                @Override
                public void onInitializationComplete() {
                    // The swap leaves an empty queue before notifying, so the next request after
                    // this result starts from a clean state.
                    ArrayList<IAdSdkInitializerListener> listeners = s_listeners;
                    s_listeners = new ArrayList<>();

                    for (IAdSdkInitializerListener l : listeners) {
                        l.onComplete(true, "");
                    }
                }

                @Override
                public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                    ArrayList<IAdSdkInitializerListener> listeners = s_listeners;
                    s_listeners = new ArrayList<>();

                    for (IAdSdkInitializerListener l : listeners) {
                        // A null failure message is passed on as an empty string.
                        l.onComplete(false, message != null ? message : "");
                    }
                }
            });
        });
    }
}
