/*
 * Initialises the CSJ ad SDK at most once per process, with the app id and the app's label as its
 * name, and returns the SDK's manager.
 */
package com.galtefen.basemoudle.adutil.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galtefen.basemoudle.base.PositionId;

/**
 * Initialises the CSJ ad SDK once and hands out its manager.
 */
public class TTAdManagerHolder {

    /**
     * Never reset, so later init calls, even with another context, do nothing.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        // Does not call init itself; callers are expected to have run init first.
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (!sInit) {
            // The app name is the application label from the manifest, as shown to users.
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(PositionId.APPID_CSJ)
                    .appName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                    .build());
            sInit = true;
        }
    }
}
