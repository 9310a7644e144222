/*
 * Bmob record of one user's profile, plus the gold balance. It holds plain fields with getters and
 * setters and no logic.
 */
package com.galtefen.basemoudle.bmobdata;

import cn.bmob.v3.BmobObject;

/**
 * A user, keyed by the WeChat unionid in userId; newGoldNum is the gold balance.
 */
public class UserInfo extends BmobObject {
    private String userId;
    private String nickName;
    private String sex;
    private String province;
    private String city;
    private String country;
    /**
     * An Integer, so a user whose balance was never set holds null; unboxing it for arithmetic
     * would throw a NullPointerException.
     */
    private Integer newGoldNum;
    private String headPath;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Integer getNewGoldNum() {
        return newGoldNum;
    }

    public void setNewGoldNum(Integer newGoldNum) {
        this.newGoldNum = newGoldNum;
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }
}
