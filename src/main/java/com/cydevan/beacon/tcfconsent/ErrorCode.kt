/*
 * Consent error kinds, each paired with a fixed integer code.
 */
package com.cydevan.beacon.tcfconsent

enum class ErrorCode(val code: Int) {
    NATIVE(1),
    NOT_INITIALIZED(2),
    DIALOG_NOT_AVAILABLE(3),
    DIALOG_NOT_REQUIRED(4),
}
