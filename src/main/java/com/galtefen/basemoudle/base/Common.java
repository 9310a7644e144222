/*
 * Holds the Umeng and Bmob app id strings as interface constants.
 */
package com.galtefen.basemoudle.base;

public interface Common {
    public static final String UMENG_APPID = "UMENG_APPID_PLACEHOLDER";
    public static final String BOMB_APPID = "BMOB_APPID_PLACEHOLDER";


}
