// Stand-in for the Unity Ads SDK: load options (bid markup, object id).
package com.unity3d.ads;

public class UnityAdsLoadOptions {
    String m_adMarkup;
    String m_objectId;

    public void setAdMarkup(String adMarkup) {
        m_adMarkup = adMarkup;
    }

    public void setObjectId(String objectId) {
        m_objectId = objectId;
    }
}
