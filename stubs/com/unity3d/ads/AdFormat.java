// Stand-in for the Unity Ads SDK: ad formats for bidding tokens.
package com.unity3d.ads;

public enum AdFormat {
    INTERSTITIAL,
    REWARDED,
    BANNER
}
