/*
 * Adapts the Mintegral rewarded-video handlers to the shared adapter interface. load validates the
 * config, sets up the force-close button and waits for the shared Mintegral initializer. It then
 * creates either a bid handler (when a markup string is present) or a plain handler and registers
 * this object as its listener. Readiness comes from the SDK load callbacks through m_ready and is
 * re-sent by poke. show plays through whichever handler is ready, and the dismissal is reported
 * either by the force-close callback or by onAdClose, which skips its report once force close was
 * clicked.
 */
package com.cydevan.beacon.ads;

import android.util.Log;

import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import java.util.HashMap;

class MintegralSdkRewardedVideo extends AdsAdapterBase implements RewardVideoListener {
    private static final String TAG = "MintegralSdkRV";

    /**
     * Written only by the SDK load callbacks and read by poke; show asks the handlers directly
     * instead.
     */
    private boolean                    m_ready = false;
    private MBRewardVideoHandler       m_handler;
    private MBBidRewardVideoHandler    m_bidHandler;
    /**
     * Holds the delayed close button's settings and its clicked, shown and timestamp state, which
     * feed the dismissal results.
     */
    private ForceCloseController       m_forceCloseController = new ForceCloseController();

    @SuppressWarnings("this-escape")
    public MintegralSdkRewardedVideo() {
        initWithTag(TAG);
    }

    @Override
    void load(HashMap<String, String> config) {
        String appId = config.get("appId");
        String zoneId = config.get("zoneId");
        // placementId is not validated and is passed as-is, possibly null, to whichever handler
        // gets created.
        String placementId = config.get("placementId");

        // Only appId and zoneId are required here. On failure the caller gets the error first and
        // then a not-ready signal.
        if (StringUtils.isAnyNullOrEmpty(appId, zoneId)) {
            Log.e(TAG, "Invalid configuration");
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
                m_listener.onAdReady(false);
            }
            return;
        }

        // The force-close settings come from the same config and must be applied before show arms
        // the delayed button.
        m_forceCloseController.applyForceCloseConfig(config);
        // A click on the force-close button counts as a completed view, and the report carries the
        // time the button appeared.
        m_forceCloseController.setOnForceCloseCallback(() -> {
            Log.d(TAG, "Force close button clicked");
            invokeAdDismissedResultsListener(newAdDismissalResult()
                .completed(true)
                .forceCloseClicked(true)
                .forceCloseShown(true)
                .forceCloseShownTimestamp(m_forceCloseController.getShownTimestamp()));
        });

        // The handler is built only after the SDK reports success; on failure the initializer's
        // error text is forwarded with the loading-failed code.
        MintegralSdkInitializer.initialize(config, (initSuccess, error) -> {
            if (!initSuccess) {
                if (m_listener != null) {
                    m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED.code(), error);
                    m_listener.onAdReady(false);
                }
                return;
            }

            // A non-empty markup selects the bidding path, so each load sets one of the two
            // handler fields.
            String biddingMarkup = config.get("markup");
            if (!StringUtils.isNullOrEmpty(biddingMarkup)) {
                m_bidHandler = new MBBidRewardVideoHandler(placementId, zoneId);
                m_bidHandler.setRewardVideoListener(MintegralSdkRewardedVideo.this);
                m_bidHandler.loadFromBid(biddingMarkup);
            } else {
                m_handler = new MBRewardVideoHandler(placementId, zoneId);
                m_handler.setRewardVideoListener(MintegralSdkRewardedVideo.this);
                m_handler.load();
            }
        });
    }

    /**
     * Watchdog hook that re-sends the current readiness, preceded by a watchdog error while
     * nothing has loaded.
     */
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
        // The start time is recorded before the branches, so failed attempts are timed too.
        trackAdShowStartTime();

        // The mute mode passed to the SDK is 1 when the audio settings say muted and 2 otherwise.
        final int muteMode = AdsSettings.getAudioMuted() ? 1 : 2;
        // The bid handler takes precedence. If it exists but is not ready, the plain handler is
        // tried next.
        if (m_bidHandler != null && m_bidHandler.isBidReady()) {
            m_bidHandler.playVideoMute(muteMode);
            // The delayed force-close button is armed before the ad starts playing.
            m_forceCloseController.showDelayedForceCloseIfEnabled();
            m_bidHandler.showFromBid();
        } else if (m_handler != null && m_handler.isReady()) {
            m_handler.playVideoMute(muteMode);
            m_forceCloseController.showDelayedForceCloseIfEnabled();
            m_handler.show();
        } else {
            // With no ready handler, this reports a show failure and a default dismissal result,
            // the same as onShowFail.
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_SHOW_FAILED);
                invokeAdDismissedResultsListener(newAdDismissalResult());
            }
        }
    }

    @Override
    void hide() {
    }

    @Override
    void destroy() {
        // The null check lets destroy run twice without failing.
        if (m_forceCloseController != null) {
            m_forceCloseController.disable();
            m_forceCloseController = null;
        }

        m_listener = null;
        // Only one handler is detached, and the bid handler is checked first.
        if (m_bidHandler != null) {
            m_bidHandler.setRewardVideoListener(null);
            m_bidHandler = null;
        } else if (m_handler != null) {
            m_handler.setRewardVideoListener(null);
            m_handler = null;
        }
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
        // Only the video-loaded callback marks the ad ready; onLoadSuccess below is ignored.
        m_ready = true;
        if (m_listener != null) {
            m_listener.onAdReady(true);
        }
    }

    @Override
    public void onLoadSuccess(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onVideoLoadFail(MBridgeIds mBridgeIds, String error) {
        m_ready = false;
        if (m_listener != null) {
            Log.e(TAG, "Failed to load: " + error);
            m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED);
            m_listener.onAdReady(false);
        }
    }

    @Override
    public void onShowFail(MBridgeIds mBridgeIds, String error) {
        if (m_listener != null) {
            m_listener.onAdError(AdsSdkConstants.ERROR_SHOW_FAILED);
            invokeAdDismissedResultsListener(newAdDismissalResult());
        }
    }

    @Override
    public void onVideoAdClicked(MBridgeIds mBridgeIds) {
        if (m_listener != null) {
            m_listener.onClick();
        }
    }

    @Override
    public void onVideoComplete(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onEndcardShow(MBridgeIds mBridgeIds) {
    }

    @Override
    public void onAdShow(MBridgeIds mBridgeIds) {
        if (m_listener != null) {
            m_listener.onAdShown();
        }
    }

    @Override
    public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
        // This is skipped when the force-close callback already reported the dismissal. Otherwise
        // completion comes from the SDK reward info, and the force-close flags show whether the
        // button appeared.
        if (!m_forceCloseController.isForceCloseClicked()) {
            invokeAdDismissedResultsListener(newAdDismissalResult()
                .completed(rewardInfo.isCompleteView())
                .forceCloseShown(m_forceCloseController.wasShown())
                .forceCloseShownTimestamp(m_forceCloseController.getShownTimestamp()));
        }
    }
}
