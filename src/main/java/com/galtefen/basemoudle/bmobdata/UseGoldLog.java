/*
 * Bmob record of one gold change for a user, holding plain fields with getters and setters.
 */
package com.galtefen.basemoudle.bmobdata;

import cn.bmob.v3.BmobObject;

/**
 * One change of a user's gold: what for, how much (negative when spent) and the images involved.
 */
public class UseGoldLog extends BmobObject {
    private String userId;
    private String useType;
    /**
     * Integer wrapper, so a log saved without an amount holds null rather than 0.
     */
    private Integer goldNum;
    private String originImagePath;
    private String imagePath;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
    }

    public Integer getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(Integer goldNum) {
        this.goldNum = goldNum;
    }

    public String getOriginImagePath() {
        return originImagePath;
    }

    public void setOriginImagePath(String originImagePath) {
        this.originImagePath = originImagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
