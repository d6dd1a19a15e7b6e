package com.cydevan.beacon.ads;

import java.util.Map;

/**
 * The host's listener for one ad slot. Adapters call it on the thread their SDK answers on.
 */
public interface IAdsSdkListener {
    void onAdReady(boolean ready);

    void onAdError(int code, String message);

    default void onAdError(AdsSdkConstants error) {
        onAdError(error.code(), error.name());
    }

    void onAdShown();

    void onClick();

    void onAdHidden(boolean completed);

    void onAdExpanded();

    void onAdCollapsed();

    void onAdDismissedResults(Map<String, Object> results);
}
