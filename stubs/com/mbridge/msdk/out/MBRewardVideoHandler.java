// Stand-in for the Mintegral SDK: a rewarded video that loads for a non-empty unit id and plays on the shared ad screen.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import standin.ads.AdScreenActivity;

public class MBRewardVideoHandler {
    private static final String TAG = "Mintegral";
    private final String m_unitId;
    private RewardVideoListener m_listener;
    private boolean m_ready = false;
    private int m_muteMode = 0;

    public MBRewardVideoHandler(String placementId, String unitId) {
        m_unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        m_listener = listener;
    }

    public void load() {
        load("load ");
    }

    void load(String what) {
        Log.i(TAG, what + m_unitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            m_ready = m_unitId != null && !m_unitId.isEmpty();
            if (m_listener == null) {
                return;
            }
            if (m_ready) {
                m_listener.onLoadSuccess(new MBridgeIds());
                m_listener.onVideoLoadSuccess(new MBridgeIds());
            } else {
                m_listener.onVideoLoadFail(new MBridgeIds(), "unit id is empty");
            }
        });
    }

    public boolean isReady() {
        return m_ready;
    }

    public void playVideoMute(int muteMode) {
        m_muteMode = muteMode;
    }

    public void show() {
        show("show ");
    }

    /**
     * This stub never sends onShowFail, onVideoComplete or onEndcardShow, which Mintegral's
     * handler sends as playback fails, reaches its end or shows its end card.
     */
    void show(String what) {
        Log.i(TAG, what + m_unitId + " mute=" + m_muteMode);
        m_ready = false;
        AdScreenActivity.start(MBridgeSDKFactory.getMBridgeSDK().getContext(), new AdScreenActivity.Listener() {
            @Override
            public void onShown() {
                if (m_listener != null) {
                    m_listener.onAdShow(new MBridgeIds());
                }
            }

            @Override
            public void onClicked() {
                if (m_listener != null) {
                    m_listener.onVideoAdClicked(new MBridgeIds());
                }
            }

            @Override
            public void onClosed(boolean byUser) {
                if (m_listener != null) {
                    m_listener.onAdClose(new MBridgeIds(), new RewardInfo(byUser));
                }
            }
        });
    }
}
