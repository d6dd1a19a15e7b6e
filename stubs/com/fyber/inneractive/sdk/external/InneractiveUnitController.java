// Stand-in for the Fyber SDK: what shows a spot's ad.
package com.fyber.inneractive.sdk.external;

public class InneractiveUnitController {
    public static class AdDisplayError {
    }

    InneractiveAdSpot m_spot;
}
