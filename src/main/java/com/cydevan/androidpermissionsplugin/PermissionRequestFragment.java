/*
 * One-shot fragment that requests a single permission when it starts. When the answer arrives, it
 * sends OnPermissionGranted or OnPermissionDenied with the permission name to the Unity object
 * AndroidPermissions. It then removes itself through the FragmentManager passed to its
 * constructor.
 */
package com.cydevan.androidpermissionsplugin;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

class PermissionRequestFragment extends Fragment
{
    PermissionRequestFragment(AndroidPermissions androidPermissions, String permission, FragmentManager fragmentManager)
    {
        super();
        this.owner = androidPermissions;
        this.permission = permission;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // onStart runs on every start, so each start repeats the request until the fragment is
        // removed; the fixed code 0 is the value the result handler checks.
        final int REQUEST_CODE = 0;
        this.requestPermissions(new String[] { permission }, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Results carrying any other code are ignored and leave the fragment attached.
        if (requestCode == 0) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UnityPlayer.UnitySendMessage("AndroidPermissions", "OnPermissionGranted", permission);
            } else {
                UnityPlayer.UnitySendMessage("AndroidPermissions", "OnPermissionDenied", permission);
            }
            // One-shot fragment: detach itself once the result is delivered
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }

    final AndroidPermissions owner;
    final String permission;
    final FragmentManager fragmentManager;
}
