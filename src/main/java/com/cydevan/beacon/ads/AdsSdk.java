/*
 * Picks one adapter from a network name and an ad type, gives it the host's listener and forwards
 * the host's calls to it. When no adapter exists, load and poke report ERROR_INVALID_CONFIG and
 * then not-ready, while show, hide, onPause and onResume do nothing. After destroy every call is a
 * no-op.
 */
package com.cydevan.beacon.ads;

import java.util.Locale;

/**
 * The host's handle on one ad slot: the adapter for a network and ad type, with the host's
 * listener. Networks: "unityads", "vungle", "admob", "moloco", "mintegral", "fyber" (any case).
 */
public class AdsSdk {
    public enum AdType {
        INTERSTITIAL,
        REWARDVIDEO,
        REWARDED_INTERSTITIAL,
        BANNER
    }

    private AdsSdkBase m_sdk;
    private IAdsSdkListener m_listener;

    public AdsSdk(String network, AdType type, IAdsSdkListener listener) {
        m_listener = listener;
        // Locale.ROOT makes matching ignore the device locale: under a Turkish default,
        // "MINTEGRAL" would lower to a dotless-i form and match no case. A null network throws
        // here.
        m_sdk = createSdk(network.toLowerCase(Locale.ROOT), type);
        // An unknown network or an unsupported type leaves m_sdk null, and nothing is reported
        // until load or poke.
        if (m_sdk != null) {
            m_sdk.m_listener = listener;
        }
    }

    /**
     * Null when the network has no adapter for the type.
     */
    private static AdsSdkBase createSdk(String network, AdType type) {
        // Vungle and Fyber serve interstitial and reward video, Mintegral serves banner and reward
        // video, and other pairs give null; unityads, admob and moloco choose in their own
        // factories.
        switch (network) {
            case "unityads":
                return UnityAdsSdk.createSdk(type);
            case "vungle":
                switch (type) {
                    case INTERSTITIAL:
                        return new VungleSdkInterstitial();
                    case REWARDVIDEO:
                        return new VungleSdkRewardedVideo();
                    default:
                        return null;
                }
            case "admob":
                return AdMobSdk.createSdk(type);
            case "moloco":
                return MolocoSdk.createSdk(type);
            case "mintegral":
                switch (type) {
                    case BANNER:
                        return new MintegralSdkBanner();
                    case REWARDVIDEO:
                        return new MintegralSdkRewardedVideo();
                    default:
                        return null;
                }
            case "fyber":
                switch (type) {
                    case INTERSTITIAL:
                        return new FyberSdkInterstitial();
                    case REWARDVIDEO:
                        return new FyberSdkRewardedVideo();
                    default:
                        return null;
                }
            default:
                return null;
        }
    }

    private boolean hasAdapter() {
        // This reports on each call, so every load or poke of a slot without an adapter repeats
        // the error pair.
        if (m_sdk == null && m_listener != null) {
            m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
            m_listener.onAdReady(false);
        }
        return m_sdk != null;
    }

    /**
     * The config is a flat JSON object: appId, zoneId, markup, forceCloseEnabled, ...
     */
    public void load(String json) {
        if (hasAdapter()) {
            // Empty or invalid JSON still reaches the adapter as an empty map, which leaves the
            // adapter to judge the missing keys.
            m_sdk.load(AdsUtils.jsonToMap(json));
        }
    }

    public void poke() {
        if (hasAdapter()) {
            m_sdk.poke();
        }
    }

    public void show() {
        if (m_sdk != null) {
            m_sdk.show();
        }
    }

    public void hide() {
        if (m_sdk != null) {
            m_sdk.hide();
        }
    }

    /**
     * The slot answers nothing afterwards.
     */
    public void destroy() {
        if (m_sdk != null) {
            // The listener is cleared before the adapter's destroy, so any callbacks it raises
            // while tearing down find no listener.
            m_sdk.m_listener = null;
            m_sdk.destroy();
            m_sdk = null;
        }
        m_listener = null;
    }

    public void onPause() {
        if (m_sdk != null) {
            m_sdk.onPause();
        }
    }

    public void onResume() {
        if (m_sdk != null) {
            m_sdk.onResume();
        }
    }
}
