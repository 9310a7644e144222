package com.galtefen.basemoudle.wxlogin;

/**
 * The user info WeChat's /sns/userinfo answers with.
 */
public class WXUserInfoBean {
    public String unionid;
    public String nickname;
    public int sex;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
}
