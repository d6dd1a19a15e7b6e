/*
 * Gives static access to the engine's current activity and two ways to run work: on that
 * activity's UI thread, or on one background HandlerThread that is created on first use and shared
 * by every later caller.
 */
package com.cydevan.beacon;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.cydevan.abmatch3.BuildConfig;
import com.unity3d.player.UnityPlayer;

public class Globals
{
    public static final boolean IS_DEBUG_BUILD = BuildConfig.DEBUG;

    public static Activity getActivity()
    {
        return UnityPlayer.currentActivity;
    }

    public static void runOnUiThread(Runnable runnable)
    {
        getActivity().runOnUiThread(runnable);
    }

    /**
     * Runs the runnable on the app thread: one thread, owned here, started on first use.
     */
    public static synchronized void runOnAppThread(Runnable runnable)
    {
        // The method lock makes racing first calls create only a single thread.
        if (s_appThreadHandler == null) {
            HandlerThread thread = new HandlerThread("AppThread");
            thread.start();
            s_appThreadHandler = new Handler(thread.getLooper());
        }
        s_appThreadHandler.post(runnable);
    }

    private static Handler s_appThreadHandler;
}
