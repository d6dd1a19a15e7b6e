// Stand-in for the Moloco SDK: init (non-empty app key), ads (non-empty unit id; a Tablet banner needs 728dp), tokens.
package com.moloco.sdk.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.moloco.sdk.publisher.init.MolocoInitParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class Moloco {
    static final String TAG = "Moloco";
    static Context s_context;
    private static String s_appKey;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static boolean isInitialized() {
        return s_appKey != null;
    }

    public static void initialize(MolocoInitParams params, MolocoInitializationListener listener) {
        Log.i(TAG, "initialize " + params.appKey + " mediation=" + params.mediationInfo.m_name);
        post(() -> {
            if (params.appKey == null || params.appKey.isEmpty()) {
                listener.onMolocoInitializationStatus(new MolocoInitStatus(Initialization.FAILURE, "app key is empty"));
            } else {
                s_appKey = params.appKey;
                s_context = params.appContext;
                listener.onMolocoInitializationStatus(new MolocoInitStatus(Initialization.SUCCESS, "initialized"));
            }
        });
    }

    /**
     * The token here is just the Base64 of app key, mediation name and package name, or null
     * before init; Moloco's SDK returns an opaque token of its own making.
     */
    public static void getBidToken(MediationInfo mediationInfo, Context context, MolocoBidTokenListener listener) {
        String token = isInitialized() ? Base64.encodeToString((s_appKey + ":" + mediationInfo.m_name + ":"
                + context.getPackageName()).getBytes(), Base64.NO_WRAP) : null;
        post(() -> listener.onBidTokenResult(token, token != null ? null
                : new MolocoAdError(MolocoAdError.ErrorType.SDK_NOT_INITIALIZED, "not initialized")));
    }

    private static <T> void create(String adUnitId, T ad, Function2<T, MolocoAdCreateError, Unit> callback) {
        MolocoAdCreateError error = !isInitialized() ? new MolocoAdCreateError(1001, "not initialized")
                : adUnitId == null || adUnitId.isEmpty() ? new MolocoAdCreateError(1002, "ad unit id is empty") : null;
        post(() -> callback.invoke(error == null ? ad : null, error));
    }

    public static void createMolocoBanner(MediationInfo mediationInfo, String adUnitId, BannerAdSize size,
            Object options, Function2<Banner, MolocoAdCreateError, Unit> callback) {
        if (isInitialized() && size.m_width > s_context.getResources().getConfiguration().screenWidthDp) {
            post(() -> callback.invoke(null, new MolocoAdCreateError(1003, "banner wider than the screen")));
        } else {
            create(adUnitId, isInitialized() ? new Banner(s_context, size) : null, callback);
        }
    }

    public static void createInterstitial(MediationInfo mediationInfo, String adUnitId, Object options,
            Function2<InterstitialAd, MolocoAdCreateError, Unit> callback) {
        create(adUnitId, new InterstitialAd(), callback);
    }

    public static void createRewardedInterstitial(MediationInfo mediationInfo, String adUnitId, Object options,
            Function2<RewardedInterstitialAd, MolocoAdCreateError, Unit> callback) {
        create(adUnitId, new RewardedInterstitialAd(), callback);
    }

    /**
     * Any non-empty bid response counts as a loaded ad here, with no parsing; Moloco's SDK loads
     * the ad that the response describes.
     */
    static void load(String bidResponse, AdLoad.Listener listener, Runnable onLoaded) {
        Log.i(TAG, "load " + bidResponse);
        post(() -> {
            if (bidResponse == null || bidResponse.isEmpty()) {
                listener.onAdLoadFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_LOAD_FAILED, "bid response is empty"));
            } else {
                onLoaded.run();
                listener.onAdLoadSuccess(new MolocoAd());
            }
        });
    }
}
