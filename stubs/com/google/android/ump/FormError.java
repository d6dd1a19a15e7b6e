// Stand-in for Google's User Messaging Platform: an error code with its message.
package com.google.android.ump;

public class FormError {
    private final int m_errorCode;
    private final String m_message;

    FormError(int errorCode, String message) {
        m_errorCode = errorCode;
        m_message = message;
    }

    public int getErrorCode() {
        return m_errorCode;
    }

    public String getMessage() {
        return m_message;
    }

    public static class ErrorCode {
        public static final int INTERNAL_ERROR = 1;
        public static final int INTERNET_ERROR = 2;
        public static final int INVALID_OPERATION = 3;
        public static final int TIMED_OUT = 4;
    }
}
