// Stand-in for the Fyber SDK: video player events.
package com.fyber.inneractive.sdk.external;

public interface VideoContentListener {
    void onProgress(int duration, int position);

    void onCompleted();

    void onPlayerError();
}
