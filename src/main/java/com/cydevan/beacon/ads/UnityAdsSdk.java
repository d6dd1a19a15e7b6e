/*
 * Adapts Unity Ads to the AdsAdapterBase contract, using one adapter class for every ad type. load
 * checks appId and zoneId, parses the session depth and sets up force-close. It then initializes
 * through UnityAdsSdkInitializer and loads the placement, optionally with markup tagged by a
 * random object id that show reuses. m_ready is set by the load callbacks and read by poke and
 * show. The class is its own show listener, and a completion that follows a force-close click is
 * skipped because the force-close callback has already reported it.
 */
package com.cydevan.beacon.ads;

import android.util.Log;

import com.cydevan.beacon.Globals;
import com.unity3d.ads.AdFormat;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.TokenConfiguration;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsLoadOptions;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.ads.metadata.MediationMetaData;

import java.util.HashMap;
import java.util.UUID;

class UnityAdsSdk extends AdsAdapterBase implements IUnityAdsShowListener {
    private static final String TAG = "UnityAdsSdk";

    /**
     * The type argument is ignored; interstitial, rewarded and banner all get this adapter.
     */
    public static AdsSdkBase createSdk(AdsSdk.AdType type) {
        return new UnityAdsSdk();
    }

    private String m_zoneId;
    private String m_identifier;
    private boolean m_ready;
    private ForceCloseController m_forceCloseController = new ForceCloseController();
    /**
     * Zero means nothing is sent; show resets it to zero after sending it once.
     */
    private Integer m_sessionDepth;

    public UnityAdsSdk() {
        super.initWithTag(TAG);
    }

    @Override
    void load(HashMap<String, String> configData) {
        String appId = configData.get("appId");
        m_zoneId = configData.get("zoneId");

        String sessionDepth = configData.get("sessionDepth");
        // A non-numeric value makes Integer.parseInt throw NumberFormatException here, before any
        // validation.
        m_sessionDepth = !StringUtils.isNullOrEmpty(sessionDepth) ? Integer.parseInt(sessionDepth) : 0;

        String markup = configData.get("markup");

        // Cleared before validation, so a failed or still pending reload never looks ready to poke
        // or show.
        m_ready = false;

        // markup is optional here, unlike zoneId, which both load and show pass to Unity Ads.
        if (StringUtils.isAnyNullOrEmpty(appId, m_zoneId)) {
            Log.e(TAG, "Invalid configuration");

            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
                m_listener.onAdReady(false);
            }
            return;
        }

        m_forceCloseController.applyForceCloseConfig(configData);

        m_forceCloseController.setOnForceCloseCallback(() -> {
            Log.d(TAG, "Force close button clicked");
            // The dismissal is reported at once as completed, with the force-close flags set;
            // onUnityAdsShowComplete later sees isForceCloseClicked and skips its own report.
            invokeAdDismissedResultsListener(newAdDismissalResult()
                    .completed(true)
                    .forceCloseClicked(true)
                    .forceCloseShown(true)
                    .forceCloseShownTimestamp(m_forceCloseController.getShownTimestamp()));
        });

        UnityAdsSdkInitializer.initialize(configData, (initSuccess, error) -> {
            if (!initSuccess) {
                if (m_listener != null) {
                    m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED.code(), error);
                    m_listener.onAdReady(false);
                }
                return;
            }

            UnityAdsLoadOptions options = new UnityAdsLoadOptions();
            // Reset so that a load without markup never reuses the object id of an earlier markup
            // load.
            m_identifier = null;
            if (!StringUtils.isNullOrEmpty(markup)) {
                // A fresh id per markup load ties the load to its show: a load that sets id X
                // makes show pass X through setObjectId.
                m_identifier = UUID.randomUUID().toString();
                options.setAdMarkup(markup);
                options.setObjectId(m_identifier);
            }

            UnityAds.load(m_zoneId, options, new IUnityAdsLoadListener() {
                @Override
                public void onUnityAdsAdLoaded(String placementId) {
                    m_ready = true;

                    if (m_listener != null)
                        m_listener.onAdReady(true);
                }

                @Override
                public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                    m_ready = false;

                    if (m_listener != null) {
                        // NO_FILL and TIMEOUT both map to ERROR_NO_FILL, INVALID_ARGUMENT maps to
                        // the invalid-config error and every other error maps to a loading
                        // failure.
                        switch (error) {
                            case NO_FILL:
                            case TIMEOUT:
                                m_listener.onAdError(AdsSdkConstants.ERROR_NO_FILL.code(), message);
                                break;
                            case INVALID_ARGUMENT:
                                m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG.code(), message);
                                break;
                            default:
                                m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED.code(), message);
                                break;
                        }

                        m_listener.onAdReady(false);
                    }
                }
            });
        });
    }

    @Override
    void poke() {
        if (m_listener != null) {
            if (!m_ready)
                m_listener.onAdError(AdsSdkConstants.ERROR_WATCHDOG);
            // Reports the cached flag; when it is false, a watchdog error is sent first.
            m_listener.onAdReady(m_ready);
        }
    }

    @Override
    void show() {
        trackAdShowStartTime();

        if (m_ready) {
            // With sessionDepth "3", the first ready show commits ordinal 3 and resets the field
            // to 0, so later shows send nothing.
            if (m_sessionDepth > 0) {
                // Send session depth correlation.
                MediationMetaData mediationMetaData = new MediationMetaData(Globals.getActivity());
                mediationMetaData.setOrdinal(m_sessionDepth);
                mediationMetaData.commit();

                // Make sure to only send session depth once.
                m_sessionDepth = 0;
            }

            UnityAdsShowOptions options = new UnityAdsShowOptions();
            if (!StringUtils.isNullOrEmpty(m_identifier)) {
                options.setObjectId(m_identifier);
            }

            // The force-close timer starts just before the show call, so its timestamp measures
            // from the show request.
            m_forceCloseController.showDelayedForceCloseIfEnabled();

            // Passing this routes every show callback to the interface methods below.
            UnityAds.show(Globals.getActivity(), m_zoneId, options, this);
        } else {
            Log.e(TAG, "Failed to show - placement not ready");

            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_SHOW_FAILED);
                // A dismissal with default values, not completed, is reported only when a listener
                // is attached.
                invokeAdDismissedResultsListener(newAdDismissalResult());
            }
        }
    }

    @Override
    void destroy() {
        // Only the force-close controller is torn down here; AdsSdk.destroy clears the listener.
        // m_ready and the SDK placement stay as they are.
        if (m_forceCloseController != null) {
            m_forceCloseController.disable();
            m_forceCloseController = null;
        }
    }

    @Override
    public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
        // The SDK's error and message are dropped; only ERROR_SHOW_FAILED is reported, followed by
        // a dismissal that is not completed.
        if (m_listener != null) {
            m_listener.onAdError(AdsSdkConstants.ERROR_SHOW_FAILED);
            invokeAdDismissedResultsListener(newAdDismissalResult());
        }
    }

    @Override
    public void onUnityAdsShowStart(String placementId) {
        if (m_listener != null) {
            m_listener.onAdShown();
        }
    }

    @Override
    public void onUnityAdsShowClick(String placementId) {
        if (m_listener != null) {
            m_listener.onClick();
        }
    }

    @Override
    public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
        // After destroy the controller is null; the ad still closes, and nothing is reported.
        if (m_forceCloseController != null && m_forceCloseController.isForceCloseClicked()) {
            // no-op, nothing to report, this will be handled in the force close callback.
            return;
        }

        // completed is true only for the COMPLETED state, so a skipped show reports a dismissal
        // that is not completed.
        invokeAdDismissedResultsListener(newAdDismissalResult()
                .completed(state == UnityAds.UnityAdsShowCompletionState.COMPLETED)
                .fromForceCloseController(m_forceCloseController));
    }

    public static void getTokenAsync(AdsSdk.AdType type, IAdsTokensListener listener) {
        // Return a null token while Unity Ads isn't initialized.
        if (!UnityAds.isInitialized()) {
            // The listener gets null rather than an error, and Unity Ads is not initialized from
            // here.
            listener.onComplete(null);
            return;
        }

        // The token is requested for the ad format, and formatFromType throws for any type other
        // than the three it maps.
        TokenConfiguration tokenConfiguration = new TokenConfiguration(formatFromType(type));
        UnityAds.getToken(tokenConfiguration, uAdsToken -> {
            listener.onComplete(uAdsToken);
        });
    }

    private static AdFormat formatFromType(AdsSdk.AdType type) {
        switch (type) {
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case REWARDVIDEO:
                return AdFormat.REWARDED;
            case BANNER:
                return AdFormat.BANNER;
            default:
                throw new RuntimeException("Unknown ad type");
        }
    }

    @Override
    void hide() {
    }
}
