/*
 * Base for ad adapters that measures each show and turns it into a dismissal result map for the
 * listener. trackAdShowStartTime is called when a show starts. It records an uptime timestamp,
 * resets counters and registers activity lifecycle callbacks that add up time spent stopped.
 * invokeAdDismissedResultsListener settles any pending background interval, unregisters those
 * callbacks and passes the map built by AdDismissalResultBuilder to m_listener. Timing uses
 * SystemClock.uptimeMillis throughout, so all durations are milliseconds of uptime.
 */
package com.cydevan.beacon.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.cydevan.beacon.Globals;

import java.util.HashMap;
import java.util.Map;

abstract class AdsAdapterBase extends AdsSdkBase {
    /** Base tag for logging - adapters should set to class name. */
    protected String m_tag = "AdsAdapterBase";

    /**
     * Collects the outcome flags of one show. The time-based fields are computed only in build,
     * from the timing kept by the outer class.
     */
    protected static class AdDismissalResultBuilder {
        private boolean completed = false;
        private boolean forceCloseClicked = false;
        private boolean forceCloseShown = false;
        private long forceCloseShownTimestamp = 0;

        public AdDismissalResultBuilder completed(boolean completed) {
            this.completed = completed;
            return this;
        }

        public AdDismissalResultBuilder forceCloseClicked(boolean forceCloseClicked) {
            this.forceCloseClicked = forceCloseClicked;
            return this;
        }

        public AdDismissalResultBuilder forceCloseShown(boolean forceCloseShown) {
            this.forceCloseShown = forceCloseShown;
            return this;
        }

        public AdDismissalResultBuilder forceCloseShownTimestamp(long forceCloseShownTimestamp) {
            this.forceCloseShownTimestamp = forceCloseShownTimestamp;
            return this;
        }

        /**
         * A null controller, such as the one left after destroy, leaves the force-close fields at
         * false and 0.
         */
        public AdDismissalResultBuilder fromForceCloseController(ForceCloseController fcc) {
            if (fcc != null) {
                forceCloseClicked(fcc.isForceCloseClicked());
                forceCloseShown(fcc.wasShown());
                forceCloseShownTimestamp(fcc.getShownTimestamp());
            }
            return this;
        }

        Map<String, Object> build(long adShowStartTime, long totalBackgroundTime) {
            // Example: a show starts at uptime 10000, force close is shown at 15000 and build is
            // called at 30000. That gives adDuration 20000 and forceCloseDelay 5000. Without a
            // recorded start, both are 0. forceCloseDelay is also 0 when the button was not shown
            // or has no timestamp.
            long adDuration = adShowStartTime > 0
                ? SystemClock.uptimeMillis() - adShowStartTime
                : 0;
            long forceCloseDelay = (forceCloseShown && adShowStartTime > 0 && forceCloseShownTimestamp > 0)
                ? (forceCloseShownTimestamp - adShowStartTime)
                : 0;

            Map<String, Object> results = new HashMap<>();
            results.put(KEY_COMPLETED, completed);
            results.put(KEY_FORCE_CLOSE_CLICKED, forceCloseClicked);
            results.put(KEY_FORCE_CLOSE_SHOWN, forceCloseShown);
            results.put(KEY_FORCE_CLOSE_DELAY, forceCloseDelay);
            results.put(KEY_AD_DURATION, adDuration);
            // Background time is reported as measured and is not subtracted from adDuration.
            results.put(KEY_BACKGROUND_DURATION, totalBackgroundTime);
            return results;
        }
    }

    protected static AdDismissalResultBuilder newAdDismissalResult() {
        return new AdDismissalResultBuilder();
    }

    private static final String KEY_COMPLETED = "completed";
    private static final String KEY_FORCE_CLOSE_CLICKED = "forceCloseClicked";
    private static final String KEY_FORCE_CLOSE_SHOWN = "forceCloseShown";
    private static final String KEY_FORCE_CLOSE_DELAY = "forceCloseDelay";
    private static final String KEY_AD_DURATION = "adDuration";
    private static final String KEY_BACKGROUND_DURATION = "backgroundDuration";

    /**
     * A value of 0 means no show has been tracked yet, which build treats as no duration.
     */
    private long adShowStartTime;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private long totalBackgroundTime;
    private long lastPauseTime;

    /**
     * Sets the tag used for debug logging. Call from the constructor.
     */
    protected void initWithTag(String tag) {
        m_tag = tag;
    }

    /**
     * Call this when an ad starts showing to track duration and background time.
     */
    protected void trackAdShowStartTime() {
        // Counters restart on each show; a lastPauseTime of 0 means no stop is pending.
        this.adShowStartTime = SystemClock.uptimeMillis();
        this.totalBackgroundTime = 0;
        this.lastPauseTime = 0;
        startBackgroundTracking();
    }

    /**
     * Returns the time when the ad show was initiated.
     */
    protected long getAdShowStartTime() {
        return adShowStartTime;
    }

    /**
     * Invokes the ad dismissed results listener with collected tracking data.
     * Uses uptimeMillis for consistent duration calculations.
     */
    protected void invokeAdDismissedResultsListener(AdDismissalResultBuilder resultsBuilder) {
        // Stopping first folds a still-open stopped interval into totalBackgroundTime before it is
        // read. It runs even when there is no listener.
        stopBackgroundTracking();
        if (m_listener != null) {
            Map<String, Object> results = resultsBuilder.build(adShowStartTime, totalBackgroundTime);
            m_listener.onAdDismissedResults(results);
            if (Globals.IS_DEBUG_BUILD) {
                Log.d(m_tag, "onAdDismissedResults called with Results: " + results);
            }
        }
    }

    private void startBackgroundTracking() {
        // If callbacks are still registered from an earlier show, they are kept along with the
        // activity they already latched onto.
        if (lifecycleCallbacks != null) return;

        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            Activity adActivity;
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}
            @Override
            public void onActivityStarted(Activity activity) {
                // Example: the latched activity stops at uptime 12000 and starts again at 14500,
                // which adds 2500 ms to totalBackgroundTime.
                if (lastPauseTime > 0 && activity == adActivity) {
                    accumulateBackgroundTime();
                }
                // The first activity reported as started after registration becomes the only one
                // whose stops and starts are measured.
                if (adActivity == null) {
                    adActivity = activity;
                }
            }
            @Override
            public void onActivityResumed(Activity activity) {}
            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {
                if (activity == adActivity) {
                    // The stop time stays pending until this activity starts again or tracking
                    // stops.
                    lastPauseTime = SystemClock.uptimeMillis();
                }
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            @Override
            public void onActivityDestroyed(Activity activity) {}
        };

        try {
            // If getting the application fails, registration is only logged and background time
            // stays 0 for this show.
            Application app = Globals.getActivity().getApplication();
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        } catch (Exception e) {
            Log.e(m_tag, "Failed to register lifecycle callbacks for background tracking", e);
        }
    }

    private void stopBackgroundTracking() {
        if (lastPauseTime > 0) {
            accumulateBackgroundTime();
        }

        if (lifecycleCallbacks != null) {
            try {
                Application app = Globals.getActivity().getApplication();
                app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            } catch (Exception e) {
                Log.e(m_tag, "Failed to unregister lifecycle callbacks", e);
            }
            // Cleared even if unregistering failed, so the next show registers a fresh set of
            // callbacks.
            lifecycleCallbacks = null;
        }
    }

    private void accumulateBackgroundTime() {
        if (lastPauseTime > 0) {
            long now = SystemClock.uptimeMillis();
            totalBackgroundTime += (now - lastPauseTime);
            // Resetting to 0 keeps the same interval from being counted twice.
            lastPauseTime = 0;
        }
    }
}
