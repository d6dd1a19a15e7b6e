// Stand-in for the Fyber SDK: an ad spot; a request succeeds for a non-empty spot id.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode errorCode);
    }

    private InneractiveUnitController m_controller;
    private RequestListener m_requestListener;
    boolean m_ready = false;

    InneractiveAdSpot() {
    }

    public void addUnitController(InneractiveUnitController controller) {
        m_controller = controller;
        controller.m_spot = this;
    }

    public void setRequestListener(RequestListener listener) {
        m_requestListener = listener;
    }

    public void requestAd(InneractiveAdRequest request) {
        Log.i(InneractiveAdManager.TAG, "request " + request.m_spotId);
        new Handler(Looper.getMainLooper()).post(() -> {
            // Readiness here depends only on the spot id being non-empty, with no network request;
            // the Fyber SDK fetches an ad and can fail when none is available.
            m_ready = request.m_spotId != null && !request.m_spotId.isEmpty();
            if (m_requestListener == null) {
                return;
            }
            if (m_ready) {
                m_requestListener.onInneractiveSuccessfulAdRequest(this);
            } else {
                m_requestListener.onInneractiveFailedAdRequest(this, InneractiveErrorCode.INVALID_INPUT);
            }
        });
    }

    public boolean isReady() {
        return m_ready;
    }

    public InneractiveUnitController getSelectedUnitController() {
        return m_controller;
    }

    public void destroy() {
        m_ready = false;
        m_requestListener = null;
    }
}
