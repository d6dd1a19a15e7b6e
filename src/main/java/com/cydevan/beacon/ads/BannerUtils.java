package com.cydevan.beacon.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cydevan.beacon.Globals;

class BannerUtils {
    /**
     * The int in a config value; null or not a number gives 0.
     */
    static int stoi(String value) {
        try {
            return value != null ? Integer.parseInt(value.trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Density-independent pixels to pixels on the host activity's screen: 50 gives 100 at density 2.
     */
    static int dip2px(int dip) {
        float density = Globals.getActivity().getResources().getDisplayMetrics().density;
        return Math.round(dip * density);
    }

    /**
     * Places the banner over the host activity's content, at the given android.view.Gravity.
     */
    static void showBanner(View banner, int gravity) {
        Globals.runOnUiThread(() -> {
            if (banner.getParent() == null) {
                Globals.getActivity().addContentView(banner, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            }
        });
    }

    static void hideBanner(View banner) {
        Globals.runOnUiThread(() -> {
            if (banner.getParent() instanceof ViewGroup) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
        });
    }
}
