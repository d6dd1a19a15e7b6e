/*
 * Loads and shows one AdMob interstitial under the AdsAdapterBase contract, reporting readiness,
 * errors, showing and dismissal through m_listener. load validates the zone id, configures the
 * force-close controller and requests an ad. The load callback stores the ad and attaches
 * full-screen callbacks that report showing and dismissal. show starts the timing in the base
 * class, then either displays the stored ad or reports a failure together with a dismissal result.
 * destroy clears the listener, so callbacks that arrive afterwards do nothing.
 */
package com.cydevan.beacon.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.cydevan.beacon.Globals;

import java.util.HashMap;

class AdMobSdkInterstitial extends AdsAdapterBase {
	private static final String TAG = "AdMobSdkInterstitial";
    private InterstitialAd m_ad = null;
    private ForceCloseController m_forceCloseController = new ForceCloseController();

    public AdMobSdkInterstitial() {
        initWithTag(TAG);
    }

    @Override
    void load(HashMap<String, String> adConfig) {
    	final String adUnitId = adConfig.get("zoneId");
		// A missing zone id is reported as an invalid-config error followed by not-ready, and no
		// request is made.
		if (StringUtils.isNullOrEmpty(adUnitId)) {
			Log.e(TAG, "Invalid adUnitId");
			if (m_listener != null) {
				m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
				m_listener.onAdReady(false);
			}
			return;
		}

        m_forceCloseController.applyForceCloseConfig(adConfig);
        m_forceCloseController.setOnForceCloseCallback(() -> {
            Log.d(TAG, "Force close button clicked");
        });

        final AdRequest adRequest = AdMobSdk.createRequest(adConfig);

        final InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				if (m_listener == null) return; //User of this adapter has already destroyed it and released all objects, so we shouldn't do anything (because if we do we might crash because of null-pointer dereferences).
				m_ad = interstitialAd;
                m_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (m_listener != null) {
                            m_listener.onAdError(adError.getCode(), adError.getMessage());
                            // A show failure still produces a dismissal result, with completed
                            // left false, so the caller receives a result for this attempt too.
                            invokeAdDismissedResultsListener(newAdDismissalResult());
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        if (m_listener != null) {
                            m_listener.onAdShown();
                        }
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // No listener check is needed here because
                        // invokeAdDismissedResultsListener checks m_listener itself.
                        // fromForceCloseController also tolerates the null controller left by
                        // destroy.
                        invokeAdDismissedResultsListener(newAdDismissalResult()
                            .completed(true)
                            .fromForceCloseController(m_forceCloseController));
                    }
                });
				m_listener.onAdReady(true);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				// The previous ad is dropped, so poke reports not ready after a failed load.
				m_ad = null;
				if (m_listener != null) {
					m_listener.onAdError(adError.getCode(), adError.getMessage());
					m_listener.onAdReady(false);
				}
			}
		};

		final Activity activity = Globals.getActivity();
		InterstitialAd.load(activity, adUnitId, adRequest, callback);
    }

    @Override
    void poke() {
    	if (m_listener != null) {
	        // Readiness means only that a loaded ad is held; not-ready is preceded by a watchdog
	        // error.
	        boolean isReady = m_ad != null;
	        if (!isReady) {
	        	m_listener.onAdError(AdsSdkConstants.ERROR_WATCHDOG);
	        }
	        m_listener.onAdReady(isReady);
    	}
    }

    @Override
    void show() {
        // Timing starts before the null check, so the dismissal result from a failed show also
        // carries an ad duration.
        trackAdShowStartTime();

        if (m_ad != null) {
            AdMobSdk.updateMuteStatus();
            m_forceCloseController.showDelayedForceCloseIfEnabled();
            m_ad.show(Globals.getActivity());
        } else if (m_listener!=null) {
        	m_listener.onAdError(AdsSdkConstants.ERROR_SHOW_FAILED);
            invokeAdDismissedResultsListener(newAdDismissalResult());
        }
    }

    @Override
    void hide() {}

    @Override
    void destroy() {
        if (m_forceCloseController != null) {
            m_forceCloseController.disable();
            m_forceCloseController = null;
        }
    	m_listener = null;
        if (m_ad!=null) {
            // Detaching the callback stops the SDK from reaching this adapter's full-screen
            // handlers after destruction.
            m_ad.setFullScreenContentCallback(null);
        }
    	m_ad = null;
    }
}
