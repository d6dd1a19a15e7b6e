package com.cydevan.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cydevan.androidpermissionsplugin.AndroidPermissions;
import com.cydevan.beacon.ads.AdsSdk;
import com.cydevan.beacon.ads.IAdsSdkListener;
import com.cydevan.utils.FlurryStarter;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.Arrays;

import standin.ads.AdScreenActivity;

/**
 * The start: does the engine's part only. It builds the host activity, hands it to the plug-ins
 * as the engine does, calls their entry points and prints what comes back. Android's part (the
 * user answering the permission dialog) is done here too. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void start() {
        UnityPlayer.currentActivity = activity;
        permissions();
        flurry();
        ads();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void permissions() {
        AndroidPermissions permissions = AndroidPermissions.instance();
        permissions.initialize(activity);
        idle();
        System.out.println("checkPermission(CAMERA) = " + permissions.checkPermission(Manifest.permission.CAMERA));
        permissions.requestPermission(Manifest.permission.CAMERA);
        // The user grants the permission in the system dialog.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.CAMERA})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        idle();
        permissions.shutdown();
        idle();
    }

    private void flurry() {
        ShadowLog.stream = System.out;
        FlurryStarter.Initialize(activity, "example-api-key");
        FlurryStarter.StartSession(activity);
        ShadowLog.stream = null;
    }

    private void ads() {
        // The listener prints every event of the ad slot.
        IAdsSdkListener listener = (IAdsSdkListener) Proxy.newProxyInstance(IAdsSdkListener.class.getClassLoader(),
                new Class<?>[]{IAdsSdkListener.class}, (proxy, method, args) -> {
                    System.out.println("ads: " + method.getName() + (args != null ? " " + Arrays.toString(args) : ""));
                    return null;
                });
        AdsSdk ad = new AdsSdk("unityads", AdsSdk.AdType.INTERSTITIAL, listener);
        ad.load("{\"appId\":\"example-game\",\"zoneId\":\"example-interstitial\"}");
        idle();
        ad.show();
        // Android starts the ad screen that the SDK asked for; the user closes it.
        AdScreenActivity screen = Robolectric.buildActivity(AdScreenActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        screen.getWindow().getDecorView().findViewWithTag("close").performClick();
        idle();
        ad.destroy();
    }
}
