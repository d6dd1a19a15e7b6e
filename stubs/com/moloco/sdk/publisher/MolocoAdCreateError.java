// Stand-in for the Moloco SDK: why an ad could not be created.
package com.moloco.sdk.publisher;

public class MolocoAdCreateError {
    private final int m_code;
    private final String m_description;

    MolocoAdCreateError(int code, String description) {
        m_code = code;
        m_description = description;
    }

    public int getErrorCode() {
        return m_code;
    }

    public String getDescription() {
        return m_description;
    }
}
