/*
 * On Android 8.0 and later, when ActivityListener reports the app as paused, this receiver handles
 * the GCM broadcast itself and posts a system notification built from the "gcm.notification.*"
 * extras. Otherwise it leaves the broadcast to GcmReceiver's normal handling. The notification
 * opens the app's launch activity and uses the channel named in the message, which defaults to the
 * "general_01" channel that TokenFetcher creates. Several resource name forms are tried for the
 * icon before falling back to the app icon.
 */
package com.cydevan.push.gcm;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmReceiver;

public class CydevanGcmReceiver extends GcmReceiver {

    private static final String TAG = CydevanGcmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The SDK check comes first, so showNotification, which needs API 26 for the channel-aware
        // builder, is only reached on Android 8.0 or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            ActivityListener.isPaused()) {
            showNotification(context, intent.getExtras());
        }
        else {
            super.onReceive(context, intent);
        }
    }

    @TargetApi(26)
    private void showNotification(Context context, Bundle bundle) {

        final String packageName = context.getPackageName();

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                launchIntent,
                // FLAG_UPDATE_CURRENT so that in the case of repeated notifications,
                // the intent gets updated; FLAG_IMMUTABLE, which API 31+ requires
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The default must match the channel id created in TokenFetcher.createNotificationChannel.
        // On API 26+ the system does not show a notification whose channel was never created.
        final String channelId = bundle.getString("gcm.notification.android_channel_id", "general_01");
        final String title = bundle.getString("gcm.notification.title");
        final String body = bundle.getString("gcm.notification.body");
        final String icon = bundle.getString("gcm.notification.icon");

        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setContentTitle(title)
                .setSmallIcon(getIconResourceId(context, icon))
                .setContentIntent(pendingIntent)
                .setContentText(body)
                .setAutoCancel(true);

        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification uses id 1, so a new one replaces the previous one instead of
        // stacking.
        notificationManager.notify(1, builder.build());
    }

    /**
     * Each getIdentifier call returns 0 when nothing matches, and each 0 moves on to the next
     * form. For icon "ic_stat" the tries are "ic_stat", then "<package>:ic_stat", then
     * "<package>:drawable/ic_stat", which is the form that matches a plain drawable name.
     */
    private int getIconResourceId(Context context, String iconName) {
        int icon = 0;
        if (!TextUtils.isEmpty(iconName)) {
            icon = context.getResources().getIdentifier(iconName, null, null);
        }
        // These later tries also run when iconName is null or empty. Concatenation then builds
        // names such as "<package>:null", which usually resolve to 0 and so reach the app-icon
        // fallback.
        if (icon == 0) {
            icon = context.getResources().getIdentifier(context.getPackageName() + ":" +
                    iconName, null, null);
        }
        if (icon == 0) {
            icon = context.getResources().getIdentifier(context.getPackageName() + ":drawable/" +
                    iconName, null, null);
        }
        if (icon == 0) {
            // Fall back to the application icon
            final String packageName = context.getPackageName();
            final PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                packageManager.getResourcesForApplication(applicationInfo);
                icon = applicationInfo.icon;
            } catch (final PackageManager.NameNotFoundException e) {
                // Intentionally left blank
            }
        }
        // If the package lookup throws, this stays 0.
        return icon;
    }
}
