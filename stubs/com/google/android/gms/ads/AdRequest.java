// Stand-in for Google Mobile Ads: an ad request (request agent, bid markup, network extras).
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;

public class AdRequest {
    private final String m_requestAgent;
    private final String m_adString;
    private final HashMap<Class<?>, Bundle> m_extras;

    private AdRequest(Builder builder) {
        m_requestAgent = builder.m_requestAgent;
        m_adString = builder.m_adString;
        m_extras = new HashMap<>(builder.m_extras);
    }

    public String getRequestAgent() {
        return m_requestAgent;
    }

    public String getAdString() {
        return m_adString;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return m_extras.get(adapterClass);
    }

    public static class Builder {
        private String m_requestAgent;
        private String m_adString;
        private final HashMap<Class<?>, Bundle> m_extras = new HashMap<>();

        public Builder setRequestAgent(String requestAgent) {
            m_requestAgent = requestAgent;
            return this;
        }

        public Builder setAdString(String adString) {
            m_adString = adString;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            m_extras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
