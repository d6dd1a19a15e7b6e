// Stand-in for Google Mobile Ads: a bidding token, Base64 of the format, the request agent and the AdMob extras.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.TreeSet;

public class QueryInfo {
    private final String m_query;

    private QueryInfo(String query) {
        m_query = query;
    }

    public String getQuery() {
        return m_query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, QueryInfoGenerationCallback callback) {
        StringBuilder query = new StringBuilder(format + "|" + request.getRequestAgent());
        Bundle extras = request.getNetworkExtrasBundle(AdMobAdapter.class);
        for (String key : new TreeSet<>(extras.keySet())) {
            query.append('|').append(key).append('=').append(extras.get(key));
        }
        // The token is plain Base64 of the request's fields, where the SDK returns an opaque
        // signal; onFailure is never called here.
        String token = Base64.encodeToString(query.toString().getBytes(), Base64.NO_WRAP);
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(new QueryInfo(token)));
    }
}
