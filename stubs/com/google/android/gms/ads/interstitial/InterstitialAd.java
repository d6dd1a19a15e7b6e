// Stand-in for Google Mobile Ads: an interstitial ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        startLoad(new InterstitialAd(adUnitId), request, callback);
    }

    public void show(Activity activity) {
        showOnAdScreen(activity, null);
    }
}
