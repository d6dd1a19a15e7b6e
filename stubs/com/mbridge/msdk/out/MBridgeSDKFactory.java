// Stand-in for the Mintegral SDK: the one SDK object.
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

public class MBridgeSDKFactory {
    private static final MBridgeSDK s_sdk = new MBridgeSDK();

    public static MBridgeSDK getMBridgeSDK() {
        return s_sdk;
    }
}
