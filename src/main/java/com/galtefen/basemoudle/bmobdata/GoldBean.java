/*
 * Bmob record for a gold package the user can buy, holding plain fields with getters and setters.
 */
package com.galtefen.basemoudle.bmobdata;

import cn.bmob.v3.BmobObject;

/**
 * A gold package on sale: goldNum gold for payMoney fen (money yuan, oldMoney the struck-out price).
 */
public class GoldBean extends BmobObject {
    private Integer goldNum;
    private String money;
    private String oldMoney;
    /**
     * Whole fen as an Integer, so 600 means 6 yuan, while money holds the price as display text.
     */
    private Integer payMoney;
    private Integer goldType;

    public Integer getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(Integer goldNum) {
        this.goldNum = goldNum;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOldMoney() {
        return oldMoney;
    }

    public void setOldMoney(String oldMoney) {
        this.oldMoney = oldMoney;
    }

    public Integer getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Integer payMoney) {
        this.payMoney = payMoney;
    }

    public Integer getGoldType() {
        return goldType;
    }

    public void setGoldType(Integer goldType) {
        this.goldType = goldType;
    }
}
