// Stand-in for the Unity Ads SDK: show options (object id of the load).
package com.unity3d.ads;

public class UnityAdsShowOptions {
    String m_objectId;

    public void setObjectId(String objectId) {
        m_objectId = objectId;
    }
}
