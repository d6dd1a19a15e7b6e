/*
 * Sets up Flurry analytics with its log output turned off, then opens sessions; Initialize must
 * run before StartSession, and both use the activity's application context.
 */
package com.cydevan.utils;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

public class FlurryStarter {
    
    public static void Initialize(Activity activity, String apiKey) {
        // Turn off flurry debug logging.
    	new FlurryAgent.Builder().withLogEnabled(false).build(activity.getApplicationContext(), apiKey);
    }

    public static void StartSession(Activity activity) {
    	FlurryAgent.onStartSession(activity.getApplicationContext());
    }
}
