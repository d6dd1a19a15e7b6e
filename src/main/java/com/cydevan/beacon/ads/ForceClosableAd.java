/*
 * Base for ads that can show a force-close button. Subclasses set the enabled flag and the delay,
 * then call showDelayedForceCloseIfEnabled, and each click on the button reaches their
 * onForceCloseButtonClicked. On dismissal, invokeAdDismissedResultsListener tells the listener
 * whether the ad completed and whether the button was clicked.
 */
package com.cydevan.beacon.ads;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Map;

abstract class ForceClosableAd extends AdsSdkBase {
    private String m_tag = "ForceClosableAd";
    private boolean m_isForceCloseEnabled = false;
    /**
     * Stays 0 if setForceCloseDelay is never called.
     */
    private int m_forceCloseDelay;
    private ForceCloseButton m_forceCloseButton = new ForceCloseButton(false);

    public ForceClosableAd(String tag) {
        this.m_tag = tag;
        // Registered once in the constructor, so every later click on this button goes to the
        // subclass.
        m_forceCloseButton.addOnClickListener(() -> this.onForceCloseButtonClicked());
    }

    protected void invokeAdDismissedResultsListener(boolean completed, boolean forceCloseClicked) {
        if (m_listener == null) {
            return;
        }
        try {
            // Looked up by reflection, so listeners without a public onAdDismissedResults(Map)
            // still work through the onAdHidden fallback.
            Method method = m_listener.getClass().getMethod("onAdDismissedResults", java.util.Map.class);
            method.invoke(m_listener, java.util.Map.of(AdsInternalConstants.KEY_COMPLETED, completed, AdsInternalConstants.KEY_FORCE_CLOSE_CLICKED, forceCloseClicked));
            Log.d(m_tag, "onAdDismissedResults called with Results, completed: " + completed + ", forceCloseClicked: " + forceCloseClicked);

        } catch (NoSuchMethodException e) {
            // Fallback for listeners that do not provide onAdDismissedResults.
            m_listener.onAdHidden(completed);
            Log.d(m_tag, "onAdDismissedResults called with the old method onAdHidden, completed: " + completed);
        } catch (Exception e) {
            // Other failures, including an exception thrown inside the listener, are only logged,
            // and onAdHidden is not called.
            Log.e(m_tag, "Error invoking onAdDismissedResults", e);
        }
    }

    protected void setForceCloseEnabled(boolean enabled) {
        m_isForceCloseEnabled = enabled;
    }

    protected void setForceCloseDelay(int delay) {
        m_forceCloseDelay = delay;
    }

    protected boolean isForceCloseClicked() {
        return m_forceCloseButton.isClicked();
    }

    protected void showDelayedForceCloseIfEnabled() {
        if (m_isForceCloseEnabled) {
            m_forceCloseButton.showWithDelay(m_forceCloseDelay);
        }
    }

    abstract void onForceCloseButtonClicked();
}
