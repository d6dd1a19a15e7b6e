package com.cydevan.beacon.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.cydevan.beacon.Globals;

import java.util.HashMap;

/**
 * The interstitial's flow, but an ad counts as completed only when the reward was earned or the
 * force-close button closed it. AdMobSdkRewardedInterstitial reuses it for its own format through
 * loadAd, hasAd, showAd and releaseAd. After destroy() m_listener is null and SDK events are ignored.
 */
class AdMobSdkRewardVideo extends AdsAdapterBase {
    private static final String TAG = "AdMobSdkRewardVideo";
    private RewardedAd m_ad = null;
    private ForceCloseController m_forceCloseController = new ForceCloseController();
    /**
     * Cleared on show; set by the reward or by the force-close button, read on dismissal.
     */
    protected boolean m_rewardReceived = false;

    protected final FullScreenContentCallback m_contentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            if (m_listener != null) {
                m_listener.onAdError(adError.getCode(), adError.getMessage());
                invokeAdDismissedResultsListener(newAdDismissalResult());
            }
        }

        @Override
        public void onAdShowedFullScreenContent() {
            if (m_listener != null) {
                m_listener.onAdShown();
            }
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            invokeAdDismissedResultsListener(newAdDismissalResult()
                .completed(m_rewardReceived)
                .fromForceCloseController(m_forceCloseController));
        }
    };

    public AdMobSdkRewardVideo() {
        this(TAG);
    }

    protected AdMobSdkRewardVideo(String tag) {
        initWithTag(tag);
    }

    @Override
    void load(HashMap<String, String> adConfig) {
        // A missing zoneId reports a config error and then not-ready, and no request is sent.
        final String adUnitId = adConfig.get("zoneId");
        if (StringUtils.isNullOrEmpty(adUnitId)) {
            Log.e(m_tag, "Invalid adUnitId");
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
                m_listener.onAdReady(false);
            }
            return;
        }

        m_forceCloseController.applyForceCloseConfig(adConfig);
        // Closing through the force-close button grants the reward, as with the other networks.
        m_forceCloseController.setOnForceCloseCallback(() -> {
            Log.d(m_tag, "Force close button clicked");
            m_rewardReceived = true;
        });

        loadAd(Globals.getActivity(), adUnitId, AdMobSdk.createRequest(adConfig));
    }

    /**
     * Loads the format's ad; once loaded it is held with m_contentCallback set, then ready is reported.
     */
    protected void loadAd(Activity activity, String adUnitId, AdRequest adRequest) {
        RewardedAd.load(activity, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                if (m_listener == null) return; // Destroyed: the ad is dropped.
                m_ad = rewardedAd;
                m_ad.setFullScreenContentCallback(m_contentCallback);
                m_listener.onAdReady(true);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Clears a previous ad so poke() and show() see nothing to show.
                m_ad = null;
                if (m_listener != null) {
                    m_listener.onAdError(adError.getCode(), adError.getMessage());
                    m_listener.onAdReady(false);
                }
            }
        });
    }

    protected boolean hasAd() {
        return m_ad != null;
    }

    protected void showAd(Activity activity) {
        m_ad.show(activity, rewardItem -> m_rewardReceived = true);
    }

    /**
     * Detaches the SDK callback so late events cannot reach this object, and drops the ad.
     */
    protected void releaseAd() {
        if (m_ad != null) {
            m_ad.setFullScreenContentCallback(null);
        }
        m_ad = null;
    }

    @Override
    void poke() {
        if (m_listener != null) {
            boolean isReady = hasAd();
            if (!isReady) {
                m_listener.onAdError(AdsSdkConstants.ERROR_WATCHDOG);
            }
            m_listener.onAdReady(isReady);
        }
    }

    @Override
    void show() {
        // Timing starts before the check, so a failed show also reports a near-zero duration.
        trackAdShowStartTime();

        if (hasAd()) {
            AdMobSdk.updateMuteStatus();
            m_rewardReceived = false;
            m_forceCloseController.showDelayedForceCloseIfEnabled();
            showAd(Globals.getActivity());
        } else if (m_listener != null) {
            m_listener.onAdError(AdsSdkConstants.ERROR_SHOW_FAILED);
            invokeAdDismissedResultsListener(newAdDismissalResult());
        }
    }

    @Override
    void hide() {}

    @Override
    void destroy() {
        if (m_forceCloseController != null) {
            m_forceCloseController.disable();
            m_forceCloseController = null;
        }
        m_listener = null;
        releaseAd();
    }
}
