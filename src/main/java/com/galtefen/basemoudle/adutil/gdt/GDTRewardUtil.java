/*
 * Requests one rewarded video and shows it as soon as it has loaded. showAD replaces the static
 * RewardVideoAD, resets the two flags and calls loadAD. The onADLoad callback then runs onADLoads,
 * which shows the video only if it has not been shown and is more than a second from expiry;
 * otherwise it posts a long toast. Showing the video calls onSuccess on the OnADLoadListener and a
 * load error calls onError, while the reward callback goes to the OnADRewardListener.
 */
package com.galtefen.basemoudle.adutil.gdt;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.Toast;

import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

public  class GDTRewardUtil {


    private static boolean adLoaded=false;	
    private static boolean videoCached=false;
    /**
     * Replaced on every showAD call; onADLoads reads this field, so it always acts on the newest
     * request.
     */
    private static RewardVideoAD rewardVideoAD;


    public static void showAD(Activity activity,final OnADRewardListener listener
        ,final OnADLoadListener loadListener) {
        rewardVideoAD = new RewardVideoAD(activity, "GDT_REWARD_POS_ID",
            new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    onADLoads(activity);
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onADShow() {
                    // RwardManager's load listener dismisses its loading dialog at this point.
                    loadListener.onSuccess();
                                    }

                @Override
                public void onADExpose() {
                                    }

                @Override
                public void onReward(Map<String, Object> map) {
                    listener.onAdReward();
                }

                @Override
                public void onADClick() {

                    }

                @Override
                public void onVideoComplete() {

                                    }

                @Override
                public void onADClose() {
                }

                @Override
                public void onError(AdError adError) {
                    loadListener.onError("adLoad>>>>>onError>>>>>>" + adError.getErrorCode() + "："
                        + adError.getErrorMsg());
                }
            }, true);
        // Both flags are cleared before loadAD, so adLoaded can only become true through this
        // request's onADLoad.
        adLoaded = false;	//	重置标志位
        videoCached = false;	//	重置标志位
        rewardVideoAD.loadAD();
    }

    private static void onADLoads(Activity activity) {
        adLoaded = true;

        if (rewardVideoAD != null) {
            if (!rewardVideoAD.hasShown()) {
                // The ad shows only while elapsedRealtime is below expireTimestamp minus this
                // buffer. With an expiry of 500000 and a current time of 499500, the test 499500 <
                // 499000 fails and the expiry toast appears instead.
                long delta = 1000;  //广告过期时间的缓冲，单位ms
                //检查广告是否已过期
                if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - delta)) {
                    //此处展示激励视频广告
                    rewardVideoAD.showAD();
                } else {
                    Toast.makeText(activity, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }


}
