/*
 * Picks one of two banner networks at random, weighted by two stored counts, and falls back to the
 * other network on error. The static gdtIsLoad and csjIsLoad flags are reset on each showAD call
 * and let each network be tried at most once per call. A GDT error calls loadCSJ, whose own error
 * calls loadGDT, which then returns at once because its flag is already set.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.csj.CSJBannerUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTBannerUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.base.PositionId;
import com.galtefen.basemoudle.util.SPUtil;

public class BannerManager {

    private static boolean csjIsLoad;
    private static boolean gdtIsLoad;

    public static void showAD(Activity activity, ViewGroup container) {
        // The container becomes visible even when the permission flag check below returns early.
        container.setVisibility(View.VISIBLE);
        if(!BaseSplashActivity.isApplyQuanXian){
            return;
        }
        gdtIsLoad = false;
        csjIsLoad = false;

        int gdtCount =(int) SPUtil.get(PositionId.SP_GDT_BANNER,1);
        int csjCount = (int) SPUtil.get(PositionId.SP_CSJ_BANNER,1);
        int count = gdtCount +csjCount;
        // RandomUtil returns a value from 1 to count, and values up to gdtCount pick GDT. With
        // counts 3 and 1, rom ranges over 1 to 4 and GDT gets 3 of the 4 outcomes.
        int rom = RandomUtil.getRandom(count);
        if (rom <= gdtCount) {
            loadGDT(activity, container);
        } else {
            loadCSJ(activity, container);
        }
    }


    private static void loadGDT(Activity activity, ViewGroup container) {
        if (!gdtIsLoad) {
            gdtIsLoad = true;
          GDTBannerUtil.showBanner(activity, container, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    loadCSJ(activity, container);
                }
            });
        }
    }


    private static void loadCSJ(Activity activity, ViewGroup container) {
        if (!csjIsLoad) {
            csjIsLoad = true;
CSJBannerUtil.showBanner(activity, container, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    loadGDT(activity, container);
                }
            });
        }
    }


}
