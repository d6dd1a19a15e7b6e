// Stand-in for the Fyber SDK: the reward of a full-screen ad.
package com.fyber.inneractive.sdk.external;

public interface InneractiveFullscreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot spot);
}
