package com.cydevan.beacon.ads;

public interface IAdsTokensListener {
    /**
     * The bidding token, or null when there is none.
     */
    void onComplete(String token);
}
