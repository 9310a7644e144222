/*
 * Loads one banner ad into a container the caller supplies and keeps a single static
 * UnifiedBannerView. showBanner builds a fresh view through getBanner and only then calls loadAD
 * on it. getBanner clears the container, destroys the previous view and attaches the new one at
 * full screen width. A no-ad result reaches the OnADLoadListener as one error string, and closing
 * the ad empties and hides the container.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

public class GDTBannerUtil {
    /**
     * Holds only the most recent banner, so that the next getBanner call can destroy it before
     * replacing it.
     */
    private static UnifiedBannerView bv;

    public static void showBanner(final Activity activity, final ViewGroup container, final OnADLoadListener loadFaildListener) {
        getBanner(activity, container, loadFaildListener).loadAD();
    }


    private static UnifiedBannerView getBanner(
            final Activity activity, final ViewGroup container, final OnADLoadListener loadFaildListener) {
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        if (bv != null) {
            bv.destroy();
        }
        bv = new UnifiedBannerView(activity,
                "GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + adError.getErrorCode() + "：" + adError.getErrorMsg());
            }

            @Override
            public void onADReceive() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClosed() {
                if (container != null && container.getChildCount() > 0) {
                    container.removeAllViews();
                    container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        // The view is already inside the container when showBanner calls loadAD on it.
        container.addView(bv, getUnifiedBannerLayoutParams(activity));
        return bv;
    }


    /**
     * The width is the full screen width and the height is that width divided by 6.4 and rounded;
     * a 1080-pixel-wide display gives 1080 x 169 (168.75 rounded up).
     */
    private static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }


}
