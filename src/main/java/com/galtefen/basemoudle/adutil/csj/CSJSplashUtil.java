/*
 * Shows a CSJ splash ad in the given container and moves on to toActivity once the ad is skipped
 * or runs out. The static canJump flag pairs with the host's onPause and onResume so the jump
 * happens only while the splash screen is in the foreground. The first next call only arms the
 * flag, a second one opens the target, and pausing disarms it. Load errors and timeouts go to
 * loadFaildListener and do not call next.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.PositionId;

/**
 * The CSJ counterpart of GDTSplashUtil: same canJump hand-over, ad drawn into the container.
 */
public class CSJSplashUtil {

    /**
     * Timeout in milliseconds passed to loadSplashAd, after which onTimeout is reported.
     */
    private static final int AD_TIME_OUT = 3000;
    /**
     * Static, so one flag is shared by every splash screen in the process.
     */
    private static boolean canJump = false;

    public static void showAD(final FragmentActivity activity, ViewGroup adContainer, TextView skipContainer
            , final Class<Activity> toActivity, final OnADLoadListener loadFaildListener) {
        adContainer.setVisibility(View.VISIBLE);
        // The countdown text stays hidden while the CSJ ad is in use.
        skipContainer.setVisibility(View.GONE);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(PositionId.SPLASH_POS_ID_CSJ)
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + code + "：" + message);
            }

            @Override
            public void onTimeout() {
                loadFaildListener.onError("adLoad>>>>>onTimeout");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // An ad that arrives after the screen started finishing is dropped.
                if (ad == null || activity.isFinishing()) {
                    return;
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        next(activity, toActivity);
                    }

                    @Override
                    public void onAdTimeOver() {
                        next(activity, toActivity);
                    }
                });
                // Cleared first so the container holds only this ad's view.
                adContainer.removeAllViews();
                adContainer.addView(ad.getSplashView());
            }
        }, AD_TIME_OUT);
    }

    /**
     * As GDTSplashUtil.next: the first call arms canJump, the next one opens toActivity.
     */
    public static void next(Activity activity, Class<Activity> toActivity) {
        // Example: the ad ends while the screen is resumed; onResume has set canJump true, so this
        // call opens toActivity. If it ends while paused, canJump is false, so the call only arms
        // it, and the next onResume makes the jump.
        if (canJump) {
            activity.startActivity(new Intent(activity, toActivity));
            activity.finish();
        } else {
            canJump = true;
        }
    }

    public static void onPause() {
        // Disarms, so an ad that ends while the screen is hidden only arms the flag.
        canJump = false;
    }

    public static void onResume(Activity activity, Class<Activity> toActivity) {
        if (canJump) {
            next(activity, toActivity);
        }
        // Set after the check so a plain resume arms the flag for the ad's end.
        canJump = true;
    }
}
