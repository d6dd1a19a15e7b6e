// Stand-in for the Vungle SDK: a full-screen ad that loads for a non-empty placement and plays on the shared ad screen.
package com.vungle.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import standin.ads.AdScreenActivity;

public abstract class BaseAd {
    private final String m_placementId;
    protected InterstitialAdListener m_listener;
    private boolean m_loaded = false;

    /**
     * Context and config are ignored here, though the real SDK uses them.
     */
    BaseAd(Context context, String placementId, AdConfig config) {
        m_placementId = placementId;
    }

    public void load(String markup) {
        Log.i("Vungle", "load " + m_placementId + " markup=" + markup);
        // Unlike the real SDK, no ad is fetched: any non-empty placement id loads, and markup is
        // only logged.
        new Handler(Looper.getMainLooper()).post(() -> {
            m_loaded = m_placementId != null && !m_placementId.isEmpty();
            if (m_listener == null) {
                return;
            }
            if (m_loaded) {
                m_listener.onAdLoaded(this);
            } else {
                m_listener.onAdFailedToLoad(this, new VungleError(2, "placement id is empty"));
            }
        });
    }

    public boolean canPlayAd() {
        return m_loaded;
    }

    /**
     * Plays even when nothing is loaded, where the real SDK reports onAdFailedToPlay.
     */
    public void play(Context context) {
        m_loaded = false;
        AdScreenActivity.start(context, new AdScreenActivity.Listener() {
            @Override
            public void onShown() {
                if (m_listener != null) {
                    m_listener.onAdStart(BaseAd.this);
                    m_listener.onAdImpression(BaseAd.this);
                }
            }

            @Override
            public void onClicked() {
                if (m_listener != null) {
                    m_listener.onAdClicked(BaseAd.this);
                }
            }

            @Override
            public void onClosed(boolean byUser) {
                closed(byUser);
            }
        });
    }

    void closed(boolean byUser) {
        if (m_listener != null) {
            m_listener.onAdEnd(this);
        }
    }
}
