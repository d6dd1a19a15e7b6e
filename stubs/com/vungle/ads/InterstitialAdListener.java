// Stand-in for the Vungle SDK: full-screen ad events.
package com.vungle.ads;

public interface InterstitialAdListener {
    void onAdLoaded(BaseAd ad);

    void onAdStart(BaseAd ad);

    void onAdImpression(BaseAd ad);

    void onAdEnd(BaseAd ad);

    void onAdClicked(BaseAd ad);

    void onAdLeftApplication(BaseAd ad);

    void onAdFailedToLoad(BaseAd ad, VungleError error);

    void onAdFailedToPlay(BaseAd ad, VungleError error);
}
