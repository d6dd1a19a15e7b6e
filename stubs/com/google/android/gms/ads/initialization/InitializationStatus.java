// Stand-in for Google Mobile Ads: the adapters' status after initialize (nothing of it is read).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
