package com.cydevan.beacon.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.cydevan.beacon.Globals;

import java.util.ArrayList;

/**
 * A close button put over the ad's activity (the last activity other than the host's to resume
 * after showWithDelay) once the delay has passed.
 */
class ForceCloseButton {
    private final boolean m_finishActivityOnClick;
    private final ArrayList<Runnable> m_onClickListeners = new ArrayList<>();
    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private final Runnable m_show = this::show;

    private Application m_app;
    private Application.ActivityLifecycleCallbacks m_lifecycleCallbacks;
    private Activity m_adActivity;
    private ImageButton m_button;
    private boolean m_clicked = false;
    private boolean m_shown = false;
    private long m_shownTimestamp = 0;

    /**
     * @param finishActivityOnClick whether a click finishes the ad's activity, or leaves closing the
     *                              ad to the click listeners.
     */
    ForceCloseButton(boolean finishActivityOnClick) {
        m_finishActivityOnClick = finishActivityOnClick;
    }

    void addOnClickListener(Runnable listener) {
        m_onClickListeners.add(listener);
    }

    boolean isClicked() {
        return m_clicked;
    }

    boolean wasShown() {
        return m_shown;
    }

    /**
     * SystemClock.uptimeMillis() when the button appeared, 0 before.
     */
    long getShownTimestamp() {
        return m_shownTimestamp;
    }

    /**
     * Starts over for a new show: not clicked, not shown.
     */
    void showWithDelay(int delayMillis) {
        disable();
        m_clicked = false;
        m_shown = false;
        m_shownTimestamp = 0;

        m_app = Globals.getActivity().getApplication();
        m_lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {}
            @Override
            public void onActivityStarted(Activity activity) {}
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity != Globals.getActivity()) {
                    m_adActivity = activity;
                }
            }
            @Override
            public void onActivityPaused(Activity activity) {}
            @Override
            public void onActivityStopped(Activity activity) {}
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == m_adActivity) {
                    m_adActivity = null;
                }
            }
        };
        m_app.registerActivityLifecycleCallbacks(m_lifecycleCallbacks);
        m_handler.postDelayed(m_show, delayMillis);
    }

    private void show() {
        // No ad activity (the ad never appeared or has closed): no button.
        if (m_adActivity == null || m_adActivity.isFinishing()) {
            return;
        }
        m_shownTimestamp = SystemClock.uptimeMillis();
        m_button = new ImageButton(m_adActivity);
        m_button.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        m_button.setOnClickListener(v -> onClick());
        m_adActivity.addContentView(m_button, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        m_shown = true;
    }

    private void onClick() {
        m_clicked = true;
        // Taken first: a listener may destroy the ad, which disables this button.
        Activity adActivity = m_adActivity;
        for (Runnable listener : m_onClickListeners) {
            listener.run();
        }
        disable();
        if (m_finishActivityOnClick && adActivity != null) {
            adActivity.finish();
        }
    }

    /**
     * Cancels a pending button and takes a shown one away; clicked and shown keep their values.
     */
    void disable() {
        m_handler.removeCallbacks(m_show);
        if (m_button != null && m_button.getParent() instanceof ViewGroup) {
            ((ViewGroup) m_button.getParent()).removeView(m_button);
        }
        m_button = null;
        if (m_lifecycleCallbacks != null) {
            m_app.unregisterActivityLifecycleCallbacks(m_lifecycleCallbacks);
            m_lifecycleCallbacks = null;
        }
        m_adActivity = null;
    }
}
