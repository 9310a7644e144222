/*
 * Shows a rewarded video from one of two networks chosen at random by stored weights, with a
 * loading dialog up while the request runs. The chosen network's OnADLoadListener dismisses the
 * dialog on success or on error. On error the other network is tried once, guarded by the static
 * gdtIsLoad and csjIsLoad flags that showAD resets. The caller's OnADRewardListener is passed
 * through unchanged, so the reward comes from whichever network succeeds.
 */
package com.galtefen.basemoudle.adutil.manager;

import android.app.Activity;

import com.galtefen.basemoudle.adutil.csj.CSJRewardUtil;
import com.galtefen.basemoudle.adutil.gdt.GDTRewardUtil;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.galtefen.basemoudle.base.BaseSplashActivity;
import com.galtefen.basemoudle.base.PositionId;
import com.galtefen.basemoudle.util.LOG;
import com.galtefen.basemoudle.util.SPUtil;

import me.leefeng.promptlibrary.PromptDialog;

public class RwardManager {

    /**
     * Static, so each showAD call replaces it, and the callbacks dismiss whichever dialog was
     * created last.
     */
    private static PromptDialog promptDialog;

    private static boolean csjIsLoad;
    private static boolean gdtIsLoad;

    public static void showAD(Activity activity, OnADRewardListener listener) {
        if(!BaseSplashActivity.isApplyQuanXian){
            return;
        }

        gdtIsLoad = false;
        csjIsLoad = false;

        int gdtCount =(int) SPUtil.get(PositionId.SP_GDT_REWARD,1);
        int csjCount = (int) SPUtil.get(PositionId.SP_CSJ_REWARD,1);
        int count = gdtCount +csjCount;
        int rom = RandomUtil.getRandom(count);
        // Created and shown before either network starts loading, so both callbacks have a dialog
        // to dismiss.
        promptDialog = new PromptDialog(activity);
        promptDialog.showLoading("正在拉取激励视频...");
        if (rom <= gdtCount) {
            loadGDT(activity, listener);
        } else {
            loadCSJ(activity, listener);
        }
    }


    private static void loadGDT(Activity activity, OnADRewardListener listener) {
        if (!gdtIsLoad) {
            gdtIsLoad = true;
            LOG.e(">>>>>>>>>>>>>>>>>>>>> 广点通 ");
            GDTRewardUtil.showAD(activity, listener, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    // The dialog is not shown again for the fallback network, so that attempt runs
                    // with no loading indicator.
                    promptDialog.dismiss();
                    LOG.e(">>>>>>>>>>>>>>>>>>>>> 广点通"+"onError "+msg);
                    loadCSJ(activity, listener);
                }

                @Override
                public void onSuccess() {
                    promptDialog.dismiss();
                }
            });
        }
    }


    private static void loadCSJ(Activity activity, OnADRewardListener listener) {
        if (!csjIsLoad) {
            LOG.e(">>>>>>>>>>>>>>>>>>>>> 穿山甲 ");
            csjIsLoad = true;
            CSJRewardUtil.showAD(activity, listener, new OnADLoadListener() {
                @Override
                public void onError(String msg) {
                    promptDialog.dismiss();
                    LOG.e(">>>>>>>>>>>>>>>>>>>>> 穿山甲"+"onError "+msg);
                    loadGDT(activity, listener);
                }

                @Override
                public void onSuccess() {
                    promptDialog.dismiss();
                }
            });
        }
    }


}
