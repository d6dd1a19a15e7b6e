/*
 * Keeps AdMobSdkRewardVideo's load, show, dismissal and force-close flow and swaps only its four
 * hooks, loadAd, hasAd, showAd and releaseAd, so that they act on a RewardedInterstitialAd.
 */
package com.cydevan.beacon.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

/**
 * The rewarded adapter over the rewarded-interstitial format: only the ad's type differs.
 */
class AdMobSdkRewardedInterstitial extends AdMobSdkRewardVideo {
    private static final String TAG = "AdMobSdkRewardedInterstitial";
    /**
     * Hides the parent's private m_ad; every hook that touches it is overridden, so the parent's
     * field stays null and this one holds the ad.
     */
    private RewardedInterstitialAd m_ad = null;

    public AdMobSdkRewardedInterstitial() {
        super(TAG);
    }

    @Override
    protected void loadAd(Activity activity, String adUnitId, AdRequest adRequest) {
        RewardedInterstitialAd.load(activity, adUnitId, adRequest, new RewardedInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                if (m_listener == null) return; // Destroyed: the ad is dropped.
                m_ad = rewardedInterstitialAd;
                // This is the parent's callback, so show failures and dismissals get the same
                // reward and force-close handling as reward videos.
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

    @Override
    protected boolean hasAd() {
        return m_ad != null;
    }

    @Override
    protected void showAd(Activity activity) {
        // The reward sets the flag that the parent's show() cleared beforehand and that its
        // dismissal callback reads as completed.
        m_ad.show(activity, rewardItem -> m_rewardReceived = true);
    }

    @Override
    protected void releaseAd() {
        if (m_ad != null) {
            // The callback is detached so that a late event from a dropped ad cannot report
            // through the shared callback.
            m_ad.setFullScreenContentCallback(null);
        }
        m_ad = null;
    }
}
