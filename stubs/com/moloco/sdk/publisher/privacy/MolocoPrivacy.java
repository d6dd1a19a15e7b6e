// Stand-in for the Moloco SDK: privacy flags (null: not set), logged as they are set.
package com.moloco.sdk.publisher.privacy;

import android.util.Log;

public class MolocoPrivacy {
    public static class PrivacySettings {
        final Boolean m_userConsent;
        final Boolean m_ageRestricted;
        final Boolean m_doNotSell;

        public PrivacySettings(Boolean userConsent, Boolean ageRestricted, Boolean doNotSell) {
            m_userConsent = userConsent;
            m_ageRestricted = ageRestricted;
            m_doNotSell = doNotSell;
        }
    }

    public static void setPrivacy(PrivacySettings settings) {
        Log.i("Moloco", "privacy consent=" + settings.m_userConsent + " ageRestricted="
                + settings.m_ageRestricted + " doNotSell=" + settings.m_doNotSell);
    }
}
