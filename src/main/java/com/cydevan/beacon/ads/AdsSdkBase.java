package com.cydevan.beacon.ads;

import java.util.HashMap;

/**
 * One adapter for one network and ad type. AdsSdk sets the listener and forwards the host's calls.
 */
abstract class AdsSdkBase {
    protected IAdsSdkListener m_listener;

    abstract void load(HashMap<String, String> config);

    abstract void poke();

    abstract void show();

    abstract void hide();

    abstract void destroy();

    void onPause() {
    }

    void onResume() {
    }
}
