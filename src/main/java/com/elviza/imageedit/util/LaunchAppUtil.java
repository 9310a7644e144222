package com.elviza.imageedit.util;

import android.content.Context;
import android.content.Intent;

import com.galtefen.basemoudle.util.ToastUtil;

public class LaunchAppUtil {

    /**
     * Opens the app with this package name; when it is not installed, only tells the user.
     */
    public static void launchapp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastUtil.shortShow(context, "您还没有安装该应用");
            return;
        }
        context.startActivity(intent);
    }
}
