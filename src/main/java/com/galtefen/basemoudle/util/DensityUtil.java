/*
 * Converts sizes between dp, sp and pixels using the display metrics of a given Context or of the
 * BaseApplication instance. Each conversion multiplies or divides by density, or by scaledDensity
 * for sp, then adds 0.5 before truncating to int, which rounds non-negative values to the nearest
 * whole unit. The overloads that check for a null context or application return -1 in that case.
 */
package com.galtefen.basemoudle.util;

import android.content.Context;

import com.galtefen.basemoudle.BaseApplication;

/**
 * 屏幕视图相关的工具类
 */

public class DensityUtil {

    /**
     * 根据手机的分辨率把dp的单位转成px的单位
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return -1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 is 27.5 + 0.5 = 28.0, giving 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(float dpValue) {
        if (BaseApplication.getInstance() == null) {
            return -1;
        }
        final float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率把px的单位转成dp的单位
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dp(Context context, float pxValue) {
        if (context == null) {
            return -1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        final float scale = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    public static int px2sp(float pxValue, Context context) {
        if (context == null) {
            return -1;
        }
        // scaledDensity includes the user's font size setting, so sp results follow that setting
        // while dp results do not.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }


    /**
     * 根据手机的分辨率把sp的单位转成px的单位
     *
     * @param spValue
     * @return
     */
    public static int sp2px(float spValue, Context context) {
        if (context == null) {
            return -1;
        }
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
