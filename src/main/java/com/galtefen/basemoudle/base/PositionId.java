/*
 * Holds fixed string constants for two ad networks, marked GDT and CSJ in the code. For each
 * network it keeps an app id, placement ids for each ad type, and SharedPreferences key names for
 * those types. It also defines two channel code names. It has no behaviour.
 */
package com.galtefen.basemoudle.base;

public class PositionId {

    /**
     * The value of each channel code constant is the same as its own name.
     */
    public static final String HUAWEI_CODE = "HUAWEI_CODE";
    public static final String VIVO_CODE = "VIVO_CODE";

    /**
     * 腾讯广告
     */
    //APPID , 应用id,由平台分配
    public static final String APPID = "GDT_APPID_PLACEHOLDER";
    /**
     * 短视频广告posId
     */
    public static final String AD_REWARD = "GDT_REWARD_POS_ID_PLACEHOLDER";//填入你创建产生的短视频广告位id
    /**
     * 插屏化广告posId
     */
    public static final String AD_CHA_PING = "";//填入你创建产生的插屏广告位id
    /**
     * 启动页广告posId
     */
    public static final String SPLASH_POS_ID = "GDT_SPLASH_POS_ID_PLACEHOLDER";//填入你创建产生的启动页广告位id
    /**
     * banner横幅广告posId
     */
    public static final String BANNER_POS_ID = "GDT_BANNER_POS_ID_PLACEHOLDER";
    /**
     * 模板广告posId
     */
    public static final String NATIVE = "GDT_NATIVE_POS_ID_PLACEHOLDER";//填入你创建产生的信息流广告位id


    /**
     * 腾讯广告shareprference缓存key
     */
    public static final String SP_GDT_SPLASH = "SP_GDT_SPLASH";
    /**
     * Each key's value equals its constant name, so changing a value makes earlier saved entries
     * unreachable under the new key.
     */
    public static final String SP_GDT_NATIVE = "SP_GDT_NATIVE";
    public static final String SP_GDT_BANNER = "SP_GDT_BANNER";
    public static final String SP_GDT_REWARD = "SP_GDT_REWARD";


    /**
     * 穿山甲广告
     */
    //APPID
    public static final String APPID_CSJ = "CSJ_APPID_PLACEHOLDER";
    /**
     * 短视频广告posId
     */
    public static final String AD_REWARD_CSJ = "CSJ_REWARD_POS_ID_PLACEHOLDER";
    /**
     * 插屏化广告posId
     */
    public static final String AD_CHA_PING_CSJ = "";
    /**
     * 启动页广告posId
     */
    public static final String SPLASH_POS_ID_CSJ = "CSJ_SPLASH_POS_ID_PLACEHOLDER";
    /**
     * banner横幅广告posId
     */
    public static final String BANNER_POS_ID_CSJ = "CSJ_BANNER_POS_ID_PLACEHOLDER";
    /**
     * 模板广告posId
     */
    public static final String NATIVE_CSJ = "CSJ_NATIVE_POS_ID_PLACEHOLDER";


    /**
     * 穿山甲shareprference缓存key
     */
    public static final String SP_CSJ_SPLASH = "SP_CSJ_SPLASH";
    /**
     * The SP_CSJ_ prefix keeps these keys distinct from the GDT keys above, even when both sets
     * sit in the same preferences file.
     */
    public static final String SP_CSJ_NATIVE = "SP_CSJ_NATIVE";
    public static final String SP_CSJ_BANNER = "SP_CSJ_BANNER";
    public static final String SP_CSJ_REWARD = "SP_CSJ_REWARD";


}
