// Stand-in for the Moloco SDK: receives a bidding token, or an error.
package com.moloco.sdk.publisher;

public interface MolocoBidTokenListener {
    void onBidTokenResult(String token, MolocoAdError error);
}
