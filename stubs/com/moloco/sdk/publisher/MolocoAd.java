// Stand-in for the Moloco SDK: the ad an event is about.
package com.moloco.sdk.publisher;

public class MolocoAd {
    MolocoAd() {
    }
}
