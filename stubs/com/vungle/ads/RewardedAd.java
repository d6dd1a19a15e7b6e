// Stand-in for the Vungle SDK: a rewarded ad; the reward comes when the user closes the ad screen.
package com.vungle.ads;

import android.content.Context;

public class RewardedAd extends BaseAd {
    public RewardedAd(Context context, String placementId, AdConfig config) {
        super(context, placementId, config);
    }

    public void setAdListener(RewardedAdListener listener) {
        m_listener = listener;
    }

    @Override
    void closed(boolean byUser) {
        if (byUser && m_listener != null) {
            ((RewardedAdListener) m_listener).onAdRewarded(this);
        }
        super.closed(byUser);
    }
}
