package com.cydevan.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.cydevan.androidpermissionsplugin.AndroidPermissions;
import com.cydevan.beacon.AmazonBillingProviderNativeAdapter;
import com.cydevan.beacon.Globals;
import com.cydevan.beacon.ads.AdsSdk;
import com.cydevan.beacon.ads.IAdsSdkListener;
import com.cydevan.beacon.tcfconsent.Consent;
import com.cydevan.beacon.tcfconsent.NativeListener;
import com.cydevan.push.fcm.CydevanMessageProcessingService;
import com.cydevan.push.fcm.CydevanMessagingServiceAdapter;
import com.cydevan.push.gcm.NotificationListener;
import com.cydevan.push.gcm.TokenFetcher;
import com.cydevan.utils.FlurryStarter;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import standin.ads.AdScreenActivity;

/**
 * The start: does the engine's part only. It builds the engine's host activity, which hands itself
 * to the plug-ins as the engine does, calls their entry points and prints what comes back.
 * Android's part (the user answering the permission dialog) is done here too.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

    @Test
    public void start() {
        permissions();
        flurry();
        push();
        nativeCallbacks();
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

    private void push() {
        NotificationListener listener = new NotificationListener() {
            public void onTokenReceived(String token, Boolean notificationsEnabled) {
                System.out.println("push onTokenReceived(" + token + ", " + notificationsEnabled + ")");
            }
            public void onRegistrationFailed(String errorMessage) {
                System.out.println("push onRegistrationFailed(" + errorMessage + ")");
            }
            public void onNotification(String notificationJson) {
                System.out.println("push onNotification(" + notificationJson + ")");
            }
        };
        // Android's part: the activity was launched by a clicked notification, the processing
        // service answers the bind and the token request runs in the background.
        activity.setIntent(new Intent().putExtra("google.message_id", "example-1")
                .putExtra("message", "Your lives are full").putExtra("collapse_key", "lives"));
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, CydevanMessageProcessingService.class),
                Robolectric.buildService(CydevanMessageProcessingService.class).create().get().onBind(null));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        CydevanMessagingServiceAdapter adapter = new CydevanMessagingServiceAdapter(activity, listener);
        adapter.Connect();
        new TokenFetcher(activity, listener).fetchToken();
        idle();
        adapter.Disconnect();
    }

    private void nativeCallbacks() {
        new AmazonBillingProviderNativeAdapter(1).restoreCompleted("example-request", 0);
        Consent.initialize(false, new NativeListener(2));
        idle();
        // The native side (a shadow) prints each call it gets on the app thread; wait until it has.
        CompletableFuture.runAsync(() -> { }, Globals::runOnAppThread).join();
        System.out.println("Consent.getStatus() = " + Consent.getStatus());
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
