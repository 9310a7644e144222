package com.galtefen.basemoudle.util;

import android.text.TextUtils;

import cn.bmob.v3.helper.GsonUtil;

import com.galtefen.basemoudle.base.SPContanstans;
import com.galtefen.basemoudle.bmobdata.UserInfo;

/**
 * The logged-in user, stored as JSON under USER_INFO. Logging out stores an empty UserInfo, so a
 * user counts as logged in only while the stored one has an objectId.
 */
public class UserUtil {

    public static UserInfo getUserInfo() {
        return GsonUtil.toObject((String) SPUtil.get(SPContanstans.USER_INFO, ""), UserInfo.class);
    }

    public static boolean isLogin() {
        UserInfo userInfo = getUserInfo();
        return userInfo != null && !TextUtils.isEmpty(userInfo.getObjectId());
    }

    /** The gold balance; 0 when logged out. */
    public static int getGetNewGoldNum() {
        if (!isLogin() || getUserInfo().getNewGoldNum() == null) {
            return 0;
        }
        return getUserInfo().getNewGoldNum();
    }

    public static String getUserId() {
        return getUserInfo().getUserId();
    }
}
