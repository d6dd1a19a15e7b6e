/*
 * Records every NotificationListener callback as one string in got, in call order; a token appears
 * as "token flag", joined by one space.
 */
package com.cydevan.push.gcm;

import java.util.ArrayList;
import java.util.List;

public class RecordingListener implements NotificationListener {
    public final List<String> got = new ArrayList<>();

    public void onTokenReceived(String token, Boolean notificationsEnabled) {
        got.add(token + " " + notificationsEnabled);
    }

    public void onRegistrationFailed(String errorMessage) {
        got.add(errorMessage);
    }

    public void onNotification(String notificationJson) {
        got.add(notificationJson);
    }
}
