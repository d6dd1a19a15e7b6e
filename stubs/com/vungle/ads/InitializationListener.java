// Stand-in for the Vungle SDK: initialization answer.
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError error);
}
