// Stand-in for the Moloco SDK: full-screen ad events.
package com.moloco.sdk.publisher;

public interface InterstitialAdShowListener {
    void onAdShowSuccess(MolocoAd ad);

    void onAdShowFailed(MolocoAdError error);

    void onAdClicked(MolocoAd ad);

    void onAdHidden(MolocoAd ad);
}
