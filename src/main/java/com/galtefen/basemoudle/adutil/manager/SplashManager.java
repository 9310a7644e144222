/*
 * Runs the splash flow: picks GDT or CSJ at random by stored weights, falls back to the other on
 * error, and moves to the target activity once both have failed. A destroyed activity stops
 * everything. When BaseSplashActivity.isApplyQuanXian is false, the target activity opens and the
 * current one finishes at once with no ad. The static flags, reset in showAD, let each network
 * load at most once per call, and whichever network fails second calls its own util's next to
 * leave the splash screen.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galtefen.basemoudle.adutil.csj.CSJSplashUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTSplashUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.base.PositionId;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;

public class SplashManager {

    private static boolean csjIsLoad;
    private static boolean gdtIsLoad;

    public static void showAD(FragmentActivity activity, ViewGroup mSplashContainer, TextView skipView
            , final Class<Activity> toActivity) {

        if(activity.isDestroyed()){
            return;
        }

        if(!BaseSplashActivity.isApplyQuanXian){
            activity.startActivity(new Intent(activity,toActivity));
            activity.finish();
            return;
        }

        // Made visible here, although GDTSplashUtil.fetchSplashAD hides it again when GDT is used.
        skipView.setVisibility(View.VISIBLE);

        gdtIsLoad = false;
        csjIsLoad = false;

        int gdtCount =(int) SPUtil.get(PositionId.SP_GDT_SPLASH,1);
        int csjCount = (int) SPUtil.get(PositionId.SP_CSJ_SPLASH,1);
        int count = gdtCount +csjCount;
        int rom = RandomUtil.getRandom(count);
        if (rom <= gdtCount) {
            loadGDT(activity, mSplashContainer, skipView, toActivity);
        } else {
            loadCSJ(activity, mSplashContainer, skipView, toActivity);
        }
    }


    private static void loadGDT(FragmentActivity activity, ViewGroup mSplashContainer, TextView skipView, Class<Activity> toActivity) {
        if (!gdtIsLoad) {
            LOG.e(">>>>>>>>>>>>>>>>>>   sss  loadGDT  loadGDT ");
            gdtIsLoad = true;

GDTSplashUtil.showAD(activity, mSplashContainer,skipView, toActivity, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>   sss  loadGDT  onError msg "+msg);
                    // Both flags set means CSJ has already been tried, so this leaves through
                    // GDTSplashUtil.next instead of retrying. Example: CSJ is picked and fails,
                    // then GDT loads and fails, so both flags are true and next runs; it jumps
                    // only if canJump is already true.
                    if(gdtIsLoad&&csjIsLoad){
                        GDTSplashUtil.next(activity, toActivity);
                    }else{
                        loadCSJ(activity, mSplashContainer,skipView, toActivity);
                    }
                }
            });
        }
    }


    private static void loadCSJ(FragmentActivity activity, ViewGroup mSplashContainer, TextView skipView, Class<Activity> toActivity) {
        if (!csjIsLoad) {
            csjIsLoad = true;

            CSJSplashUtil.showAD(activity, mSplashContainer,skipView, toActivity, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>   sss  loadCSJ  onError msg "+msg);
                    // The mirror case: GDT was tried first, so CSJSplashUtil.next handles leaving
                    // the screen instead of another loadGDT call, which would do nothing anyway.
                    if(gdtIsLoad&&csjIsLoad){
                        LOG.e(">>>>>>>>>>>>>>>>>>   sss  loadCSJ  next ");
                        CSJSplashUtil.next(activity, toActivity);
                    }else{
                        LOG.e(">>>>>>>>>>>>>>>>>>   sss  loadCSJ  loadGDT ");
                        loadGDT(activity, mSplashContainer,skipView, toActivity);
                    }
                }
            });
        }
    }


}
