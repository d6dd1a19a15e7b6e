// Stand-in for the Unity Ads SDK's metadata: collects values and logs them on commit.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.TreeMap;

public class MetaData {
    private final TreeMap<String, Object> m_values = new TreeMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        m_values.put(key, value);
    }

    public void commit() {
        Log.i("UnityAds", "metadata " + m_values);
    }
}
