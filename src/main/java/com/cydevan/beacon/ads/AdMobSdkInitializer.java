/*
 * Runs AdMob initialization once per process while accepting any number of callers. The first
 * caller before a success starts a background thread that calls MobileAds.initialize. Later
 * callers are queued behind it, and the completion handler flushes the queue in one pass. After a
 * success, further callers are answered at once. Each listener is wrapped so that a successful
 * outcome also stores that caller's config in AdMobSdk for token requests.
 */
package com.cydevan.beacon.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.cydevan.beacon.Globals;

import java.util.ArrayList;
import java.util.HashMap;

class AdMobSdkInitializer implements IAdSdkInitializer {
    private static final String TAG = "AdMobSdkInitializer";
    private static final Object s_lock = new Object();
    private static ArrayList<IAdSdkInitializerListener> s_listeners = new ArrayList<>();
    private static volatile boolean s_initialized = false;

    public static void initialize(String json,
                                  IAdSdkInitializerListener l) {
        HashMap<String, String> config = AdsUtils.jsonToMap(json);
        initialize(config, l);
    }

    public static void initialize(HashMap<String, String> config,
                                  IAdSdkInitializerListener l) {
        if (l == null) {
            throw new IllegalArgumentException("Listener must be non-null!");
        }

        // On success, each wrapper stores its own config, so with several queued callers the last
        // one notified wins.
        IAdSdkInitializerListener wrapper = (success, error) -> {
            if (success) {
                AdMobSdk.setConfig(config);
            }
            l.onComplete(success, error);
        };

        synchronized (s_lock) {
            if (!s_initialized) {
                // Only the call that finds the queue empty starts a thread, so concurrent callers
                // share one initialization attempt.
                boolean empty = s_listeners.isEmpty();
                s_listeners.add(wrapper);
                if (empty) {
                    startInitialization();
                }
                return;
            }
        }
        // Already initialized: notify outside the lock.
        wrapper.onComplete(true, "");
    }

    private static void startInitialization() {
        new Thread(()-> {
            try {
                final Activity activity = Globals.getActivity();
                final Context context = activity.getApplicationContext();
                MobileAds.initialize(context, status -> invokeCompletionHandlers(true, ""));
            } catch (Exception e) {
                Log.e(TAG, "AdMob exception: " + e.getMessage());
                invokeCompletionHandlers(false, "Failed to initialize AdMob: " + e.getMessage());
            }
        }, "AdMobInit").start();
    }

    private static void invokeCompletionHandlers(boolean success, String error) {
        final ArrayList<IAdSdkInitializerListener> listeners;
        synchronized (s_lock) {
            listeners = s_listeners;
            s_listeners = new ArrayList<>();
            // A failure leaves s_initialized false and empties the queue, so the next initialize
            // call starts a fresh attempt.
            if (success) {
                s_initialized = true;
            }
        }
        // Listeners run outside the lock, on the list swapped out above, so they may call
        // initialize again without deadlocking.
        for (IAdSdkInitializerListener l : listeners) {
            l.onComplete(success, error);
        }
    }
}
