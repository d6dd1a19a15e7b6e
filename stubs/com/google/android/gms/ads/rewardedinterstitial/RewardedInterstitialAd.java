// Stand-in for Google Mobile Ads: a rewarded interstitial ad; the reward comes when the user closes the ad screen.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedInterstitialAd extends FullScreenAd {
    private RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        startLoad(new RewardedInterstitialAd(adUnitId), request, callback);
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        showOnAdScreen(activity, rewardListener);
    }
}
