// Stand-in for Google Mobile Ads: what its full-screen formats share; loads for a non-empty ad unit id, shows once on the shared ad screen.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;

import standin.ads.AdScreenActivity;

public abstract class FullScreenAd {
    private final String m_adUnitId;
    private FullScreenContentCallback m_callback;
    private boolean m_shown = false;

    protected FullScreenAd(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    protected static <T extends FullScreenAd> void startLoad(T ad, AdRequest request, AdLoadCallback<T> callback) {
        String adUnitId = ((FullScreenAd) ad).m_adUnitId;
        Log.i("MobileAds", "load " + adUnitId + " markup=" + request.getAdString());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "Invalid ad unit id"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        m_callback = callback;
    }

    protected void showOnAdScreen(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (m_shown) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (m_callback != null) {
                    m_callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown"));
                }
            });
            return;
        }
        m_shown = true;
        AdScreenActivity.start(activity, new AdScreenActivity.Listener() {
            @Override
            public void onShown() {
                if (m_callback != null) {
                    m_callback.onAdShowedFullScreenContent();
                }
            }

            // Clicks are dropped here, while the SDK reports them through the content callback's
            // onAdClicked.
            @Override
            public void onClicked() {
            }

            @Override
            public void onClosed(boolean byUser) {
                // Any close by the user grants an empty reward item here; in the SDK the reward
                // comes when the user earns it, with its type and amount.
                if (byUser && rewardListener != null) {
                    rewardListener.onUserEarnedReward(new RewardItem() { });
                }
                if (m_callback != null) {
                    m_callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
