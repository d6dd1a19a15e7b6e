// Stand-in for the game engine's native side of the Amazon billing adapter (a Robolectric shadow).
package com.unity3d.player;

import com.cydevan.beacon.AmazonBillingProviderNativeAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric each method here replaces the adapter's method of the same signature, so a
 * callback prints its name, arguments and thread instead of reaching the engine's native code.
 */
@Implements(AmazonBillingProviderNativeAdapter.class)
public class ShadowAmazonBillingProviderNativeAdapter {
    @Implementation
    protected void purchaseCompleted(long nativeObject, String requestId, int status, String userId, String sku, String receiptId, String itemType, String purchaseDate, boolean isRestore) {
        NativeSide.call("purchaseCompleted", nativeObject, requestId, status, userId, sku, receiptId, itemType, purchaseDate, isRestore);
    }

    @Implementation
    protected void restoreCompleted(long nativeObject, String requestId, int status) {
        NativeSide.call("restoreCompleted", nativeObject, requestId, status);
    }

    @Implementation
    protected void onUserDataResponse(long nativeObject, String requestId, int status, String userId, String marketplace) {
        NativeSide.call("onUserDataResponse", nativeObject, requestId, status, userId, marketplace);
    }

    @Implementation
    protected void onProductDataResponse(long nativeObject, String requestId, int status, String res) {
        NativeSide.call("onProductDataResponse", nativeObject, requestId, status, res);
    }
}
