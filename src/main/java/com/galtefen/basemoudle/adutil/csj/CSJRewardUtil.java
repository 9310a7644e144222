/*
 * Loads one rewarded video from the CSJ SDK for the reward slot and shows it as soon as it is
 * loaded. Load and playback failures go to loadListener.onError with a message, and the start of
 * playback goes to its onSuccess. The reward listener fires only when the SDK verifies the reward;
 * close, skip and click events are ignored.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.galtefen.basemoudle.adutil.manager.listener.OnADLoadListener;
import com.galtefen.basemoudle.adutil.manager.listener.OnADRewardListener;
import com.galtefen.basemoudle.base.PositionId;

/**
 * The CSJ counterpart of GDTRewardUtil: loads a reward video, shows it once loaded, and grants the
 * reward when it is closed.
 */
public class CSJRewardUtil {

    public static void showAD(Activity activity, final OnADRewardListener listener, final OnADLoadListener loadListener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(PositionId.AD_REWARD_CSJ)
                .build();
        // A new ad loader for each call; the same activity is later used to show the video.
        TTAdManagerHolder.get().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The prefix marks this as a load failure in logs, followed by the SDK's code and
                // message.
                loadListener.onError("adLoad>>>>>onError>>>>>>" + code + "：" + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // onSuccess here means the ad is on screen, not merely loaded.
                        loadListener.onSuccess();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                        loadListener.onError("adLoad>>>>>onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // An unverified reward grants nothing.
                        if (rewardVerify) {
                            listener.onAdReward();
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // Shown from inside the load callback, so playback starts as soon as the ad
                // arrives, without waiting for onRewardVideoCached.
                ad.showRewardVideoAd(activity);
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }
}
