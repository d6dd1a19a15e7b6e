// Stand-in for the Fyber SDK: a request for a spot id.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdRequest {
    final String m_spotId;

    public InneractiveAdRequest(String spotId) {
        m_spotId = spotId;
    }
}
