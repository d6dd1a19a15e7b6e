/*
 * Callbacks the push code uses to report tokens, registration failures and received message JSON.
 */
package com.cydevan.push.gcm;

public interface NotificationListener {
    public void onTokenReceived(String token, Boolean notificationsEnabled);
    public void onRegistrationFailed(String errorMessage);
    public void onNotification(String notificationJson);
}
