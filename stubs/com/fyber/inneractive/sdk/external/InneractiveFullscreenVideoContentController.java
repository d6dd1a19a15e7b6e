// Stand-in for the Fyber SDK: the video player of a full-screen ad.
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
    VideoContentListener m_listener;

    public void setEventsListener(VideoContentListener listener) {
        m_listener = listener;
    }
}
