// Stand-in for the Vungle SDK: an interstitial ad.
package com.vungle.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {
    public InterstitialAd(Context context, String placementId, AdConfig config) {
        super(context, placementId, config);
    }

    public void setAdListener(InterstitialAdListener listener) {
        m_listener = listener;
    }
}
