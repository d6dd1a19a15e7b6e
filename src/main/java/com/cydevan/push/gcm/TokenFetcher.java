/*
 * Sets up push registration. The constructor gives the listener to both this class and
 * CydevanGcmListenerService, creates the default notification channel, starts an ActivityListener
 * and reads the GCM sender id from manifest meta-data. fetchToken then asks Instance ID for a
 * token on a background thread. Back on the main thread, it reports the token together with
 * whether notifications are enabled. fetchToken does nothing if the sender id could not be read.
 */
package com.cydevan.push.gcm;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class TokenFetcher {

    private String m_token;
    private String m_senderId;
    private ActivityListener m_ActivityListener;
    /**
     * Static, so the listener from the most recently built TokenFetcher is the one every instance
     * reports to.
     */
    private static NotificationListener s_extNotificationListener = null;
    private final static String SENDER_ID_KEY = "com.cydevan.push.gcm.SENDER_ID";
    private static final String TAG = TokenFetcher.class.getSimpleName();
    private final Context m_context;
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    public TokenFetcher(Context context, NotificationListener listener) {
        CydevanGcmListenerService.setNotificationListener(listener);
        m_context = context;
        s_extNotificationListener = listener;
        createNotificationChannel(context);
        // CydevanGcmReceiver checks ActivityListener.isPaused() to decide whether to post
        // notifications itself. The cast requires the application context to be an Application.
        m_ActivityListener = new ActivityListener((Application)context.getApplicationContext());

        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A leading "string/" is stripped, so "string/123456" becomes "123456". A missing
            // meta-data bundle or key throws here and lands in the catch below.
            m_senderId = ai.metaData.getString(SENDER_ID_KEY).replaceFirst("^string/", "");
        } catch (Exception e) {
            final String errorMessage = SENDER_ID_KEY + " not set in AndroidManifest.xml!";
            // m_senderId stays null in this case, so a later fetchToken call does nothing.
            s_extNotificationListener.onRegistrationFailed(errorMessage);
        }
    }

    /**
     * Use the Instance ID to get a token from GCM.
     */
    public void fetchToken() {
        if (m_senderId != null) {
            // InstanceID.getToken blocks on network I/O, so it runs in doInBackground rather than
            // on the calling thread.
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    String token = null;
                    try {
                        InstanceID instanceID = InstanceID.getInstance(m_context);
                        token = instanceID.getToken(m_senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
                    } catch (Exception e) {
                        final String errorMessage = "getToken failed with: " + e.getMessage();
                        // This callback fires on the background thread, while onTokenReceived
                        // fires on the main thread from onPostExecute. Listeners must allow for
                        // both.
                        s_extNotificationListener.onRegistrationFailed(errorMessage);
                    }
                    return token;
                }

                @Override
                protected void onPostExecute(String token) {
                    // Assigned even when the fetch failed, so getToken returns null after a failed
                    // attempt.
                    m_token = token;
                    if (m_token != null) {
                        final NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(m_context);
                        final boolean notificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
                        s_extNotificationListener.onTokenReceived(m_token, notificationsEnabled);
                    }
                }
            }.execute();
        }
    }

    /**
     * Null until a fetchToken call has finished; it is set on the main thread in onPostExecute.
     */
    public String getToken() {
        return m_token;
    }

    @TargetApi(26)
    private static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Must match the default channel id in CydevanGcmReceiver. Creating this on every
            // construction is harmless, because the system keeps an existing channel's settings
            // and only updates its name and description.
            final String channelId = "general_01";
            final String channelName = "General";
            final int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription("General");

            notificationManager.createNotificationChannel(channel);
        }
    }
}
