// Stand-in for the Mintegral SDK: a banner size (type, width, height); the view's layout sizes it here.
package com.mbridge.msdk.out;

public class BannerSize {
    public BannerSize(int type, int width, int height) {
    }
}
