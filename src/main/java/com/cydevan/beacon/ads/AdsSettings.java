package com.cydevan.beacon.ads;

/**
 * Settings the host sets for every ad; adapters read them when they show an ad.
 */
public class AdsSettings {
    private static volatile boolean s_audioMuted = false;

    public static void setAudioMuted(boolean muted) {
        s_audioMuted = muted;
    }

    public static boolean getAudioMuted() {
        return s_audioMuted;
    }
}
