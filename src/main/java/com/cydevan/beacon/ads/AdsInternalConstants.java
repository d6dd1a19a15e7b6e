package com.cydevan.beacon.ads;

/**
 * Internal constants used in the Ads SDKs implementation.
 */
public final class AdsInternalConstants {
    public static final String KEY_FORCE_CLOSE_ENABLED = "forceCloseEnabled";
    public static final String KEY_FORCE_CLOSE_DELAY = "forceCloseDelay";
    /**
     * Keys of the results map given to a listener's onAdDismissedResults.
     */
    public static final String KEY_FORCE_CLOSE_CLICKED = "forceCloseClicked";
    public static final String KEY_COMPLETED = "completed";
}
