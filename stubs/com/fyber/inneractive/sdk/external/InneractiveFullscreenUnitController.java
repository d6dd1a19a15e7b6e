// Stand-in for the Fyber SDK: a full-screen ad on the shared ad screen; reward on the user's close; video fails on low memory.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import standin.ads.AdScreenActivity;

public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private InneractiveFullscreenVideoContentController m_content;
    private InneractiveFullscreenAdEventsListener m_eventsListener;
    private InneractiveFullscreenAdRewardedListener m_rewardedListener;

    public void addContentController(InneractiveFullscreenVideoContentController content) {
        m_content = content;
    }

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        m_eventsListener = listener;
    }

    public void setRewardedListener(InneractiveFullscreenAdRewardedListener listener) {
        m_rewardedListener = listener;
    }

    public void show(Activity activity) {
        InneractiveAdSpot spot = m_spot;
        spot.m_ready = false;
        Context app = activity.getApplicationContext();
        ComponentCallbacks player = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
            }

            @Override
            public void onLowMemory() {
                app.unregisterComponentCallbacks(this);
                if (m_content != null && m_content.m_listener != null) {
                    m_content.m_listener.onPlayerError();
                }
            }
        };
        AdScreenActivity.start(activity, new AdScreenActivity.Listener() {
            @Override
            public void onShown() {
                app.registerComponentCallbacks(player);
                m_eventsListener.onAdImpression(spot);
            }

            @Override
            public void onClicked() {
                m_eventsListener.onAdClicked(spot);
            }

            @Override
            public void onClosed(boolean byUser) {
                app.unregisterComponentCallbacks(player);
                // Any close by the user grants the reward here; the Fyber SDK rewards only when
                // the rewarded content has been completed.
                if (byUser && m_rewardedListener != null) {
                    m_rewardedListener.onAdRewarded(spot);
                }
                m_eventsListener.onAdDismissed(spot);
            }
        });
    }
}
