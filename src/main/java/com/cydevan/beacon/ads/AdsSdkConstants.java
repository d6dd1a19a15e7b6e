package com.cydevan.beacon.ads;

/**
 * The adapters' own error codes, negative so they stay apart from the networks' codes.
 */
public enum AdsSdkConstants {
    ERROR_INVALID_CONFIG(-1),
    ERROR_LOADING_FAILED(-2),
    ERROR_NO_FILL(-3),
    ERROR_SHOW_FAILED(-4),
    ERROR_WATCHDOG(-5);

    private final int m_code;

    AdsSdkConstants(int code) {
        m_code = code;
    }

    public int code() {
        return m_code;
    }
}
