// Stand-in for Google's User Messaging Platform: an update makes consent required until a choice in the form obtains it.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private boolean m_updated;
    private int m_consentStatus = ConsentStatus.UNKNOWN;

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            m_updated = true;
            // Consent becomes required for every user here, and the parameters are ignored; the
            // platform decides from the user's region. The failure listener is never called.
            if (m_consentStatus != ConsentStatus.OBTAINED) {
                m_consentStatus = ConsentStatus.REQUIRED;
            }
            success.onConsentInfoUpdateSuccess();
        });
    }

    void obtain() {
        m_consentStatus = ConsentStatus.OBTAINED;
    }

    public int getConsentStatus() {
        return m_consentStatus;
    }

    public boolean isConsentFormAvailable() {
        return m_updated;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        if (!m_updated) {
            return PrivacyOptionsRequirementStatus.UNKNOWN;
        }
        return m_consentStatus == ConsentStatus.OBTAINED ? PrivacyOptionsRequirementStatus.REQUIRED : PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public static class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus {
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
