/*
 * Callbacks for a consent flow: dialog showing, success status, or error.
 */
package com.cydevan.beacon.tcfconsent

interface Listener {
    fun onDialogShowing()

    fun onSuccess(status: Int)

    fun onError(status: Int, error: Int, message: String)
}
