/*
 * Callback that reports whether an ad network's initialization succeeded, with error text.
 */
package com.cydevan.beacon.ads;

public interface IAdSdkInitializerListener {
    void onComplete(boolean success, String error);
}
