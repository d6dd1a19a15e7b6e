// Stand-in for the Moloco SDK: a full-screen ad, shown on the shared ad screen.
package com.moloco.sdk.publisher;

import standin.ads.AdScreenActivity;

public class InterstitialAd {
    private boolean m_loaded = false;

    InterstitialAd() {
    }

    public void load(String bidResponse, AdLoad.Listener listener) {
        Moloco.load(bidResponse, listener, () -> m_loaded = true);
    }

    public boolean isLoaded() {
        return m_loaded;
    }

    public void show(InterstitialAdShowListener listener) {
        m_loaded = false;
        MolocoAd ad = new MolocoAd();
        AdScreenActivity.start(Moloco.s_context, new AdScreenActivity.Listener() {
            @Override
            public void onShown() {
                listener.onAdShowSuccess(ad);
            }

            @Override
            public void onClicked() {
                listener.onAdClicked(ad);
            }

            @Override
            public void onClosed(boolean byUser) {
                closed(listener, ad, byUser);
            }
        });
    }

    void closed(InterstitialAdShowListener listener, MolocoAd ad, boolean byUser) {
        listener.onAdHidden(ad);
    }

    public void destroy() {
        m_loaded = false;
    }
}
