/*
 * Shows Moloco full-screen interstitials through the shared adapter interface. load checks the
 * appId, zone and bid markup, applies the force-close settings, waits for the shared initializer,
 * then creates the ad and loads it with the markup. Readiness is not cached; poke and show ask the
 * ad's isLoaded directly. show arms the delayed force-close button and reports the close through
 * onAdHidden, or a failure through onAdShowFailed. Both build the dismissal result from the
 * force-close controller's state.
 */
package com.cydevan.beacon.ads;

import android.util.Log;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;

import java.util.HashMap;

class MolocoSdkInterstitial extends AdsAdapterBase {
    private static final String TAG = "MolocoSdkInt";

    private InterstitialAd         m_ad;
    /**
     * Created with the adapter and set to null in destroy. Its state is copied into each dismissal
     * result.
     */
    private ForceCloseController   m_forceCloseController = new ForceCloseController();

    @SuppressWarnings("this-escape")
    public MolocoSdkInterstitial() {
        initWithTag(TAG);
    }

    @Override
    void load(HashMap<String, String> config) {
        String appId = config.get("appId");
        String adUnitId = config.get("zoneId");
        String bidToken = config.get("markup");

        if (StringUtils.isAnyNullOrEmpty(appId, adUnitId, bidToken)) {
            Log.e(TAG, "Invalid configuration");
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
                m_listener.onAdReady(false);
            }
            return;
        }

        m_forceCloseController.applyForceCloseConfig(config);
        // The callback only logs; the controller itself is passed to each dismissal result, which
        // is how a force-close click reaches the caller.
        m_forceCloseController.setOnForceCloseCallback(() -> {
            Log.d(TAG, "Force close button clicked");
        });

        MolocoSdkInitializer.initialize(config, (initSuccess, error) -> {
            if (!initSuccess) {
                if (m_listener != null) {
                    m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED.code(), error);
                    m_listener.onAdReady(false);
                }
                return;
            }

            // Creation is asynchronous and needs the initializer's success first. The lambda
            // returns Kotlin's Unit because the SDK takes a Kotlin function.
            Moloco.createInterstitial(MolocoSdk.MEDIATION_INFO, adUnitId, null, (ad, createError) -> {
                // A null ad means creation failed. The SDK's code and description are forwarded
                // when an error object exists, otherwise the generic loading-failed code and text.
                if (ad == null) {
                    if (m_listener != null) {
                        m_listener.onAdError(
                            createError != null
                                ? createError.getErrorCode()
                                : AdsSdkConstants.ERROR_LOADING_FAILED.code(),
                            createError != null
                                ? createError.getDescription()
                                : "Failed to create ad");
                        m_listener.onAdReady(false);
                    }
                    return kotlin.Unit.INSTANCE;
                }

                m_ad = ad;
                // The markup string serves as the bid token; a success only signals readiness
                // because isLoaded is what later checks use.
                m_ad.load(bidToken, new AdLoad.Listener() {
                    @Override
                    public void onAdLoadSuccess(MolocoAd molocoAd) {
                        if (m_listener != null) {
                            m_listener.onAdReady(true);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(MolocoAdError molocoAdError) {
                        if (m_listener != null) {
                            Log.e(TAG, "Failed to load: " + molocoAdError.getDescription());
                            m_listener.onAdError(molocoAdError.getErrorType().getErrorCode(),
                                    molocoAdError.getDescription());
                            m_listener.onAdReady(false);
                        }
                    }
                });

                return kotlin.Unit.INSTANCE;
            });
        });
    }

    @Override
    void poke() {
        if (m_listener != null) {
            // For example, before creation completes, m_ad is null, so poke sends a watchdog error
            // followed by onAdReady(false).
            boolean isReady = m_ad != null && m_ad.isLoaded();
            if (!isReady) {
                m_listener.onAdError(AdsSdkConstants.ERROR_WATCHDOG);
            }
            m_listener.onAdReady(isReady);
        }
    }

    @Override
    void show() {
        // The start time is recorded before the readiness check, so failed attempts are timed too.
        trackAdShowStartTime();

        if (m_ad != null && m_ad.isLoaded()) {
            // The delayed force-close button is armed before the ad is shown.
            m_forceCloseController.showDelayedForceCloseIfEnabled();

            m_ad.show(new InterstitialAdShowListener() {
                @Override
                public void onAdShowSuccess(MolocoAd molocoAd) {
                    if (m_listener != null) {
                        m_listener.onAdShown();
                    }
                }

                @Override
                public void onAdShowFailed(MolocoAdError molocoAdError) {
                    Log.e(TAG, "Failed to show: " + molocoAdError.getDescription());
                    if (m_listener != null) {
                        m_listener.onAdError(molocoAdError.getErrorType().getErrorCode(),
                                molocoAdError.getDescription());
                    }
                    // A failed show reports a dismissal without the completed flag, unlike
                    // onAdHidden.
                    invokeAdDismissedResultsListener(newAdDismissalResult()
                        .fromForceCloseController(m_forceCloseController));
                }

                @Override
                public void onAdClicked(MolocoAd molocoAd) {
                    if (m_listener != null) {
                        m_listener.onClick();
                    }
                }

                @Override
                public void onAdHidden(MolocoAd molocoAd) {
                    // Every normal close counts as completed, whether or not the force-close
                    // button was used.
                    invokeAdDismissedResultsListener(newAdDismissalResult()
                        .completed(true)
                        .fromForceCloseController(m_forceCloseController));
                }
            });
        } else {
            // When nothing is loaded, the failure and the dismissal are sent only while a listener
            // is attached.
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_SHOW_FAILED);
                invokeAdDismissedResultsListener(newAdDismissalResult()
                    .fromForceCloseController(m_forceCloseController));
            }
        }
    }

    @Override
    void hide() {
    }

    @Override
    void destroy() {
        // The null check lets destroy run twice without failing.
        if (m_forceCloseController != null) {
            m_forceCloseController.disable();
            m_forceCloseController = null;
        }

        m_listener = null;
        if (m_ad != null) {
            m_ad.destroy();
            m_ad = null;
        }
    }
}
