/*
 * Resolves the host Activity and a debug flag from com.cydevan.beacon.Globals by reflection, and
 * turns UMP form error codes into readable names for the log messages in Consent.
 */
package com.cydevan.beacon.tcfconsent

import android.app.Activity
import com.google.android.ump.FormError

object Utils {
    /**
     * A failed lookup is logged and rethrown. Because a throwing lazy initializer stores no value,
     * the next access tries again.
     */
    val activity: Activity by lazy {
        try {
            Class.forName("com.cydevan.beacon.Globals")
                .getMethod("getActivity")
                .invoke(null) as Activity
        } catch (t: Throwable) {
            android.util.Log.e("BeaconConsent", "Failed to call Globals.getActivity()", t)
            throw t
        }
    }

    val isDebug: Boolean by lazy {
        try {
            Class.forName("com.cydevan.beacon.Globals")
                .getField("IS_DEBUG_BUILD")
                .getBoolean(null)
        } catch (t: Throwable) {
            android.util.Log.e("BeaconConsent", "Failed to read Globals.IS_DEBUG_BUILD", t)
            // If the field cannot be read, the value falls back to false, which turns off the
            // debug-only log calls that pass Utils.isDebug.
            false
        }
    }

    fun getErrorCode(error: Int): String {
        return when (error) {
            FormError.ErrorCode.INTERNAL_ERROR -> "INTERNAL_ERROR"
            FormError.ErrorCode.INVALID_OPERATION -> "INVALID_OPERATION"
            FormError.ErrorCode.INTERNET_ERROR -> "INTERNET_ERROR"
            FormError.ErrorCode.TIMED_OUT -> "TIMED_OUT"
            else -> "UNKNOWN"
        }
    }
}
