/*
 * Adapts a Vungle interstitial ad to the shared adapter lifecycle of load, show, poke and destroy.
 * load validates the placement, applies the force-close settings, and waits on the shared SDK
 * initializer. Then loadAd builds a new InterstitialAd and starts loading the bid markup. The
 * SDK's ad callbacks are translated into listener events (ready, shown, click and error) and into
 * a dismissal result built through the base class. show and poke both treat m_ad as playable only
 * when it exists and canPlayAd reports true, and destroy detaches its listener and drops it.
 */
package com.cydevan.beacon.ads;

import android.util.Log;

import com.cydevan.beacon.Globals;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleError;

import java.util.HashMap;

class VungleSdkInterstitial extends AdsAdapterBase
{
    static private final String TAG = "VungleSdkInterstitial";
    /**
     * Takes its settings from load's config, is armed on show, and feeds the dismissal result when
     * the ad ends. destroy sets it to null.
     */
    private ForceCloseController m_forceCloseController = new ForceCloseController();
    private InterstitialAd m_ad = null;
    public VungleSdkInterstitial()
    {
        initWithTag(TAG);
    }
    @Override
    void show()
    {
        trackAdShowStartTime();
        if (null != m_ad && m_ad.canPlayAd())
        {
            m_forceCloseController.showDelayedForceCloseIfEnabled();
            m_ad.play(Globals.getActivity());
        }
        else
        {
            // When nothing is playable, the caller still gets an error plus a dismissal result, so
            // it is not left waiting for an end event. With no listener, both are skipped.
            if (m_listener != null)
            {
                m_listener.onAdError(AdsSdkConstants.ERROR_SHOW_FAILED);
                invokeAdDismissedResultsListener(newAdDismissalResult());
            }
        }
    }
    @Override
    void hide() {}
    @Override
    void load(HashMap<String, String> mapConfig)
    {
        // A missing or empty placement id stops here with invalid-config and not-ready, before the
        // SDK is ever initialized.
        final String placementId = VungleSdk.parsePlacementId(mapConfig.get("zoneId"));
        if (StringUtils.isNullOrEmpty(placementId))
        {
            Log.e(TAG, "Invalid placementId");
            if (m_listener != null)
            {
                m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
                m_listener.onAdReady(false);
            }
            return;
        }
        final String bidResponse = mapConfig.get("markup");
        // Force-close config is applied before init, so it is in place by the time the loaded ad
        // can be shown.
        m_forceCloseController.applyForceCloseConfig(mapConfig);
        m_forceCloseController.setOnForceCloseCallback(() -> Log.d(TAG, "Force close button clicked"));
        // The actual load waits for SDK init. On init failure, the initializer's message is
        // reported under the loading-failed code, followed by not-ready.
        VungleSdkInitializer.initialize(mapConfig, (success, errMsg) -> {
            if (success) {
                loadAd(placementId, bidResponse);
            } else if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED.code(), errMsg);
                m_listener.onAdReady(false);
            }
        });
    }
    private void loadAd(final String placementId, final String bidResponse)
    {
        // Every successful init builds a new ad object and stores it in m_ad, replacing any
        // earlier one.
        m_ad = new InterstitialAd(Globals.getActivity(), placementId, new AdConfig());
        m_ad.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(BaseAd baseAd)
            {
                if (m_listener != null) {
                    m_listener.onAdReady(true);
                }
            }

            @Override
            public void onAdStart(BaseAd baseAd)
            {
                if (m_listener != null) {
                    m_listener.onAdShown();
                }
            }

            @Override
            public void onAdImpression(BaseAd baseAd)
            {
            }

            @Override
            public void onAdEnd(BaseAd baseAd)
            {
                // An interstitial is reported as completed whenever the SDK signals its end. The
                // force-close controller adds its own state to the same result.
                invokeAdDismissedResultsListener(newAdDismissalResult()
                        .completed(true)
                        .fromForceCloseController(m_forceCloseController)
                );
            }

            @Override
            public void onAdClicked(BaseAd baseAd)
            {
                if (m_listener != null) {
                    m_listener.onClick();
                }
            }

            @Override
            public void onAdLeftApplication(BaseAd baseAd)
            {
            }

            @Override
            public void onAdFailedToLoad(BaseAd baseAd, VungleError vungleError)
            {
                if (m_listener != null)
                {
                    m_listener.onAdError(vungleError.getCode(), vungleError.getMessage());
                    m_listener.onAdReady(false);
                }
            }

            @Override
            public void onAdFailedToPlay(BaseAd baseAd, VungleError vungleError)
            {
                // A play failure ends the show attempt with the SDK's error and an empty dismissal
                // result, matching show's not-playable path.
                if (m_listener != null)
                {
                    m_listener.onAdError(vungleError.getCode(), vungleError.getMessage());
                    invokeAdDismissedResultsListener(newAdDismissalResult());
                }
            }
        });
        // The markup is whatever the config held under "markup", or null if that key was absent.
        m_ad.load(bidResponse);
    }
    @Override
    void poke()
    {
        // Watchdog check: reports readiness from the current ad, sending a watchdog error first
        // when it cannot play. Nothing is reported once destroy has cleared the listener.
        if (m_listener != null)
        {
            boolean isReady = m_ad != null && m_ad.canPlayAd();
            if (!isReady){
                m_listener.onAdError(AdsSdkConstants.ERROR_WATCHDOG);
            }
            m_listener.onAdReady(isReady);
        }
    }
    @Override
    void destroy()
    {
        // The null check lets a repeated destroy pass. Removing the ad's listener afterwards stops
        // callbacks from the old ad reaching this adapter.
        if (m_forceCloseController != null)
        {
            m_forceCloseController.disable();
            m_forceCloseController = null;
        }
        m_listener = null;
        if (m_ad != null)
        {
            m_ad.setAdListener(null);
            m_ad = null;
        }
    }
}
