/*
 * Plain data holder for one record: an Integer id, a name, thirteen int values each labelled in
 * its trailing comment, and three timestamp strings. Every field is public and also has a getter
 * and setter, so direct access and the accessors read and write the same state. toString renders
 * every field on one line for logging.
 */
package com.dorronia.image.bean;

public class JinDouBean {

    /**
     * Integer rather than int, so an unset id stays null instead of 0, and unboxing it into an int
     * would throw a NullPointerException.
     */
    public Integer id;

    public String  name;

    /**
     * The thirteen labelled values are primitives, so any one never set defaults to 0, and a
     * stored 0 cannot be told apart from an unset value.
     */
    public int heibaishangse;//黑白上色

    public int zhaopianquwu;//照片去雾

    public int guopuxiufu;//国普修复

    public int qingxiduzhengqiang;//清晰度增强

    public int fenggezhuanhuan;//风格转换

    public int secaizhengqiang;//色彩增强

    public int zhinengkoutu;//智能抠图

    public int katongmanhualian;//卡通漫画脸

    public int lashentuxiangxiufu;//拉伸图像修复

    public int wushunfangda;//无损放大

    public int zhinengmeiyan;//智能美颜

    public int laozhaopianxiufu;//老照片修复

    public int renxiangshumiao;//人像素描

    /**
     * Accessor names keep the underscores of the fields they wrap, e.g. getPublished_at for
     * published_at, so a rename must change field and accessors together to keep them paired.
     */
    public String getPublished_at() {
        return published_at;
    }

    public void setPublished_at(String published_at) {
        this.published_at = published_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * The three timestamps are kept as raw strings with no parsing or format check; whatever text
     * is set is returned as is.
     */
    public String published_at;
    public String created_at;
    public String updated_at;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getters and setters below only read or assign their field, with no validation, so a
     * negative or any other int is stored as given.
     */
    public int getHeibaishangse() {
        return heibaishangse;
    }

    public void setHeibaishangse(int heibaishangse) {
        this.heibaishangse = heibaishangse;
    }

    public int getZhaopianquwu() {
        return zhaopianquwu;
    }

    public void setZhaopianquwu(int zhaopianquwu) {
        this.zhaopianquwu = zhaopianquwu;
    }

    public int getGuopuxiufu() {
        return guopuxiufu;
    }

    public void setGuopuxiufu(int guopuxiufu) {
        this.guopuxiufu = guopuxiufu;
    }

    public int getQingxiduzhengqiang() {
        return qingxiduzhengqiang;
    }

    public void setQingxiduzhengqiang(int qingxiduzhengqiang) {
        this.qingxiduzhengqiang = qingxiduzhengqiang;
    }

    public int getFenggezhuanhuan() {
        return fenggezhuanhuan;
    }

    public void setFenggezhuanhuan(int fenggezhuanhuan) {
        this.fenggezhuanhuan = fenggezhuanhuan;
    }

    public int getSecaizhengqiang() {
        return secaizhengqiang;
    }

    public void setSecaizhengqiang(int secaizhengqiang) {
        this.secaizhengqiang = secaizhengqiang;
    }

    public int getZhinengkoutu() {
        return zhinengkoutu;
    }

    public void setZhinengkoutu(int zhinengkoutu) {
        this.zhinengkoutu = zhinengkoutu;
    }

    public int getKatongmanhualian() {
        return katongmanhualian;
    }

    public void setKatongmanhualian(int katongmanhualian) {
        this.katongmanhualian = katongmanhualian;
    }

    public int getLashentuxiangxiufu() {
        return lashentuxiangxiufu;
    }

    public void setLashentuxiangxiufu(int lashentuxiangxiufu) {
        this.lashentuxiangxiufu = lashentuxiangxiufu;
    }

    public int getWushunfangda() {
        return wushunfangda;
    }

    public void setWushunfangda(int wushunfangda) {
        this.wushunfangda = wushunfangda;
    }

    public int getZhinengmeiyan() {
        return zhinengmeiyan;
    }

    public void setZhinengmeiyan(int zhinengmeiyan) {
        this.zhinengmeiyan = zhinengmeiyan;
    }

    public int getLaozhaopianxiufu() {
        return laozhaopianxiufu;
    }

    public void setLaozhaopianxiufu(int laozhaopianxiufu) {
        this.laozhaopianxiufu = laozhaopianxiufu;
    }

    public int getRenxiangshumiao() {
        return renxiangshumiao;
    }

    public void setRenxiangshumiao(int renxiangshumiao) {
        this.renxiangshumiao = renxiangshumiao;
    }

    /**
     * Example: a freshly constructed bean prints as JinDouBean{id=null, name='null',
     * heibaishangse=0, ... , published_at='null', created_at='null', updated_at='null'}, since
     * string fields are wrapped in quotes even when null.
     */
    @Override
    public String toString() {
        return "JinDouBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", heibaishangse=" + heibaishangse +
                ", zhaopianquwu=" + zhaopianquwu +
                ", guopuxiufu=" + guopuxiufu +
                ", qingxiduzhengqiang=" + qingxiduzhengqiang +
                ", fenggezhuanhuan=" + fenggezhuanhuan +
                ", secaizhengqiang=" + secaizhengqiang +
                ", zhinengkoutu=" + zhinengkoutu +
                ", katongmanhualian=" + katongmanhualian +
                ", lashentuxiangxiufu=" + lashentuxiangxiufu +
                ", wushunfangda=" + wushunfangda +
                ", zhinengmeiyan=" + zhinengmeiyan +
                ", laozhaopianxiufu=" + laozhaopianxiufu +
                ", renxiangshumiao=" + renxiangshumiao +
                ", published_at='" + published_at + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                '}';
    }
}
