// Stand-in for the Moloco SDK: rewarded ad events.
package com.moloco.sdk.publisher;

public interface RewardedInterstitialAdShowListener extends InterstitialAdShowListener {
    void onUserRewarded(MolocoAd ad);

    void onRewardedVideoStarted(MolocoAd ad);

    void onRewardedVideoCompleted(MolocoAd ad);
}
