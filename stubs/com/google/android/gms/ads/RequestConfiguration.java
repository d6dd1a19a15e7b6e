// Stand-in for Google Mobile Ads: the global request configuration (child-directed and under-age tags).
package com.google.android.gms.ads;

public class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;

    private final int m_childDirected;
    private final int m_underAge;

    private RequestConfiguration(int childDirected, int underAge) {
        m_childDirected = childDirected;
        m_underAge = underAge;
    }

    public int getTagForChildDirectedTreatment() {
        return m_childDirected;
    }

    public int getTagForUnderAgeOfConsent() {
        return m_underAge;
    }

    /**
     * Only the two tags are copied, since this stub holds nothing else; the real configuration
     * also carries a maximum ad content rating and test device ids.
     */
    public Builder toBuilder() {
        return new Builder().setTagForChildDirectedTreatment(m_childDirected).setTagForUnderAgeOfConsent(m_underAge);
    }

    public static class Builder {
        private int m_childDirected = TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
        private int m_underAge = TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;

        public Builder setTagForChildDirectedTreatment(int tag) {
            m_childDirected = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            m_underAge = tag;
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(m_childDirected, m_underAge);
        }
    }
}
