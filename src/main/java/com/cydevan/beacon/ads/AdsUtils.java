package com.cydevan.beacon.ads;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

class AdsUtils {
    private static final String TAG = "AdsUtils";

    /**
     * A flat JSON object to a map of strings: {"delay":3000,"on":true} gives "3000" and "true".
     * Null, empty or invalid JSON gives an empty map.
     */
    static HashMap<String, String> jsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        if (StringUtils.isNullOrEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.isNull(key) ? null : object.get(key).toString());
            }
        } catch (JSONException e) {
            Log.e(TAG, "Invalid config JSON", e);
        }
        return map;
    }
}
