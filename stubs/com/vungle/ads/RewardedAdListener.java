// Stand-in for the Vungle SDK: rewarded ad events.
package com.vungle.ads;

public interface RewardedAdListener extends InterstitialAdListener {
    void onAdRewarded(BaseAd ad);
}
