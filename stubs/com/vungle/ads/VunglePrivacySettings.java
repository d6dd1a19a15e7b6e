// Stand-in for the Vungle SDK: privacy flags, logged as they are set.
package com.vungle.ads;

import android.util.Log;

public class VunglePrivacySettings {
    public static void setGDPRStatus(boolean consent, String consentMessageVersion) {
        Log.i("Vungle", "gdpr consent=" + consent + " version=" + consentMessageVersion);
    }

    public static void setCOPPAStatus(boolean childDirected) {
        Log.i("Vungle", "coppa=" + childDirected);
    }

    public static void setCCPAStatus(boolean optedIn) {
        Log.i("Vungle", "ccpa consent=" + optedIn);
    }
}
