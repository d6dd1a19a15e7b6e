package com.cydevan.beacon.ads;

import com.cydevan.abmatch3.BuildConfig;

class AdsPackage {
    /**
     * The version the ads package reports to the networks: the app's version name.
     */
    static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }
}
