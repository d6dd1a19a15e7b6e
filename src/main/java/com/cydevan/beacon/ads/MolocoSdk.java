/*
 * Entry points for the Moloco network: a factory that maps each ad type to its Moloco adapter,
 * returning null for any other type, and an asynchronous bid-token fetch. The token listener is
 * called with the token, or with null when the SDK is not initialized, reports an error or throws.
 */
package com.cydevan.beacon.ads;

import android.util.Log;

import com.moloco.sdk.publisher.MediationInfo;
import com.moloco.sdk.publisher.Moloco;
import com.cydevan.beacon.Globals;

/* package */ class MolocoSdk {
    /* package */ static final MediationInfo MEDIATION_INFO =  new MediationInfo("cydevan");

    public static AdsSdkBase createSdk(AdsSdk.AdType adType) {
        switch (adType) {
            case BANNER:
                return new MolocoSdkBanner();
            case INTERSTITIAL:
                return new MolocoSdkInterstitial();
            case REWARDVIDEO:
                return new MolocoSdkRewardedVideo();
            default:
                return null;
        }
    }

    public static void getTokenAsync(IAdsTokensListener tokensListener) {
        if (!Moloco.isInitialized()) {
            tokensListener.onComplete(null);
            return;
        }

        try {
            Moloco.getBidToken(MEDIATION_INFO,
                    Globals.getActivity().getApplicationContext(),
                    (token, error) -> {
                        if (error != null) {
                            tokensListener.onComplete(null);
                        } else {
                            tokensListener.onComplete(token);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown synchronously are turned into a null token, so the listener is
            // still answered.
            Log.e("MolocoSdk", "Exception getting bidding token", e);
            tokensListener.onComplete(null);
        }
    }
}
