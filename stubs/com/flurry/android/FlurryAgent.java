// Stand-in for the Flurry analytics service: keeps the key it was built with and logs each session.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
    private static String s_apiKey;

    public static void onStartSession(Context context) {
        if (s_apiKey == null) {
            throw new IllegalStateException("FlurryAgent was not built");
        }
        Log.i("FlurryAgent", "session started for " + s_apiKey + " in " + context.getPackageName());
    }

    public static class Builder {
        private boolean m_logEnabled = true;

        public Builder withLogEnabled(boolean logEnabled) {
            m_logEnabled = logEnabled;
            return this;
        }

        /**
         * This stub only stores the key and may log, while the real Flurry builder initializes the
         * analytics SDK.
         */
        public void build(Context context, String apiKey) {
            s_apiKey = apiKey;
            if (m_logEnabled) {
                Log.d("FlurryAgent", "built for " + apiKey);
            }
        }
    }
}
