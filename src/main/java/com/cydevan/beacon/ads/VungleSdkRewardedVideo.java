/*
 * Adapts a Vungle rewarded ad to the shared adapter lifecycle of load, show, poke and destroy.
 * load validates the placement, applies the force-close settings, and waits on the shared SDK
 * initializer before loadAd creates a RewardedAd and loads the bid markup. SDK callbacks become
 * listener events. A reward flag is cleared on each play and set by the reward callback or a
 * force-close click. That flag decides whether the dismissal result sent at ad end counts as
 * completed. destroy detaches the ad's listener and drops the ad, the listener and the force-close
 * controller.
 */
package com.cydevan.beacon.ads;

import android.util.Log;

import com.cydevan.beacon.Globals;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.RewardedAd;
import com.vungle.ads.RewardedAdListener;
import com.vungle.ads.VungleError;

import java.util.HashMap;

class VungleSdkRewardedVideo extends AdsAdapterBase
{
    static private final String TAG = "VungleSdkRewardVideo";
    private ForceCloseController m_forceCloseController = new ForceCloseController();
    private RewardedAd m_ad;
    /**
     * Whether the current show earned its reward. It is reset on each play, set by onAdRewarded or
     * by a force-close click, and reported as the dismissal result's completed flag.
     */
    private boolean m_rewardReceived = false;

    public VungleSdkRewardedVideo()
    {
        initWithTag(TAG);
    }
    @Override
    void show()
    {
        trackAdShowStartTime();
        if (null != m_ad && m_ad.canPlayAd())
        {
            // Reset before play, so a reward from an earlier show cannot mark this one completed.
            m_rewardReceived = false;
            m_forceCloseController.showDelayedForceCloseIfEnabled();
            m_ad.play(Globals.getActivity());
        }
        else
        {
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
        final String placementId = VungleSdk.parsePlacementId(mapConfig.get("zoneId"));
        // A missing or empty placement id stops here with invalid-config and not-ready, before the
        // SDK is initialized.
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
        m_forceCloseController.applyForceCloseConfig(mapConfig);
        // A force-close click counts as a reward, so a user who closes through that button still
        // gets completed=true when the ad ends.
        m_forceCloseController.setOnForceCloseCallback(() -> {
            Log.d(TAG, "Force close button clicked");
            m_rewardReceived = true;
        });
        // Loading waits for SDK init. On failure, the initializer's message is reported under the
        // loading-failed code, then not-ready.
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
        // Every successful init creates a fresh ad object in m_ad, replacing any earlier one.
        m_ad = new RewardedAd(Globals.getActivity(), placementId, new AdConfig());
        m_ad.setAdListener(new RewardedAdListener() {
            @Override
            public void onAdRewarded(BaseAd baseAd)
            {
                m_rewardReceived = true;
            }

            @Override
            public void onAdLoaded(BaseAd baseAd)
            {
                if (m_listener != null){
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
                // Completion follows m_rewardReceived. For example, an ad that ends before
                // onAdRewarded and without a force-close click yields completed=false, unlike the
                // interstitial, which is always completed at end.
                invokeAdDismissedResultsListener(newAdDismissalResult()
                        .completed(m_rewardReceived)
                        .fromForceCloseController(m_forceCloseController)
                );
            }

            @Override
            public void onAdClicked(BaseAd baseAd)
            {
                if (m_listener != null){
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
                // A play failure ends the attempt with the SDK's error and an empty dismissal
                // result. The reward flag is not consulted here.
                if (m_listener != null)
                {
                    m_listener.onAdError(vungleError.getCode(), vungleError.getMessage());
                    invokeAdDismissedResultsListener(newAdDismissalResult());
                }
            }
        });
        m_ad.load(bidResponse);
    }
    @Override
    void poke()
    {
        // Watchdog check: readiness comes from the current ad, with a watchdog error sent first
        // when it cannot play.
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
        // The null check lets a repeated destroy pass. Detaching the ad listener keeps late SDK
        // callbacks from touching this adapter's state.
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
