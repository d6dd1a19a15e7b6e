// Stand-in for Google's instance id service: issues a token computed from the app and sender id and keeps it.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private final Context m_context;

    private InstanceID(Context context) {
        m_context = context.getApplicationContext();
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public String getToken(String authorizedEntity, String scope) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        SharedPreferences prefs = m_context.getSharedPreferences("InstanceID", Context.MODE_PRIVATE);
        String key = authorizedEntity + "|" + scope;
        String token = prefs.getString(key, null);
        if (token == null) {
            // A name-based UUID of the package, sender and scope stands in for the token, where
            // the service issues one over the network.
            token = UUID.nameUUIDFromBytes((m_context.getPackageName() + "|" + key).getBytes()).toString();
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }
}
