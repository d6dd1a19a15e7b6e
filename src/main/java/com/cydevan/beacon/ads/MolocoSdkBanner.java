/*
 * Shows Moloco banner ads through the shared adapter interface. load validates the appId, zone,
 * bid markup and a non-zero height, and picks a standard or tablet size from the height. It then
 * waits for the shared Moloco initializer, creates the banner, attaches a show listener and loads
 * it with the bid markup. Readiness lives in m_ready, set by the load callbacks and re-sent by
 * poke. show and hide attach and detach the banner view through BannerUtils, using the gravity
 * read at load time. destroy drops the listener, hides the view and releases the ad.
 */
package com.cydevan.beacon.ads;

import android.util.Log;

import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.BannerAdSize;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;

import java.util.HashMap;

class MolocoSdkBanner extends AdsSdkBase {
    private static final String TAG = "MolocoSdkBanner";

    private boolean m_ready = false;
    private Banner  m_ad;
    /**
     * The gravity code from the config, used when the banner view is attached.
     */
    private int     m_gravity;

    @Override
    void load(HashMap<String, String> config) {
        String appId = config.get("appId");
        String adUnitId = config.get("zoneId");
        String bidToken = config.get("markup");
        // A height that stoi turns into 0 makes the config invalid below.
        int height = BannerUtils.stoi(config.get("height"));
        m_gravity = BannerUtils.stoi(config.get("gravity"));

        if (height == 0 || StringUtils.isAnyNullOrEmpty(appId, adUnitId, bidToken)) {
            Log.e(TAG, "Invalid configuration");
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
                m_listener.onAdReady(false);
            }
            return;
        }

        BannerAdSize adSize;
        // For example, a height of 50 gives the standard size, while 90 or more (such as 250)
        // gives the tablet size.
        if (height < 90) {
            adSize = BannerAdSize.Standard.INSTANCE;
        } else {
            adSize = BannerAdSize.Tablet.INSTANCE;
        }

        MolocoSdkInitializer.initialize(config, (initSuccess, error) -> {
            if (!initSuccess) {
                if (m_listener != null) {
                    m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED.code(), error);
                    m_listener.onAdReady(false);
                }
                return;
            }

            // Creation is asynchronous. The callback returns Kotlin's Unit because the SDK takes a
            // Kotlin function.
            Moloco.createMolocoBanner(
                MolocoSdk.MEDIATION_INFO,
                adUnitId,
                adSize,
                null,
                (ad, adCreateError) -> {
                    // A null ad means creation failed. The SDK's code and description are
                    // forwarded when an error object exists, otherwise the generic loading-failed
                    // code and text.
                    if (ad == null) {
                        if (m_listener != null) {
                            m_listener.onAdError(
                                adCreateError != null
                                    ? adCreateError.getErrorCode()
                                    : AdsSdkConstants.ERROR_LOADING_FAILED.code(),
                                adCreateError != null
                                    ? adCreateError.getDescription()
                                    : "Failed to create ad");
                            m_listener.onAdReady(false);
                        }
                        return kotlin.Unit.INSTANCE;
                    }

                    m_ad = ad;
                    // The show listener is attached before loading. A show failure removes the
                    // view again, which also sends onAdHidden(false) if the view was attached.
                    m_ad.setAdShowListener(new BannerAdShowListener() {
                        @Override
                        public void onAdShowFailed(MolocoAdError molocoAdError) {
                            Log.e(TAG, "Failed to show: " + molocoAdError.getDescription());
                            if (m_listener != null) {
                                m_listener.onAdError(molocoAdError.getErrorType().getErrorCode(),
                                        molocoAdError.getDescription());
                                hide();
                            }
                        }

                        @Override
                        public void onAdClicked(MolocoAd molocoAd) {
                            if (m_listener != null) {
                                m_listener.onClick();
                            }
                        }

                        @Override
                        public void onAdShowSuccess(MolocoAd molocoAd) {
                            // Intentionally empty
                        }

                        @Override
                        public void onAdHidden(MolocoAd molocoAd) {
                            // Intentionally empty
                        }
                    });

                    // The bid token from the config's markup drives the load; m_ready follows its
                    // outcome.
                    m_ad.load(bidToken, new AdLoad.Listener() {
                        @Override
                        public void onAdLoadSuccess(MolocoAd molocoAd) {
                            m_ready = true;
                            if (m_listener != null) {
                                m_listener.onAdReady(true);
                            }
                        }

                        @Override
                        public void onAdLoadFailed(MolocoAdError molocoAdError) {
                            m_ready = false;
                            if (m_listener != null) {
                                Log.e(TAG, "Failed to load: " + molocoAdError.getDescription());
                                m_listener.onAdError(molocoAdError.getErrorType().getErrorCode(),
                                        molocoAdError.getDescription());
                                m_listener.onAdReady(false);
                            }
                        }
                    });

                    return kotlin.Unit.INSTANCE;
                }
            );
        });
    }

    @Override
    void poke() {
        if (m_listener != null) {
            if (!m_ready) {
                m_listener.onAdError(AdsSdkConstants.ERROR_WATCHDOG);
            }
            m_listener.onAdReady(m_ready);
        }
    }

    @Override
    void show() {
        // A null parent means the view is not attached, so repeated show calls neither add it
        // twice nor repeat onAdShown. m_ad exists once creation succeeded, even before loading
        // finishes.
        if (m_ad != null && m_ad.getParent() == null) {
            BannerUtils.showBanner(m_ad, m_gravity);
            if (m_listener != null) {
                m_listener.onAdShown();
            }
        }
    }

    @Override
    void hide() {
        // Only an attached banner is removed, so onAdHidden fires once per show.
        if (m_ad != null && m_ad.getParent() != null) {
            BannerUtils.hideBanner(m_ad);
            if (m_listener != null) {
                m_listener.onAdHidden(false);
            }
        }
    }

    @Override
    void destroy() {
        // The listener is cleared first, so the hide call below removes the view without sending
        // onAdHidden.
        m_listener = null;
        if (m_ad != null) {
            m_ad.setAdShowListener(null);
            hide();
            m_ad.destroy();
            m_ad = null;
        }
    }
}
