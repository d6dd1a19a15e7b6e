// Stand-in for Google Mobile Ads' AdMob adapter: the key its network extras are filed under.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
