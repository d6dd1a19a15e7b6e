// Stand-in for the Moloco SDK: a banner view of its size; a tap is a click.
package com.moloco.sdk.publisher;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    private final BannerAdSize m_size;
    private BannerAdShowListener m_showListener;

    Banner(Context context, BannerAdSize size) {
        super(context);
        m_size = size;
        setOnClickListener(v -> {
            if (m_showListener != null) {
                m_showListener.onAdClicked(new MolocoAd());
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(m_size.m_width * density), Math.round(m_size.m_height * density));
    }

    public void setAdShowListener(BannerAdShowListener listener) {
        m_showListener = listener;
    }

    /**
     * Only a tap ever reaches the show listener here, as onAdClicked; Moloco's banner also reports
     * when it is shown.
     */
    public void load(String bidResponse, AdLoad.Listener listener) {
        Moloco.load(bidResponse, listener, () -> { });
    }

    public void destroy() {
        m_showListener = null;
    }
}
