/*
 * Wraps a rewarded fullscreen video from the Inneractive SDK behind AdsAdapterBase and tracks
 * whether the user earned the reward. It follows the same load, poke, show and destroy flow as the
 * interstitial adapter. m_rewardReceived is cleared at the start of each show that finds a ready
 * ad. The flag is set either by the SDK's rewarded callback or by the force-close button, and
 * onAdDismissed reports it as the completed flag. Readiness from the request callbacks is kept in
 * m_ready and reported by poke. A video player error becomes a show failure plus a dismissal
 * result.
 */
package com.cydevan.beacon.ads;

import android.util.Log;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.fyber.inneractive.sdk.external.InneractiveAdRequest;
import com.fyber.inneractive.sdk.external.InneractiveAdSpot;
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController;
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.external.InneractiveUnitController;
import com.fyber.inneractive.sdk.external.VideoContentListener;
import com.cydevan.beacon.Globals;

import java.util.HashMap;

class FyberSdkRewardedVideo extends AdsAdapterBase
{
    private static final String TAG = "FyberSdkRV";

    public FyberSdkRewardedVideo()
    {
        super.initWithTag(TAG);
    }

    /**
     * Set only by the request callbacks below: true after a successful request, false after a
     * failure.
     */
    private boolean m_ready = false;
    private InneractiveAdSpot m_adSpot;
    private ForceCloseController m_forceCloseController = new ForceCloseController();

    /**
     * Becomes the completed flag of the dismissal result; show resets it so a reward from an
     * earlier ad does not carry over.
     */
    private boolean m_rewardReceived = false;

    @Override
    void load(HashMap<String, String> args)
    {
        String appId = args.get("appId");
        String zoneId = args.get("zoneId");
        // A missing or empty appId or zoneId stops load after an invalid-config error and
        // not-ready, before any SDK call.
        if (StringUtils.isAnyNullOrEmpty(appId, zoneId)) {
            Log.e(TAG, "Invalid configuration");
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
                m_listener.onAdReady(false);
            }
            return;
        }

        m_forceCloseController.applyForceCloseConfig(args);
        // Unlike the interstitial, pressing force close grants the reward, so a force-closed ad is
        // reported as completed.
        m_forceCloseController.setOnForceCloseCallback(() -> {
            Log.d(TAG, "Force close button clicked");
            m_rewardReceived = true;
        });

        // Only a failed init is reported; the ad request below is sent without waiting for this
        // result.
        FyberSdkInitializer.initialize(args, (success, error) -> {
            if (!success && m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED.code(), error);
                m_listener.onAdReady(false);
            }
        });

        InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
        InneractiveFullscreenVideoContentController contentController =
            new InneractiveFullscreenVideoContentController();
        // Only player errors are acted on here; progress and completion are ignored, because the
        // reward comes from the rewarded listener instead.
        contentController.setEventsListener(new VideoContentListener() {
            @Override
            public void onProgress(int i, int i1) {
            }

            @Override
            public void onCompleted() {
            }

            // A player error ends the show as failed: the show error comes first, then a dismissal
            // result built without setting completion or force-close data.
            @Override
            public void onPlayerError() {
                if (m_listener != null) {
                    m_listener.onAdError(AdsSdkConstants.ERROR_SHOW_FAILED);
                    invokeAdDismissedResultsListener(newAdDismissalResult());
                }
            }
        });
        controller.addContentController(contentController);

        controller.setEventsListener(new InneractiveFullscreenAdEventsListener() {
            // The owner's onAdShown comes from the SDK impression callback.
            @Override
            public void onAdImpression(InneractiveAdSpot inneractiveAdSpot) {
                if (m_listener != null) {
                    m_listener.onAdShown();
                }
            }

            @Override
            public void onAdClicked(InneractiveAdSpot inneractiveAdSpot) {
                if (m_listener != null) {
                    m_listener.onClick();
                }
            }

            // Browser, external-app and error-state events produce no listener call.
            @Override
            public void onAdWillCloseInternalBrowser(InneractiveAdSpot inneractiveAdSpot) {
            }

            @Override
            public void onAdWillOpenExternalApp(InneractiveAdSpot inneractiveAdSpot) {
            }

            @Override
            public void onAdEnteredErrorState(
                InneractiveAdSpot inneractiveAdSpot,
                InneractiveUnitController.AdDisplayError adDisplayError
            ) {
            }

            // completed reflects m_rewardReceived, so a dismissal before the reward arrives
            // reports an incomplete view.
            @Override
            public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                invokeAdDismissedResultsListener(newAdDismissalResult()
                    .completed(m_rewardReceived)
                    .fromForceCloseController(m_forceCloseController));
            }
        });

        // Fires when the SDK grants the reward; the lambda sets the flag and ignores the spot
        // argument.
        controller.setRewardedListener(inneractiveAdSpot -> m_rewardReceived = true);

        // The spot carries the controller and video listener set up above; its request listener
        // drives m_ready and the ready or error events.
        m_adSpot = InneractiveAdSpotManager.get().createSpot();
        m_adSpot.addUnitController(controller);
        m_adSpot.setRequestListener(new InneractiveAdSpot.RequestListener() {
            @Override
            public void onInneractiveSuccessfulAdRequest(InneractiveAdSpot inneractiveAdSpot) {
                m_ready = true;
                if (m_listener != null) {
                    m_listener.onAdReady(true);
                }
            }

            @Override
            public void onInneractiveFailedAdRequest(
                InneractiveAdSpot inneractiveAdSpot,
                InneractiveErrorCode inneractiveErrorCode
            ) {
                m_ready = false;
                if (m_listener != null) {
                    // The generic loading-failed code is sent together with the SDK error code as
                    // a string.
                    m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED.code(), inneractiveErrorCode.toString());
                    m_listener.onAdReady(false);
                }
            }
        });
        InneractiveAdRequest request = new InneractiveAdRequest(zoneId);
        m_adSpot.requestAd(request);
    }

    /**
     * Watchdog check: reports the current readiness, preceded by a watchdog error when no ad has
     * loaded.
     */
    @Override
    void poke()
    {
        if (m_listener != null) {
            if (!m_ready) {
                m_listener.onAdError(AdsSdkConstants.ERROR_WATCHDOG);
            }

            m_listener.onAdReady(m_ready);
        }
    }

    @Override
    void show()
    {
        // The start time is tracked before the readiness check, so failed shows are timed too.
        trackAdShowStartTime();

        if (m_adSpot != null && m_adSpot.isReady()) {
            // Mute follows AdsSettings at the moment of each show.
            InneractiveAdManager.setMuteVideo(AdsSettings.getAudioMuted());
            // The reset happens only on the ready path, right before the SDK shows the ad; the
            // failure path below does not read the flag.
            m_rewardReceived = false;
            m_forceCloseController.showDelayedForceCloseIfEnabled();
            // The cast relies on load adding only a fullscreen unit controller.
            InneractiveFullscreenUnitController controller =
                (InneractiveFullscreenUnitController) m_adSpot.getSelectedUnitController();
            controller.show(Globals.getActivity());
        } else {
            // The dismissal result here sets no fields, whereas the interstitial also passes
            // force-close state.
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_SHOW_FAILED);
                invokeAdDismissedResultsListener(newAdDismissalResult());
            }
        }
    }

    /**
     * Has no effect; the fullscreen ad closes through the SDK and reports via onAdDismissed.
     */
    @Override
    void hide()
    {
    }

    /**
     * The force-close controller is disabled and dropped, and the listener is cleared before the
     * spot loses its request listener and is destroyed.
     */
    @Override
    void destroy()
    {
        if (m_forceCloseController != null) {
            m_forceCloseController.disable();
            m_forceCloseController = null;
        }

        m_listener = null;

        if (m_adSpot != null) {
            m_adSpot.setRequestListener(null);
            m_adSpot.destroy();
            m_adSpot = null;
        }
    }
}
