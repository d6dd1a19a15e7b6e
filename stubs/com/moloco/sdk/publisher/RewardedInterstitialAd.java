// Stand-in for the Moloco SDK: a rewarded ad; the reward comes when the user closes the ad screen.
package com.moloco.sdk.publisher;

public class RewardedInterstitialAd extends InterstitialAd {
    RewardedInterstitialAd() {
    }

    public void show(RewardedInterstitialAdShowListener listener) {
        super.show(listener);
    }

    @Override
    void closed(InterstitialAdShowListener listener, MolocoAd ad, boolean byUser) {
        if (byUser) {
            ((RewardedInterstitialAdShowListener) listener).onUserRewarded(ad);
        }
        super.closed(listener, ad, byUser);
    }
}
