/*
 * Bridges a Unity game to Android runtime permissions. A shared instance holds the host activity
 * and a headless PermissionFragment. It answers grant and rationale checks directly and hands
 * requests to the fragment, whose results go back to Unity as messages. initialize must run before
 * the other instance methods, because each of them reads the stored activity or fragment; shutdown
 * removes the fragment again.
 */
package com.cydevan.androidpermissionsplugin;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

public class AndroidPermissions
{
    public AndroidPermissions()
    {
        // Each construction replaces the shared instance, so instance() returns the most recently
        // built object, even one built outside it.
        s_instance = this;
    }

    public static AndroidPermissions instance()
    {
        if (s_instance == null) {
            s_instance = new AndroidPermissions();
        }
        return s_instance;
    }

    public void initialize(Activity activityContext)
    {
        m_activityContext = activityContext;
        m_fragment = new PermissionFragment();
        FragmentTransaction transaction = m_activityContext.getFragmentManager().beginTransaction();
        // Container id 0 adds the fragment without a view; it exists only to receive permission
        // results.
        transaction.add(0, m_fragment);
        transaction.commit();
    }

    public void shutdown()
    {
        m_fragment.setRetainInstance(false);
        FragmentTransaction transaction = m_activityContext.getFragmentManager().beginTransaction();
        transaction.remove(m_fragment);
        transaction.commit();
    }

    public boolean checkPermission(String permission)
    {
        return ContextCompat.checkSelfPermission(m_activityContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean shouldShowRequestPermissionRationale(String permission)
    {
        return ActivityCompat.shouldShowRequestPermissionRationale(m_activityContext, permission);
    }

    public void requestPermission(String permission)
    {
        // A permission that is already granted is reported at once through the same Unity callback
        // the fragment uses, so no system dialog is shown.
        if (checkPermission(permission)) {
            UnityPlayer.UnitySendMessage("AndroidPermissions", "PermissionGrantedCallback", permission);
            return;
        }
        m_fragment.requestPermission(permission);
    }

    private static AndroidPermissions s_instance;
    private Activity m_activityContext;
    private PermissionFragment m_fragment;
}
