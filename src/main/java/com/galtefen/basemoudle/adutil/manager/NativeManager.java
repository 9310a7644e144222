/*
 * Fills a container with a native ad from GDT or CSJ, chosen at random by two stored weights. If
 * the chosen network reports an error, the other network is tried with the same container. The
 * static gdtIsLoad and csjIsLoad flags, cleared on each showAD call, let each network load at most
 * once, so two failures in a row end the attempt with no ad.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;
import android.view.ViewGroup;

import com.galtefen.basemoudle.adutil.csj.CSJNativeUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTNativeUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.base.PositionId;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;

public class NativeManager {

    private static boolean csjIsLoad;
    private static boolean gdtIsLoad;

    public static void showAD(Activity activity, ViewGroup container) {
        if(!BaseSplashActivity.isApplyQuanXian){
            return;
        }

        // Reset on each call, so a new showAD can try both networks again even after an earlier
        // call used them up.
        gdtIsLoad = false;
        csjIsLoad = false;

        int gdtCount =(int) SPUtil.get(PositionId.SP_GDT_NATIVE,1);
        int csjCount = (int) SPUtil.get(PositionId.SP_CSJ_NATIVE,1);
        int count = gdtCount +csjCount;
        // With gdtCount 2 and csjCount 3, rom ranges over 1 to 5: values 1 and 2 go to GDT, and 3
        // to 5 go to CSJ.
        int rom = RandomUtil.getRandom(count);
        if (rom <= gdtCount) {
            loadGDT(activity, container);
        } else {
            loadCSJ(activity, container);
        }
    }


    /**
     * Only an error from the first network triggers the switch; the second network then gets the
     * same container.
     */
    private static void loadGDT(Activity activity, ViewGroup container) {
        if (!gdtIsLoad) {
            gdtIsLoad = true;
            LOG.e(">>>>>>>>>>>>>>>>>>>>>>> 广点通  ");
            GDTNativeUtil.showAD(activity, container, new OnADLoadListener() {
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
            LOG.e(">>>>>>>>>>>>>>>>>>>>>>> 穿山甲  ");
            CSJNativeUtil.showAD(activity, container, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>>>> 穿山甲  msg "+msg);
                    loadGDT(activity, container);
                }
            });
        }
    }


}
