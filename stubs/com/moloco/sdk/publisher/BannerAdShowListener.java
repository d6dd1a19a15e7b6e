// Stand-in for the Moloco SDK: banner events.
package com.moloco.sdk.publisher;

public interface BannerAdShowListener {
    void onAdShowFailed(MolocoAdError error);

    void onAdClicked(MolocoAd ad);

    void onAdShowSuccess(MolocoAd ad);

    void onAdHidden(MolocoAd ad);
}
