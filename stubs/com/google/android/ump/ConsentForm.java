// Stand-in for Google's User Messaging Platform: the consent form, a dialog over the activity; either choice obtains consent.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ConsentForm {
    private final ConsentInformation m_information;

    ConsentForm(ConsentInformation information) {
        m_information = information;
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        boolean options = m_information.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED;
        DialogInterface.OnClickListener choice = (dialog, which) -> m_information.obtain();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(options ? "Privacy options" : "Your privacy")
                .setPositiveButton("Consent", choice)
                .setNegativeButton("Do not consent", choice)
                .setCancelable(false)
                .create();
        // The listener always gets a null error in this stub, while the real form can report a
        // FormError when it cannot be shown.
        dialog.setOnDismissListener(d -> listener.onConsentFormDismissed(null));
        dialog.show();
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
