// Stand-in for the Vungle SDK: an error code with its message.
package com.vungle.ads;

public class VungleError {
    private final int m_code;
    private final String m_message;

    public VungleError(int code, String message) {
        m_code = code;
        m_message = message;
    }

    public int getCode() {
        return m_code;
    }

    public String getMessage() {
        return m_message;
    }
}
