/*
 * Keeps one process-wide paused flag driven by activity lifecycle callbacks: a pause sets it, a
 * resume clears it, and every other transition leaves it unchanged. The constructor registers the
 * instance with the application, so creating one starts the tracking. Because every activity
 * writes the same flag, it reflects only the most recent pause or resume; pausing one activity and
 * then resuming another reads as not paused.
 */
package com.cydevan.push.gcm;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether the app is paused: from an activity's pause to the next resume.
 */
public class ActivityListener implements Application.ActivityLifecycleCallbacks {

    private static boolean s_paused = false;

    public ActivityListener(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    public static boolean isPaused() {
        return s_paused;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        s_paused = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        s_paused = true;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}
}
