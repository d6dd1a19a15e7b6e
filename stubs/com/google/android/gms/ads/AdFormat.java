// Stand-in for Google Mobile Ads: the ad formats a bidding token is asked for.
package com.google.android.gms.ads;

public enum AdFormat { BANNER, INTERSTITIAL, REWARDED, REWARDED_INTERSTITIAL }
