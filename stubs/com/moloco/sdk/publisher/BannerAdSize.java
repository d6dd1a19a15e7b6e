// Stand-in for the Moloco SDK: banner sizes in dp (Standard 320x50, Tablet 728x90).
package com.moloco.sdk.publisher;

public abstract class BannerAdSize {
    final int m_width;
    final int m_height;

    BannerAdSize(int width, int height) {
        m_width = width;
        m_height = height;
    }

    public static final class Standard extends BannerAdSize {
        public static final Standard INSTANCE = new Standard();

        private Standard() {
            super(320, 50);
        }
    }

    public static final class Tablet extends BannerAdSize {
        public static final Tablet INSTANCE = new Tablet();

        private Tablet() {
            super(728, 90);
        }
    }
}
