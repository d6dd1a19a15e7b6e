/*
 * Shows one AdMob banner over the host activity's content for an AdsSdk slot. load reads zoneId,
 * height and gravity from the config, replaces any previous AdView and starts a request. The SDK's
 * listener then sets m_ready and reports readiness, errors and clicks. show and hide attach or
 * detach the view through BannerUtils, reporting onAdShown or onAdHidden(false) only when the
 * view's current parent allows the change. destroy clears the listener before releasing the view,
 * so nothing is reported afterwards.
 */
package com.cydevan.beacon.ads;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.cydevan.beacon.Globals;

import java.util.HashMap;

class AdMobSdkBanner extends AdsSdkBase {
    private static final String TAG = "AdMobSdkBanner";

    /**
     * Set only by onAdLoaded and cleared by a failed load or releaseAd, so poke reports false
     * while a replacement banner is loading.
     */
    private boolean m_ready = false;
    private AdView  m_ad;
    private int     m_gravity;

    @Override
    void load(HashMap<String, String> config) {
        String adUnitId = config.get("zoneId");
        // stoi turns a missing or non-numeric height into 0, which the check below rejects.
        int height = BannerUtils.stoi(config.get("height"));
        m_gravity = BannerUtils.stoi(config.get("gravity"));

        // As with the other banners, a height of 0 is rejected along with a missing zoneId.
        if (height == 0 || StringUtils.isNullOrEmpty(adUnitId)) {
            Log.e(TAG, "Invalid configuration");
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
                m_listener.onAdReady(false);
            }
            return;
        }

        // A view's ad unit and size are fixed, so each load makes a new banner and drops the last.
        releaseAd();
        m_ad = new AdView(Globals.getActivity());
        m_ad.setAdUnitId(adUnitId);
        // Below 90 the standard banner, else the leaderboard (50 gives 320x50, 90 gives 728x90).
        m_ad.setAdSize(height < 90 ? AdSize.BANNER : AdSize.LEADERBOARD);
        m_ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                m_ready = true;
                if (m_listener != null) {
                    m_listener.onAdReady(true);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                m_ready = false;
                if (m_listener != null) {
                    Log.e(TAG, "Failed to load: " + adError.getMessage());
                    m_listener.onAdError(adError.getCode(), adError.getMessage());
                    m_listener.onAdReady(false);
                }
            }

            @Override
            public void onAdClicked() {
                if (m_listener != null) {
                    m_listener.onClick();
                }
            }
        });
        m_ad.loadAd(AdMobSdk.createRequest(config));
    }

    @Override
    void poke() {
        if (m_listener != null) {
            if (!m_ready) {
                // Still not loaded when the host asks, so a watchdog error is reported before the
                // false readiness.
                m_listener.onAdError(AdsSdkConstants.ERROR_WATCHDOG);
            }
            m_listener.onAdReady(m_ready);
        }
    }

    @Override
    void show() {
        // The parent check stops a second show from reporting onAdShown for a banner already on
        // screen.
        if (m_ad != null && m_ad.getParent() == null) {
            BannerUtils.showBanner(m_ad, m_gravity);
            if (m_listener != null) {
                m_listener.onAdShown();
            }
        }
    }

    @Override
    void hide() {
        if (m_ad != null && m_ad.getParent() != null) {
            BannerUtils.hideBanner(m_ad);
            if (m_listener != null) {
                m_listener.onAdHidden(false);
            }
        }
    }

    /**
     * Removes and destroys the banner without a report; its late events are not heard.
     */
    private void releaseAd() {
        m_ready = false;
        if (m_ad != null) {
            m_ad.setAdListener(null);
            BannerUtils.hideBanner(m_ad);
            m_ad.destroy();
            m_ad = null;
        }
    }

    @Override
    void destroy() {
        // Cleared first, so any SDK callback arriving before the AdView is destroyed finds no
        // listener.
        m_listener = null;
        releaseAd();
    }

    @Override
    void onPause() {
        // These are no-ops before the first valid load and after destroy, because m_ad is null
        // then.
        if (m_ad != null) {
            m_ad.pause();
        }
    }

    @Override
    void onResume() {
        if (m_ad != null) {
            m_ad.resume();
        }
    }
}
