/*
 * Builds AdMob ad requests from string-keyed configuration maps and produces bidding tokens for a
 * given ad type. createRequest first copies the child and under-age tags into the global MobileAds
 * request configuration. It then puts privacy and hybrid-setup flags into a network-extras bundle
 * attached to the request. getTokenAsync reuses that path with a query-info bundle and relies on
 * the configuration stored by setConfig, which AdMobSdkInitializer calls after a successful
 * initialization. createSdk maps each ad type to its adapter class.
 */
package com.cydevan.beacon.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;
import com.cydevan.beacon.Globals;

import java.util.Map;

class AdMobSdk {
	private static final String TAG = "AdMob";
    /**
     * Volatile, so a map stored from one thread is seen by token requests on others. It is null
     * until setConfig first runs.
     */
    private static volatile Map<String, String> s_config;
	
    public static AdsSdkBase createSdk(AdsSdk.AdType type) {
    	switch (type) {
    		case INTERSTITIAL:
    			return new AdMobSdkInterstitial();
    		case REWARDVIDEO:
    			return new AdMobSdkRewardVideo(); 
            case REWARDED_INTERSTITIAL:
                return new AdMobSdkRewardedInterstitial();
    		case BANNER:
    			return new AdMobSdkBanner();
    	}
    	// Reached for any type not matched above, so callers get null instead of an adapter.
    	return null;
    }

    private static void updateRequestConfig(
        Map<String, String> config
    ) {
        final RequestConfiguration oldConfig = MobileAds.getRequestConfiguration();
        // Starting from the current global configuration keeps any settings already applied there.
        final RequestConfiguration.Builder newConfigBuilder = oldConfig.toBuilder();

        // Only the exact string "true" counts. The under-age tag takes precedence: when it is set,
        // coppaEnabled is not consulted at all.
        if ("true".equals(config.get("underageEnabled"))) {
        	newConfigBuilder.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
        } else {
            if ("true".equals(config.get("coppaEnabled"))) {
		        newConfigBuilder.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
		    }
        }

        MobileAds.setRequestConfiguration(newConfigBuilder.build());
    }

	public static AdRequest createRequest(
	    Map<String, String> config,
	    Bundle requestBundle,
        boolean isQueryInfo
    ) {
		// A caller-supplied bundle is modified in place, so extras such as query_info_type set by
		// getTokenAsync travel with the privacy flags.
		final Bundle bundle = (requestBundle != null) ? requestBundle : new Bundle();

	    updateRequestConfig(config);

	    final AdRequest.Builder builder = new AdRequest.Builder();

	    if (isQueryInfo) {
            builder.setRequestAgent("gbid_for_inhouse");
        }

        String markup = config.get("markup");
        if (!StringUtils.isNullOrEmpty(markup)) {
            builder.setAdString(markup);
        }

	    if ("true".equals(config.get("gdprEnabled"))) {
    		bundle.putString("npa", "1");
    	}

    	// Either the rdp flag or the ccpa flag turns on restricted data processing; both map to
    	// the same rdp extra.
    	if ("true".equals(config.get("rdpEnabled")) || "true".equals(config.get("ccpaEnabled"))) {
    		bundle.putInt("rdp", 1);
    	}

    	final String isHybridSetupStr = config.get("isHybridSetup");
        if ("true".equals(isHybridSetupStr)) {
            bundle.putBoolean("is_hybrid_setup", true);

            // The request id is forwarded only when the hybrid setup flag is on and the id is
            // non-empty.
            final String requestId = config.get("requestId");
            if (!StringUtils.isNullOrEmpty(requestId)) {
                bundle.putString("placement_req_id", requestId);
            }
        }

        builder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);

        return builder.build();
	}

    public static AdRequest createRequest(Map<String, String> config) {
        return createRequest(config, null, false);
    }


    private static AdFormat formatFromType(AdsSdk.AdType type) {
        switch (type) {
            case INTERSTITIAL:
                return AdFormat.INTERSTITIAL;
            case REWARDVIDEO:
                return AdFormat.REWARDED;
            case REWARDED_INTERSTITIAL:
                return AdFormat.REWARDED_INTERSTITIAL;
            case BANNER:
                return AdFormat.BANNER;
        }
        // Unlike createSdk, an unmatched type here throws instead of returning null.
        throw new RuntimeException("Unknown ad type");
    }

    public static void getTokenAsync(AdsSdk.AdType type, IAdsTokensListener listener) {
        final Map<String, String> config = s_config;
        // Before configuration has been stored, no token can be built, so the listener is told
        // null immediately.
        if (config == null) {
            listener.onComplete(null);
            return;
        }

        final Bundle requestBundle = new Bundle();
        requestBundle.putString("query_info_type", "requester_type_2");

        final AdRequest adRequest = createRequest(config, requestBundle, true);
        final AdFormat format = formatFromType(type);

        // Every failure path, here and in the catch below, reports null to the listener, so a null
        // token means none is available.
        final QueryInfoGenerationCallback callback = new QueryInfoGenerationCallback() {
            @Override
            public void onSuccess(QueryInfo queryInfo) {
                String token = queryInfo.getQuery();
                listener.onComplete(token);
            }

            @Override
            public void onFailure(String error) {
                Log.e(TAG, "Failed to get AdMob token: " + error);
                listener.onComplete(null);
            }
        };

        // Pass the application context rather than the activity.
        try {
            final Activity activity = Globals.getActivity();
            final Context context = activity.getApplicationContext();
            QueryInfo.generate(context, format, adRequest, callback);
        } catch (Exception e) {
            Log.e(TAG, "QueryInfo exception", e);
            listener.onComplete(null);
        }
    }

    public static void setConfig(Map<String, String> config) {
        s_config = config;
    }

    public static void updateMuteStatus() {
        try {
            // Pushes the current AdsSettings mute flag into the SDK; failures are only logged.
            MobileAds.setAppMuted(AdsSettings.getAudioMuted());
        } catch (Exception e) {
            Log.e(TAG, "Failed to set mute", e);
        }
    }
}
