/*
 * Starts the app's third-party SDKs with one call: OSSManager, Umeng analytics, the GDT ad SDK,
 * TTAdManagerHolder and Bmob. initSDK runs them in that fixed order with the same Context, and
 * initGDT can also be called on its own. Any runtime exception from these SDK calls reaches the
 * caller. Only a NameNotFoundException from the package lookup in initGDT is caught.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobConfig;

import com.galtefen.basemoudle.adutil.csj.TTAdManagerHolder;
import com.galtefen.basemoudle.oss.OSSManager;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class InitSDKUtil {


    public static void initSDK(Context context) {
        OSSManager.getInstance().init(context);
        // preInit is called before init with the same app key and channel string.
        UMConfigure.preInit(context, "YOUR_UMENG_APPKEY", "Umeng");
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);

        initGDT(context);
        TTAdManagerHolder.init(context);

        Bmob.initialize(new BmobConfig.Builder(context)
                //设置appkey
                .setApplicationId("YOUR_BMOB_APPLICATION_ID")
                //请求超时时间（单位为秒）
                .setConnectTimeout(15)
                .build());
    }

    public static void initGDT(Context context) {
        try {
            GDTADManager.getInstance().initWith(context, "YOUR_GDT_APP_ID");
            GlobalSetting.setChannel(1);
            GlobalSetting.setEnableMediationTool(true);

            // 检查是否正确配置了GDTActionActivity
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            // GET_META_DATA is required, or each activity's metaData field would be null.
            PackageInfo appInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
            if (appInfo.activities != null) {
                for (ActivityInfo activity : appInfo.activities) {
                    Bundle metaData = activity.metaData;
                    // An activity whose meta-data has all three keys id, content and action is
                    // logged and its class is loaded by name. A ClassNotFoundException is ignored,
                    // so a missing class leaves only the log line.
                    if (metaData != null && metaData.containsKey("id")
                            && metaData.containsKey("content")
                            && metaData.containsKey("action")) {
                        Log.e("gdt", activity.name);
                        try {
                            Class.forName(activity.name);
                        } catch (ClassNotFoundException e) {
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
