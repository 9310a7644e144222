/*
 * Data holder that Gson fills from the server's JSON. MainActivity and MaJiaMainActivity read its
 * public int fields directly, copy each into SPUtil under the same name, and log the whole object
 * through toString. Field names therefore double as JSON keys; renaming a field stops Gson from
 * filling it and must be matched in both activities.
 */
package com.elviza.imageedit.bean;

/**
 * 接口返回的实体类
 */
public class JinDouBean {

    /**
     * Integer, unlike the counters, so it stays null when the JSON lacks id; toString then prints
     * null.
     */
    public Integer id;
    /**
     * Only carried through to toString; the activities do not store it in SPUtil.
     */
    public String name;
    /**
     * Counters are primitive int. A key absent from the JSON leaves 0, which looks the same as a 0
     * sent by the server, and a JSON null also leaves 0 because Gson skips nulls for primitives. A
     * non-integer value such as 1.5 makes fromJson throw.
     */
    public int heibaishangse;
    public int zhaopianquwu;
    public int guopuxiufu;
    public int qingxiduzhengqiang;
    public int fenggezhuanhuan;
    public int secaizhengqiang;
    public int zhinengkoutu;
    public int katongmanhualian;
    public int lashentuxiangxiufu;
    public int wushunfangda;
    public int zhinengmeiyan;
    public int laozhaopianxiufu;
    /**
     * Last of the thirteen counters; each has a matching SPUtil.put in both activities'
     * getJinDouNum and a default in setDefaultJinDouNum, so a new counter needs all three.
     */
    public int renxiangshumiao;
    /**
     * Timestamps stay as raw strings; no date parsing happens here.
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
     * Lists every field in declaration order and quotes the strings; a field added to the class is
     * missing from the log line until it is added here too.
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
