/*
 * Fetches a splash ad, shows it in a container, and moves on to a target activity once the ad is
 * dismissed. Navigation goes through next and a static canJump flag that the host activity must
 * drive with onPause and onResume. next starts the target activity and finishes the current one
 * only when canJump is already true; otherwise it just sets the flag. This defers a dismissal that
 * arrives while the activity is paused until onResume. A no-ad result reaches the OnADLoadListener
 * as an error string.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplashUtil {

    /**
     * Set to the wall-clock time at the start of each fetch.
     */
    private static long fetchSplashADTime = 0;
    private static SplashAD splashAD;
    /**
     * Shared by every caller and starts false, so the first next call only arms it.
     */
    private static boolean canJump = false;

    private static int minSplashTimeWhenNoAD = 2000;
    private static String SKIP_TEXT = "点击跳过 %d";

    public static void showAD(final FragmentActivity activity, ViewGroup adContainer, TextView skipContainer
        , final Class<Activity> toActivity, final OnADLoadListener loadFaildListener) {
        fetchSplashAD(activity, adContainer, skipContainer, toActivity, loadFaildListener);

    }


    public static void fetchSplashAD(Activity activity, final ViewGroup adContainer, final TextView skipContainer, final Class<Activity> toActivity, final OnADLoadListener loadFaildListener) {
        adContainer.setVisibility(View.VISIBLE);
        fetchSplashADTime = System.currentTimeMillis();
        skipContainer.setVisibility(View.GONE);
        int fetchDelay = 0;
        splashAD = new SplashAD(activity, "GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                next(activity, toActivity);
            }

            @Override
            public void onNoAD(AdError error) {
                loadFaildListener.onError("adLoad>>>>>onError>>>>>>" + error.getErrorCode() + "："
                    + error.getErrorMsg());
            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADClicked() {
                // getExt is checked for null before clickUrl is read; otherwise an empty string is
                // logged.
                Log.i("AD_DEMO", "SplashADClicked clickUrl: " + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.i("AD_DEMO", "SplashADFetch expireTimestamp: " + expireTimestamp + ", eCPMLevel = " + splashAD.getECPMLevel());
            }
        }, fetchDelay, null);
        adContainer.setVisibility(View.VISIBLE);
        splashAD.fetchAndShowIn(adContainer);

    }


    /**
     * With canJump false (the first call, or any call after onPause), this only sets it true. A
     * second signal, such as onResume followed by onADDismissed, performs the jump.
     */
    public static void next(Activity activity, Class<Activity> toActivity) {
        if (canJump) {
            activity.startActivity(new Intent(activity, toActivity));
            activity.finish();
        } else {
            canJump = true;
        }
    }

    public static void onPause() {
        canJump = false;
    }

    /**
     * If a dismissal was already recorded (canJump is true), the jump happens now. Either way the
     * flag is then armed, so a later dismissal jumps at once.
     */
    public static void onResume(Activity activity, Class<Activity> toActivity) {
        if (canJump) {
            next(activity, toActivity);
        }
        canJump = true;
    }

}
