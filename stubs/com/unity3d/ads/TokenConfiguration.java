// Stand-in for the Unity Ads SDK: what a bidding token is for.
package com.unity3d.ads;

public class TokenConfiguration {
    final AdFormat m_format;

    public TokenConfiguration(AdFormat format) {
        m_format = format;
    }
}
