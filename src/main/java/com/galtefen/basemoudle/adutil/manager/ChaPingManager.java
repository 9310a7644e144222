/*
 * Shows an ad through GDTChaPingUtil or CSJChaPingUtil for the given activity, with no container
 * involved. It picks one network at random by stored weights and falls back to the other when the
 * first reports an error. The static flags, reset in showAD, stop the fallback after each network
 * has been tried once.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;

import com.galtefen.basemoudle.adutil.csj.CSJChaPingUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTChaPingUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.base.PositionId;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;

public class ChaPingManager {

    private static boolean csjIsLoad;
    private static boolean gdtIsLoad;

    public static void showAD(Activity activity) {
        if(!BaseSplashActivity.isApplyQuanXian){
            return;
        }

        gdtIsLoad = false;
        csjIsLoad = false;


        // The weights come from the SP_GDT_SPLASH and SP_CSJ_SPLASH keys. With both read as 1,
        // count is 2 and each network has an even chance.
        int gdtCount = (int)SPUtil.get(PositionId.SP_GDT_SPLASH,1);
        int csjCount = (int)SPUtil.get(PositionId.SP_CSJ_SPLASH,1);
        int count = gdtCount +csjCount;
        int rom = RandomUtil.getRandom(count);
        if (rom <= gdtCount) {
            loadGDT(activity);
        } else {
            loadCSJ(activity);
        }
    }


    private static void loadGDT(Activity activity) {
        // This guard ends the fallback chain: once both networks have failed, the second loadGDT
        // call does nothing and no ad is shown.
        if (!gdtIsLoad) {
            LOG.e(">>>>>>>>>>>>>>>>>>>>>>>  loadGDT ");
            gdtIsLoad = true;

GDTChaPingUtil.showAD(activity, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>>>>  loadGDT onError "+msg);
                    loadCSJ(activity);
                }
            });
        }
    }


    private static void loadCSJ(Activity activity) {
        if (!csjIsLoad) {
            csjIsLoad = true;
CSJChaPingUtil.showAD(activity, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    LOG.e(">>>>>>>>>>>>>>>>>>>>>>>  loadCSJ onError "+msg);
                    loadGDT(activity);
                }
            });
        }
    }


}
