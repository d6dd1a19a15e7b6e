// Stand-in for Google Mobile Ads: a banner view of its size that loads for a non-empty ad unit id; a click on it is the ad's click.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String m_adUnitId;
    private AdListener m_listener;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (m_listener != null) {
                m_listener.onAdClicked();
            }
        });
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(size.getWidth() * density));
        setMinimumHeight(Math.round(size.getHeight() * density));
    }

    public void setAdUnitId(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("MobileAds", "banner load " + m_adUnitId + " markup=" + request.getAdString());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (m_listener == null) {
                return;
            }
            if (m_adUnitId == null || m_adUnitId.isEmpty()) {
                m_listener.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
            } else {
                m_listener.onAdLoaded();
            }
        });
    }

    /**
     * Empty in this stub, as is resume; in the SDK, pause and resume stop and restart the ad's
     * activity, such as its refresh.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        m_listener = null;
    }
}
