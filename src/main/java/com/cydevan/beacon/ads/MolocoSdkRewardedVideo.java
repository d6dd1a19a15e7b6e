/*
 * Adapts a Moloco rewarded interstitial to the AdsAdapterBase contract. load checks the config,
 * sets up the force-close controller and initializes the SDK through MolocoSdkInitializer. It then
 * creates the ad and loads the markup, reporting readiness and errors through m_listener. show
 * plays the ad only when it reports isLoaded, and it starts the delayed force-close button. The
 * reward flag, set during the show, decides whether the dismissal reported from onAdHidden counts
 * as completed.
 */
package com.cydevan.beacon.ads;

import android.util.Log;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;

import java.util.HashMap;

import kotlin.Unit;

class MolocoSdkRewardedVideo extends AdsAdapterBase {
    private static final String TAG = "MolocoSdkRV";

    /**
     * Set only when createRewardedInterstitial returns a non-null ad, so poke and show treat null
     * the same as not loaded.
     */
    private RewardedInterstitialAd m_ad;

    /**
     * Set to true by onUserRewarded or by the force-close callback. It is read in onAdHidden to
     * mark the dismissal as completed, and cleared when a show starts.
     */
    private boolean m_rewardReceived;

    /**
     * Reconfigured on every load, and set to null by destroy.
     */
    private ForceCloseController m_forceCloseController = new ForceCloseController();

    public MolocoSdkRewardedVideo() {
        super.initWithTag(TAG);
    }

    @Override
    void load(HashMap<String, String> configData) {
        String appId = configData.get("appId");
        String zoneId = configData.get("zoneId");
        String markup = configData.get("markup");

        // appId is only checked here; the whole config map goes on to the initializer, zoneId
        // creates the ad and markup is what gets loaded.
        if (StringUtils.isAnyNullOrEmpty(appId, zoneId, markup)) {
            Log.e(TAG, "Invalid configuration");

            if (m_listener != null) {
                // On every failure path the error is reported before onAdReady(false), so the
                // listener sees the reason first.
                m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
                m_listener.onAdReady(false);
            }
            return;
        }

        m_forceCloseController.applyForceCloseConfig(configData);
        // The callback only sets the reward flag; the dismissal itself is still reported from
        // onAdHidden, which then marks it completed.
        m_forceCloseController.setOnForceCloseCallback(() -> {
            Log.d(TAG, "Force close button clicked");
            m_rewardReceived = true;
        });

        // Creation and loading run inside the initializer's callback, so they finish after load
        // has returned.
        MolocoSdkInitializer.initialize(configData, (initSuccess, error) -> {
            if (!initSuccess) {
                if (m_listener != null) {
                    m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED.code(), error);
                    m_listener.onAdReady(false);
                }
                return;
            }

            // This callback and its nested paths must return Unit.INSTANCE on every branch.
            Moloco.createRewardedInterstitial(MolocoSdk.MEDIATION_INFO, zoneId, null, (ad, createAdError) -> {
                if (ad == null) {
                    if (m_listener != null) {
                        // When the SDK gives no error object, this falls back to
                        // ERROR_LOADING_FAILED and a fixed description.
                        m_listener.onAdError((createAdError != null) ?
                                createAdError.getErrorCode() :
                                AdsSdkConstants.ERROR_LOADING_FAILED.code(),
                                (createAdError != null) ? createAdError.getDescription() : "Failed to create ad");
                        m_listener.onAdReady(false);
                    }
                    return Unit.INSTANCE;
                }
                // Stored before loading, so that poke can ask isLoaded while the load is still in
                // flight.
                m_ad = ad;

                m_ad.load(markup, new AdLoad.Listener() {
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
                            // The code is taken from the error type here, unlike the creation
                            // failure, which uses getErrorCode directly.
                            m_listener.onAdError(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
                            m_listener.onAdReady(false);
                        }
                    }
                });
                return Unit.INSTANCE;
            });
        });
    }

    @Override
    void poke() {
        if (m_listener != null) {
            // Readiness is asked of the ad each time rather than cached; when the ad is not ready,
            // a watchdog error precedes onAdReady(false).
            boolean isReady = m_ad != null && m_ad.isLoaded();
            if (!isReady) {
                m_listener.onAdError(AdsSdkConstants.ERROR_WATCHDOG);
            }
            m_listener.onAdReady(isReady);
        }
    }

    @Override
    void show() {
        // The start time is recorded even when the show fails in the else branch.
        trackAdShowStartTime();

        if (m_ad != null && m_ad.isLoaded()) {
            // Cleared before showing, so a reward or force-close from an earlier show cannot mark
            // this one completed.
            m_rewardReceived = false;
            m_forceCloseController.showDelayedForceCloseIfEnabled();

            m_ad.show(new RewardedInterstitialAdShowListener() {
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
                        m_listener.onAdError(molocoAdError.getErrorType().getErrorCode(), molocoAdError.getDescription());
                    }
                    // A failed show still reports a dismissal, which is not completed, so the
                    // caller sees the show end.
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
                    // completed is true only if onUserRewarded or the force-close button set the
                    // flag since this show started.
                    invokeAdDismissedResultsListener(newAdDismissalResult()
                            .completed(m_rewardReceived)
                            .fromForceCloseController(m_forceCloseController));
                }

                @Override
                public void onUserRewarded(MolocoAd molocoAd) {
                    m_rewardReceived = true;
                }

                @Override
                public void onRewardedVideoStarted(MolocoAd molocoAd) {

                }

                @Override
                public void onRewardedVideoCompleted(MolocoAd molocoAd) {

                }
            });
        } else {
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_SHOW_FAILED);
                // Unlike onAdShowFailed, this path reports the dismissal only when a listener is
                // attached.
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
