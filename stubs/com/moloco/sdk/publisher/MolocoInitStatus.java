// Stand-in for the Moloco SDK: init's answer.
package com.moloco.sdk.publisher;

public class MolocoInitStatus {
    private final Initialization m_initialization;
    private final String m_description;

    MolocoInitStatus(Initialization initialization, String description) {
        m_initialization = initialization;
        m_description = description;
    }

    public Initialization getInitialization() {
        return m_initialization;
    }

    public String getDescription() {
        return m_description;
    }
}
