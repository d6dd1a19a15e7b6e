// Stand-in for the Moloco SDK: the mediation's name, sent with init, ads and tokens.
package com.moloco.sdk.publisher;

public class MediationInfo {
    final String m_name;

    public MediationInfo(String name) {
        m_name = name;
    }
}
