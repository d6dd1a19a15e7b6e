/*
 * Shows a banner from the MBridge SDK inside a FrameLayout, which BannerUtils attaches and
 * detaches at a stored gravity. load checks the size and ids, then waits for
 * MintegralSdkInitializer. Only after a successful init does it create the banner view and wrap it
 * at the requested dp size converted to pixels. It then loads from bid markup if present, or makes
 * a normal request otherwise. The class is its own BannerAdListener, so SDK load results set
 * m_ready and reach the owner's listener, and poke re-sends that state. Pause and resume are
 * forwarded to the view.
 */
package com.cydevan.beacon.ads;

import android.util.Log;
import android.widget.FrameLayout;

import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.cydevan.beacon.Globals;

import java.util.HashMap;

class MintegralSdkBanner extends AdsSdkBase implements BannerAdListener
{
    private static final String TAG = "MintegralSdkBanner";

    /**
     * Both views are created inside the init callback, so they stay null if init fails or the
     * adapter was destroyed first; the methods below null-check them.
     */
    private MBBannerView m_ad;
    private FrameLayout m_layout;

    /**
     * Parsed in load and handed to BannerUtils.showBanner when the layout is attached.
     */
    private int m_gravity;
    private boolean m_ready = false;

    @Override
    void load(HashMap<String, String> args)
    {
        String appId = args.get("appId");
        String zoneId = args.get("zoneId");
        String placementId = args.get("placementId");
        // Width and height are in dp; a parsed value of 0 for either is rejected below, and
        // placementId is not part of that check.
        int width = BannerUtils.stoi(args.get("width"));
        int height = BannerUtils.stoi(args.get("height"));
        m_gravity = BannerUtils.stoi(args.get("gravity"));
        if (width == 0 || height == 0 || StringUtils.isAnyNullOrEmpty(appId, zoneId)) {
            Log.e(TAG, "Invalid configuration");
            if (m_listener != null) {
                m_listener.onAdError(AdsSdkConstants.ERROR_INVALID_CONFIG);
                m_listener.onAdReady(false);
            }
            return;
        }

        // Everything that builds the view runs in this callback, so nothing is created until the
        // SDK reports success.
        MintegralSdkInitializer.initialize(args, (success, error) -> {
            if (!success) {
                if (m_listener != null) {
                    m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED.code(), error);
                    m_listener.onAdReady(false);
                }
                return;
            }
            // Destroyed while the SDK initialized: no banner is built.
            if (m_listener == null) return;

            m_ad = new MBBannerView(Globals.getActivity());
            BannerSize size = new BannerSize(3, 0, 0);
            m_ad.init(size, placementId, zoneId);
            m_ad.setRefreshTime(0);
            m_ad.setAllowShowCloseBtn(false);
            m_ad.setBannerAdListener(this);

            m_layout = new FrameLayout(Globals.getActivity());
            // For example, a 320 by 50 dp banner gets layout params of dip2px(320) by dip2px(50)
            // pixels.
            m_layout.addView(
                m_ad,
                new FrameLayout.LayoutParams(BannerUtils.dip2px(width), BannerUtils.dip2px(height))
            );

            // Non-empty markup selects loadFromBid; otherwise a regular load is made for the
            // placement and zone passed to init.
            String markup = args.get("markup");
            if (!StringUtils.isNullOrEmpty(markup)) {
                m_ad.loadFromBid(markup);
            } else {
                m_ad.load();
            }
        });
    }

    /**
     * Watchdog check: re-sends readiness, with a watchdog error first if the banner has not
     * loaded.
     */
    @Override
    void poke()
    {
        if (m_listener != null) {
            if (!m_ready) {
                m_listener.onAdError(AdsSdkConstants.ERROR_WATCHDOG);
            }

            m_listener.onAdReady(m_ready);
        }
    }

    @Override
    void show()
    {
        // The getParent() == null check keeps a repeated show from attaching the same layout twice
        // and from sending a second onAdShown.
        if (m_layout != null && m_layout.getParent() == null) {
            BannerUtils.showBanner(m_layout, m_gravity);
            if (m_listener != null) {
                m_listener.onAdShown();
            }
        }
    }

    @Override
    void hide()
    {
        // onAdHidden(false) is sent whenever the layout exists and a listener is set, even if the
        // layout was not attached.
        if (m_layout != null) {
            BannerUtils.hideBanner(m_layout);
            if (m_listener != null) {
                m_listener.onAdHidden(false);
            }
        }
    }

    @Override
    void destroy()
    {
        // The listener is cleared first, so the hide call below reports nothing to the owner.
        m_listener = null;
        if (m_ad != null) {
            m_ad.setBannerAdListener(null);
            hide();
            if (m_layout != null) {
                // The view is taken out of the layout before release, and the layout reference is
                // dropped.
                m_layout.removeView(m_ad);
                m_layout = null;
            }

            m_ad.release();
        }
    }

    /**
     * Lifecycle calls reach the banner only once it has been created.
     */
    @Override
    void onPause()
    {
        if (m_ad != null) {
            m_ad.onPause();
        }
    }

    @Override
    void onResume()
    {
        if (m_ad != null) {
            m_ad.onResume();
        }
    }

    // BannerAdListener implementation

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String s)
    {
        // BannerAdListener onLoadFailed has only string-based error messages.
        // We can still report back the generic error code.
        m_ready = false;
        // The SDK message is only logged, and only while a listener is set; the owner gets the
        // generic code.
        if (m_listener != null) {
            Log.e(TAG, "Failed to load: " + s);
            m_listener.onAdError(AdsSdkConstants.ERROR_LOADING_FAILED);
            m_listener.onAdReady(false);
        }
    }

    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds)
    {
        // m_ready is what poke reports later.
        m_ready = true;
        if (m_listener != null) {
            m_listener.onAdReady(true);
        }
    }

    /**
     * No impression event is sent here; onAdShown comes from show instead.
     */
    @Override
    public void onLogImpression(MBridgeIds mBridgeIds)
    {

    }

    @Override
    public void onClick(MBridgeIds mBridgeIds)
    {
        if (m_listener != null) {
            m_listener.onClick();
        }
    }

    /**
     * Opening the banner's fullscreen view is reported as expanded, and closing it as collapsed.
     */
    @Override
    public void showFullScreen(MBridgeIds mBridgeIds)
    {
        if (m_listener != null) {
            m_listener.onAdExpanded();
        }
    }

    @Override
    public void closeFullScreen(MBridgeIds mBridgeIds)
    {
        if (m_listener != null) {
            m_listener.onAdCollapsed();
        }
    }

    /**
     * A close from the SDK reports hidden without detaching the layout.
     */
    @Override
    public void onCloseBanner(MBridgeIds mBridgeIds)
    {
        if (m_listener != null) {
            m_listener.onAdHidden(false);
        }
    }

    @Override
    public void onLeaveApp(MBridgeIds mBridgeIds)
    {
        // leaving app does not mean the ad is hidden
    }
}
