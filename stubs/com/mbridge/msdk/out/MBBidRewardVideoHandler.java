// Stand-in for the Mintegral SDK: a rewarded video loaded from a bid.
package com.mbridge.msdk.out;

public class MBBidRewardVideoHandler extends MBRewardVideoHandler {
    public MBBidRewardVideoHandler(String placementId, String unitId) {
        super(placementId, unitId);
    }

    public void loadFromBid(String bid) {
        load("load from bid " + bid + " ");
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void showFromBid() {
        show("show from bid ");
    }
}
