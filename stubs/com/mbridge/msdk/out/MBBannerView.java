// Stand-in for the Mintegral SDK: a banner view that loads for a non-empty unit id; a tap is a click; pause and resume logged.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class MBBannerView extends View {
    private static final String TAG = "Mintegral";
    private String m_unitId;
    private BannerAdListener m_listener;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (m_listener != null) {
                m_listener.onClick(new MBridgeIds());
            }
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        m_unitId = unitId;
    }

    /**
     * Ignored in this stub, so the banner never refreshes by itself; Mintegral's banner view
     * reloads at this interval in seconds.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        m_listener = listener;
    }

    public void load() {
        loadFromBid(null);
    }

    public void loadFromBid(String bid) {
        Log.i(TAG, "banner load " + m_unitId + " bid=" + bid);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (m_listener == null) {
                return;
            }
            if (m_unitId == null || m_unitId.isEmpty()) {
                m_listener.onLoadFailed(new MBridgeIds(), "unit id is empty");
            } else {
                m_listener.onLoadSuccessed(new MBridgeIds());
            }
        });
    }

    public void release() {
        m_listener = null;
    }

    public void onPause() {
        Log.i(TAG, "banner pause " + m_unitId);
    }

    public void onResume() {
        Log.i(TAG, "banner resume " + m_unitId);
    }
}
