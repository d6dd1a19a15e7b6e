// Stand-in for the Fyber SDK: makes ad spots.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager s_manager = new InneractiveAdSpotManager();

    public static InneractiveAdSpotManager get() {
        return s_manager;
    }

    public InneractiveAdSpot createSpot() {
        return new InneractiveAdSpot();
    }
}
