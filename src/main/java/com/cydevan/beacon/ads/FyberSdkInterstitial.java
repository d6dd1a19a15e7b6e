/*
 * Wraps a fullscreen video interstitial from the Inneractive SDK behind the AdsAdapterBase
 * interface. load checks the ids and applies the force-close settings. It then starts shared SDK
 * initialization, builds a unit controller and an ad spot, and requests an ad for the zone. SDK
 * callbacks become listener events: ready, shown, click and dismissal. m_ready is set only by the
 * request callbacks and is what poke reports, while show relies on the spot's own isReady check.
 * destroy clears the listener and frees the force-close controller and the spot.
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
import com.cydevan.beacon.Globals;

import java.util.HashMap;

class FyberSdkInterstitial extends AdsAdapterBase
{
    private static final String TAG = "FyberSdkInt";

    public FyberSdkInterstitial()
    {
        super.initWithTag(TAG);
    }

    /**
     * True after the last ad request succeeded, false after a failed request or before any result
     * arrives; poke reports this value.
     */
    private boolean m_ready = false;
    /**
     * A new spot is created on each load and released by destroy; show uses it both to check
     * readiness and to reach the selected controller.
     */
    private InneractiveAdSpot m_adSpot;
    /**
     * Shown after a delay during show and read when building dismissal results; destroy sets it to
     * null.
     */
    private ForceCloseController m_forceCloseController = new ForceCloseController();

    @Override
    void load(HashMap<String, String> args)
    {
        String appId = args.get("appId");
        String zoneId = args.get("zoneId");
        // Both ids are required; if either is null or empty, the owner gets an invalid-config
        // error followed by not-ready, and no SDK work starts.
        if (StringUtils.isAnyNullOrEmpty(appId, zoneId)) {
            Log.e(TAG, "Invalid configuration");
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
                m_listener.onAdReady(false);
            }
            return;
        }

        // Force-close settings come from the same args map that supplies the SDK ids.
        m_forceCloseController.applyForceCloseConfig(args);
        m_forceCloseController.setOnForceCloseCallback(() -> {
            // force close is not using a reward in interstitials, the callback only logs
            Log.d(TAG, "Force close button clicked");
        });

        // The init result reaches the listener only on failure, since success is silent; the ad
        // request below is issued right away without waiting for this callback.
        FyberSdkInitializer.initialize(args, (success, error) -> {
            if (!success && m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED.code(), error);
                m_listener.onAdReady(false);
            }
        });

        // The controller plays video content and maps fullscreen SDK events onto listener calls;
        // it is attached to the spot further down.
        InneractiveFullscreenUnitController controller = new InneractiveFullscreenUnitController();
        controller.addContentController(new InneractiveFullscreenVideoContentController());
        controller.setEventsListener(new InneractiveFullscreenAdEventsListener() {
            // The owner's onAdShown comes from the SDK impression, not from show() itself.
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

            // Browser, external-app and error-state events are received but produce no listener
            // call.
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

            // An interstitial counts as completed whenever it is dismissed; the force-close
            // details are taken from the controller through fromForceCloseController.
            @Override
            public void onAdDismissed(InneractiveAdSpot inneractiveAdSpot) {
                invokeAdDismissedResultsListener(newAdDismissalResult()
                    .completed(true)
                    .fromForceCloseController(m_forceCloseController)
                );
            }
        });

        // The spot ties the controller to the request; its request listener sets m_ready and
        // forwards the outcome to the owner.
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
                    // The SDK error code in string form is passed along with the generic
                    // loading-failed code.
                    m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED.code(), inneractiveErrorCode.toString());
                    m_listener.onAdReady(false);
                }
            }
        });
        // appId is checked above, but only zoneId goes into the request.
        InneractiveAdRequest request = new InneractiveAdRequest(zoneId);
        m_adSpot.requestAd(request);
    }

    /**
     * Watchdog check: re-sends the current readiness, and if no ad has loaded yet it sends a
     * watchdog error first.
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
        // The start time is recorded even when the show fails below.
        trackAdShowStartTime();

        if (m_adSpot != null && m_adSpot.isReady()) {
            // The mute state is applied to the SDK just before each show, so a change in
            // AdsSettings takes effect on the next ad.
            InneractiveAdManager.setMuteVideo(AdsSettings.getAudioMuted());
            m_forceCloseController.showDelayedForceCloseIfEnabled();
            // The cast holds because the only unit controller added in load is a fullscreen one.
            InneractiveFullscreenUnitController controller =
                (InneractiveFullscreenUnitController) m_adSpot.getSelectedUnitController();
            controller.show(Globals.getActivity());
        } else {
            // With no ready ad, the owner gets a show error and then a dismissal result carrying
            // the force-close shown flag and its timestamp; both are sent only while a listener is
            // set.
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_SHOW_FAILED);
                invokeAdDismissedResultsListener(newAdDismissalResult()
                    .forceCloseShown(m_forceCloseController.wasShown())
                    .forceCloseShownTimestamp(m_forceCloseController.getShownTimestamp())
                );
            }
        }
    }

    /**
     * Has no effect for this ad type; closing is reported through onAdDismissed.
     */
    @Override
    void hide()
    {
    }

    /**
     * The request listener is detached before the spot is destroyed, and the listener field is
     * cleared so the null-checked callbacks skip later events.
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
