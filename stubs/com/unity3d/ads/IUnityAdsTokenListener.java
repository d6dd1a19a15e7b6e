// Stand-in for the Unity Ads SDK: bidding token answer.
package com.unity3d.ads;

public interface IUnityAdsTokenListener {
    void onUnityAdsTokenReady(String token);
}
