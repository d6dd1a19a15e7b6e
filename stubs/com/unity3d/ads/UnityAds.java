// Stand-in for the Unity Ads SDK: init, load, show on the shared ad screen, bidding tokens.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.Objects;

import standin.ads.AdScreenActivity;

public class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { COMPLETED, SKIPPED }

    private static final String TAG = "UnityAds";
    private static String s_gameId;
    // Loaded placement -> object id of its load (null without one).
    private static final HashMap<String, String> s_loaded = new HashMap<>();

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        Log.i(TAG, "initialize " + gameId + " testMode=" + testMode);
        post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "gameId is empty");
            } else {
                s_gameId = gameId;
                listener.onInitializationComplete();
            }
        });
    }

    public static boolean isInitialized() {
        return s_gameId != null;
    }

    /**
     * The ad markup is only logged here, and any non-empty placement loads; Unity Ads loads the ad
     * that the markup describes.
     */
    public static void load(String placementId, UnityAdsLoadOptions options, IUnityAdsLoadListener listener) {
        Log.i(TAG, "load " + placementId + " markup=" + options.m_adMarkup);
        post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "placementId is empty");
            } else {
                s_loaded.put(placementId, options.m_objectId);
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        if (!s_loaded.containsKey(placementId) || !Objects.equals(s_loaded.get(placementId), options.m_objectId)) {
            post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not loaded"));
            return;
        }
        s_loaded.remove(placementId);
        AdScreenActivity.start(activity, new AdScreenActivity.Listener() {
            @Override
            public void onShown() {
                listener.onUnityAdsShowStart(placementId);
            }

            @Override
            public void onClicked() {
                listener.onUnityAdsShowClick(placementId);
            }

            @Override
            public void onClosed(boolean byUser) {
                listener.onUnityAdsShowComplete(placementId, byUser
                        ? UnityAdsShowCompletionState.COMPLETED : UnityAdsShowCompletionState.SKIPPED);
            }
        });
    }

    /**
     * The token here is just the Base64 of game id and ad format, or null before init; Unity Ads
     * returns an opaque token built by its own SDK.
     */
    public static void getToken(TokenConfiguration configuration, IUnityAdsTokenListener listener) {
        String token = isInitialized() ? Base64.encodeToString(
                (s_gameId + ":" + configuration.m_format).getBytes(), Base64.NO_WRAP) : null;
        post(() -> listener.onUnityAdsTokenReady(token));
    }
}
