package com.cydevan.beacon.ads;

import java.util.Map;

/**
 * An ad's force-close button, set from the load config: forceCloseEnabled ("true") and
 * forceCloseDelay (milliseconds after show).
 */
class ForceCloseController {
    private final ForceCloseButton m_button = new ForceCloseButton(true);
    private boolean m_enabled = false;
    private int m_delay = 0;
    private Runnable m_onForceClose;

    ForceCloseController() {
        m_button.addOnClickListener(() -> {
            if (m_onForceClose != null) {
                m_onForceClose.run();
            }
        });
    }

    void applyForceCloseConfig(Map<String, String> config) {
        m_enabled = "true".equals(config.get(AdsInternalConstants.KEY_FORCE_CLOSE_ENABLED));
        m_delay = BannerUtils.stoi(config.get(AdsInternalConstants.KEY_FORCE_CLOSE_DELAY));
    }

    /**
     * Runs on the click, before the ad's activity is finished.
     */
    void setOnForceCloseCallback(Runnable onForceClose) {
        m_onForceClose = onForceClose;
    }

    void showDelayedForceCloseIfEnabled() {
        if (m_enabled) {
            m_button.showWithDelay(m_delay);
        }
    }

    /**
     * Of the last show; false once a reload turned force close off.
     */
    boolean isForceCloseClicked() {
        return m_enabled && m_button.isClicked();
    }

    boolean wasShown() {
        return m_enabled && m_button.wasShown();
    }

    long getShownTimestamp() {
        return m_button.getShownTimestamp();
    }

    void disable() {
        m_button.disable();
    }
}
