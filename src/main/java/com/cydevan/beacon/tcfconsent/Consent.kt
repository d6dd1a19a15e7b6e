/*
 * Wraps Google's User Messaging Platform so callers can request TCF consent information, show the
 * consent form and query the result. initialize must succeed first: it refreshes consent
 * information, and only its success callback sets isInitialized. showDialog, isDialogRequired,
 * isOptionsDialogRequired and getStatus all read that flag, and until it is set they return
 * fallback answers instead of querying UMP. Every outcome reaches the caller's Listener along with
 * the current UMP consent status.
 */
package com.cydevan.beacon.tcfconsent

import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

object Consent {
    private const val TAG = "BeaconConsentSDK"

    /**
     * Only onInitialized sets this to true. Each new initialize call and each failed update clear
     * it.
     */
    private var isInitialized: Boolean = false

    @JvmStatic
    fun initialize(isChild: Boolean, listener: Listener) {
        Log.i { "Initializing TCF consent with Google UMP." }
        // The flag is cleared before the request, so calls made while the update is pending, or
        // after it fails, see the object as uninitialized.
        isInitialized = false

        val consentInformation = UserMessagingPlatform.getConsentInformation(Utils.activity)
        val params = ConsentRequestParameters.Builder().apply {
            // Marks the request as coming from a user under the age of consent when isChild is
            // true.
            setTagForUnderAgeOfConsent(isChild)
        }.build()

        // UMP invokes the success or the failure lambda asynchronously, and each forwards the same
        // ConsentInformation instance.
        consentInformation.requestConsentInfoUpdate(
            Utils.activity,
            params,
            { onInitialized(listener, consentInformation) },
            { error -> onInitializeFailed(listener, consentInformation, error) }
        )
    }

    private fun onInitialized(listener: Listener, information: ConsentInformation) {
        Log.i { "Successfully initialized Google UMP." }
        isInitialized = true
        listener.onSuccess(information.consentStatus)
    }

    private fun onInitializeFailed(listener: Listener, information: ConsentInformation, error: FormError) {
        Log.e { "Failed to initialize Google UMP: ${Utils.getErrorCode(error.errorCode)}: ${error.message}" }
        isInitialized = false
        // The listener always gets ErrorCode.NATIVE here. UMP's own error code only appears in the
        // log, through Utils.getErrorCode.
        listener.onError(information.consentStatus, ErrorCode.NATIVE.code, error.message)
    }

    @JvmStatic
    fun showDialog(isOptionsDialog: Boolean, listener: Listener) {
        Log.i { "Showing TCF ${if (isOptionsDialog) "options" else "onboarding"} consent dialog with Google UMP." }

        val consentInformation = UserMessagingPlatform.getConsentInformation(Utils.activity)

        // The checks run in this order: initialization, form availability, then whether the dialog
        // is needed. Each failed check reports its own ErrorCode and returns without loading a
        // form.
        if (!isInitialized) {
            Log.e { "Failed to show Google UMP dialog because TCF consent was not initialized." }
            listener.onError(
                consentInformation.consentStatus,
                ErrorCode.NOT_INITIALIZED.code,
                "TCF consent was not initialized"
            )
            return
        }

        if (!consentInformation.isConsentFormAvailable) {
            Log.e { "Failed to show Google UMP dialog because no dialog was available." }
            listener.onError(
                consentInformation.consentStatus,
                ErrorCode.DIALOG_NOT_AVAILABLE.code,
                "TCF consent dialog not available"
            )
            return
        }

        // An options dialog that is not required only logs a warning and still goes on. An
        // onboarding dialog whose status is NOT_REQUIRED is rejected. Both kinds load and show the
        // form through the same loadConsentForm path below.
        if (isOptionsDialog && consentInformation.privacyOptionsRequirementStatus != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) {
            Log.w { "Attempting to show Google UMP options dialog when not required. This operation is supported but may not be desirable." }
        } else if (!isOptionsDialog && consentInformation.consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
            Log.w { "Failed to show Google UMP dialog because consent was not required." }
            listener.onError(
                consentInformation.consentStatus,
                ErrorCode.DIALOG_NOT_REQUIRED.code,
                "TCF consent dialog is not required"
            )
            return
        }

        // The checks above run on the caller's thread. The captured consentInformation is reused
        // in the callbacks, so the status they report is read after the form closes.
        Utils.activity.runOnUiThread {
            // The consent form is loaded and shown on the UI thread.
            Log.d(Utils.isDebug) { "Moved Google UMP dialog loading and showing operation to UI thread." }

            UserMessagingPlatform.loadConsentForm(
                Utils.activity,
                { form: ConsentForm ->
                    Log.d(Utils.isDebug) { "Successfully loaded Google UMP dialog." }
                    // The listener is told after the form has loaded but before it is shown, so a
                    // load failure never triggers onDialogShowing.
                    listener.onDialogShowing()
                    form.show(Utils.activity) { error ->
                        onDialogShown(listener, consentInformation, error)
                    }
                },
                { error ->
                    onDialogLoadFailed(listener, consentInformation, error)
                }
            )
        }
    }

    private fun onDialogShown(listener: Listener, information: ConsentInformation, error: FormError?) {
        // A null error means the form was shown and dismissed, and the status read now reflects
        // the user's choice.
        if (error == null) {
            Log.i { "Successfully showed and dismissed Google UMP dialog." }
            listener.onSuccess(information.consentStatus)
        } else {
            Log.e { "Failed to show or dismiss Google UMP dialog: ${Utils.getErrorCode(error.errorCode)}: ${error.message}" }
            listener.onError(information.consentStatus, ErrorCode.NATIVE.code, error.message)
        }
    }

    private fun onDialogLoadFailed(listener: Listener, information: ConsentInformation, error: FormError) {
        Log.e { "Failed to load Google UMP dialog: ${Utils.getErrorCode(error.errorCode)}: ${error.message}" }
        listener.onError(information.consentStatus, ErrorCode.NATIVE.code, error.message)
    }

    @JvmStatic
    fun isDialogRequired(): Boolean {
        // When uninitialized this answers true, meaning the dialog is treated as needed. Once
        // initialized, REQUIRED or UNKNOWN give true, while OBTAINED or NOT_REQUIRED give false.
        if (!isInitialized) {
            Log.e { "Failed to check if TCF onboarding consent dialog is required because TCF consent was not initialized." }
            return true
        }

        val consentInformation = UserMessagingPlatform.getConsentInformation(Utils.activity)
        return consentInformation.consentStatus != ConsentInformation.ConsentStatus.OBTAINED &&
            consentInformation.consentStatus != ConsentInformation.ConsentStatus.NOT_REQUIRED
    }

    @JvmStatic
    fun isOptionsDialogRequired(): Boolean {
        if (!isInitialized) {
            Log.e { "Failed to check if TCF options consent dialog is required because TCF consent was not initialized." }
            return true
        }

        val consentInformation = UserMessagingPlatform.getConsentInformation(Utils.activity)
        // Only NOT_REQUIRED yields false, so an UNKNOWN requirement status counts as required.
        return (
            consentInformation.privacyOptionsRequirementStatus != ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED
            )
    }

    @JvmStatic
    fun getStatus(): Int {
        if (!isInitialized) {
            Log.e { "Failed to get TCF consent status because TCF consent was not initialized." }
            // Before initialization this returns UNKNOWN rather than whatever status UMP has
            // cached.
            return ConsentInformation.ConsentStatus.UNKNOWN
        }

        val consentInformation = UserMessagingPlatform.getConsentInformation(Utils.activity)
        return consentInformation.consentStatus
    }
}
