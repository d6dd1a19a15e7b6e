/*
 * Drives AndroidPermissions against a Robolectric activity and reads the Unity messages it prints
 * to standard output. initialize hands the plugin the activity and idles the main looper so its
 * setup has run. sent captures what one call prints. answer completes the pending permission
 * request with a chosen result. The tests cover permission checks and rationale, the immediate
 * answer for a permission already granted, granted and denied answers, and fragment removal on
 * shutdown.
 */
package com.cydevan.androidpermissionsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class AndroidPermissionsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AndroidPermissions initialize() {
        // Set before initialize so anything that reads UnityPlayer.currentActivity sees this
        // test's activity.
        UnityPlayer.currentActivity = activity;
        AndroidPermissions permissions = AndroidPermissions.instance();
        permissions.initialize(activity);
        // Runs work posted to the main thread during initialize, such as adding the fragment that
        // a later test counts.
        shadowOf(Looper.getMainLooper()).idle();
        return permissions;
    }

    /**
     * Swaps System.out for a buffer while the call runs and the looper idles, and restores it in
     * finally even if the call throws. The text is trimmed, so a call that prints nothing returns
     * an empty string.
     */
    private String sent(Runnable call) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            call.run();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        return buffer.toString().trim();
    }

    /**
     * Takes the request the plugin started as an activity for result and returns a result for the
     * named permission with the given grant value. It returns what the plugin prints in response.
     */
    private String answer(String permission, int result) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result});
        return sent(() -> shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data));
    }

    @Test
    public void checksAndRationale() {
        AndroidPermissions permissions = initialize();
        assertFalse(permissions.checkPermission(Manifest.permission.CAMERA));
        assertFalse(permissions.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA));
        // Rationale follows the package manager shadow's setting, independent of whether the
        // permission is granted.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        assertTrue(permissions.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA));
        // Granting the permission at application level turns checkPermission true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(permissions.checkPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void grantedPermissionAnswersAtOnce() {
        AndroidPermissions permissions = initialize();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("UnitySendMessage(AndroidPermissions, PermissionGrantedCallback, android.permission.CAMERA)",
                sent(() -> permissions.requestPermission(Manifest.permission.CAMERA)));
        // A permission that is already granted starts no request activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void requestIsAnsweredGrantedOrDenied() {
        AndroidPermissions permissions = initialize();
        // A request for a missing permission prints nothing until it is answered.
        assertEquals("", sent(() -> permissions.requestPermission(Manifest.permission.CAMERA)));
        assertEquals("UnitySendMessage(AndroidPermissions, PermissionGrantedCallback, android.permission.CAMERA)",
                answer(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED));

        // A second request on the same instance is answered through the denied callback when the
        // result is PERMISSION_DENIED.
        permissions.requestPermission(Manifest.permission.RECORD_AUDIO);
        assertEquals("UnitySendMessage(AndroidPermissions, PermissionDeniedCallback, android.permission.RECORD_AUDIO)",
                answer(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED));
    }

    @Test
    public void shutdownRemovesTheFragment() {
        AndroidPermissions permissions = initialize();
        // initialize leaves exactly one fragment; shutdown removes it once its posted work has
        // run.
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        permissions.shutdown();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }
}
