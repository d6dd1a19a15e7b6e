// Stand-in for ironSource AdQuality: init logs the app key, or an error for an empty one.
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;
import android.util.Log;

public class IronSourceAdQuality {
    private static final IronSourceAdQuality s_instance = new IronSourceAdQuality();

    public static IronSourceAdQuality getInstance() {
        return s_instance;
    }

    public void initialize(Context context, String appKey) {
        if (appKey == null || appKey.isEmpty()) {
            Log.e("AdQuality", "initialize failed: app key is empty");
        } else {
            Log.i("AdQuality", "initialize " + appKey);
        }
    }
}
