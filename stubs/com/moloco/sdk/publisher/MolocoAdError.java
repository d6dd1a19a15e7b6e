// Stand-in for the Moloco SDK: a load error with its type and text.
package com.moloco.sdk.publisher;

public class MolocoAdError {
    public enum ErrorType {
        SDK_NOT_INITIALIZED(1001),
        AD_LOAD_FAILED(2001);

        private final int m_code;

        ErrorType(int code) {
            m_code = code;
        }

        public int getErrorCode() {
            return m_code;
        }
    }

    private final ErrorType m_type;
    private final String m_description;

    MolocoAdError(ErrorType type, String description) {
        m_type = type;
        m_description = description;
    }

    public ErrorType getErrorType() {
        return m_type;
    }

    public String getDescription() {
        return m_description;
    }
}
