// Stand-in for the game engine's native side of the TCF consent listener (a Robolectric shadow).
package com.unity3d.player;

import com.cydevan.beacon.tcfconsent.NativeListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeListener.class)
public class ShadowNativeListener {
    @Implementation
    protected void dialogShowing(long ptr) {
        NativeSide.call("dialogShowing", ptr);
    }

    @Implementation
    protected void success(long ptr, int status) {
        NativeSide.call("success", ptr, status);
    }

    @Implementation
    protected void error(long ptr, int status, int error, String message) {
        NativeSide.call("error", ptr, status, error, message);
    }
}
