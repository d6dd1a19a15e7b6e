// Stand-in for the Mintegral SDK: the ids an event is about.
package com.mbridge.msdk.out;

public class MBridgeIds {
    MBridgeIds() {
    }
}
