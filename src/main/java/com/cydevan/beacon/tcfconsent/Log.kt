/*
 * Logs under one tag and takes messages as lambdas; d builds the message only when enabled, while
 * i, w and e always build it.
 */
package com.cydevan.beacon.tcfconsent

object Log {
    private const val TAG = "BeaconConsentSDK"

    fun i(message: () -> String) {
        android.util.Log.i(TAG, message())
    }

    fun w(message: () -> String) {
        android.util.Log.w(TAG, message())
    }

    fun e(message: () -> String) {
        android.util.Log.e(TAG, message())
    }

    /**
     * The message is built only when enabled.
     */
    fun d(enabled: Boolean, message: () -> String) {
        if (enabled) {
            android.util.Log.d(TAG, message())
        }
    }
}
