/*
 * Bmob record of one gold purchase: the buyer, the order code, the package's type, gold and price,
 * and whether it has been paid for. The getters and setters only copy values.
 */
package com.galtefen.basemoudle.bmobdata;

import cn.bmob.v3.BmobObject;

/**
 * A gold order, saved before the WeChat payment; isPay turns true once its gold is added.
 */
public class OrderInfo extends BmobObject {
    private String userId;
    private String orderCode;
    private Integer goldType;
    private Integer goldNum;
    /**
     * In fen, like GoldBean.payMoney.
     */
    private Integer payMoney;
    /**
     * A Boolean wrapper, so an order saved without it holds null rather than false.
     */
    private Boolean isPay;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public Integer getGoldType() {
        return goldType;
    }

    public void setGoldType(Integer goldType) {
        this.goldType = goldType;
    }

    public Integer getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(Integer goldNum) {
        this.goldNum = goldNum;
    }

    public Integer getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(Integer payMoney) {
        this.payMoney = payMoney;
    }

    public Boolean getIsPay() {
        return isPay;
    }

    public void setIsPay(Boolean isPay) {
        this.isPay = isPay;
    }
}
