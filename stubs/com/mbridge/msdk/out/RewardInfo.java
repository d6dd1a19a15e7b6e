// Stand-in for the Mintegral SDK: whether the rewarded ad was watched to its end.
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean m_completeView;

    RewardInfo(boolean completeView) {
        m_completeView = completeView;
    }

    public boolean isCompleteView() {
        return m_completeView;
    }
}
