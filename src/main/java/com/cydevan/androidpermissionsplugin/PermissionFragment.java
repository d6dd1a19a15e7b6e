/*
 * Headless fragment that asks the system for runtime permissions and relays each answer to the
 * Unity object AndroidPermissions as a granted or denied message. Each request code is an index
 * into a list of every permission requested so far, so the result callback can map a code back to
 * its permission name.
 */
package com.cydevan.androidpermissionsplugin;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

public class PermissionFragment extends Fragment
{
    public void requestPermission(String permission)
    {
        if (!m_permissions.contains(permission)) {
            m_permissions.add(permission);
        }
        // The permission's index in the list serves as its request code
        int requestCode = m_permissions.indexOf(permission);
        this.requestPermissions(new String[]{permission}, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the permission list across configuration changes, so the
        // codes of pending requests still resolve.
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Codes with no matching list entry are ignored.
        if (requestCode >= m_permissions.size()) {
            return;
        }
        String permission = m_permissions.get(requestCode);

        // An empty result array, as for an interrupted request, counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("AndroidPermissions", "Permission " + permission + " granted");
            UnityPlayer.UnitySendMessage("AndroidPermissions", "PermissionGrantedCallback", permission);
        } else {
            Log.v("AndroidPermissions", "Permission " + permission + " denied");
            UnityPlayer.UnitySendMessage("AndroidPermissions", "PermissionDeniedCallback", permission);
        }
    }

    private ArrayList<String> m_permissions = new ArrayList<>();
}
