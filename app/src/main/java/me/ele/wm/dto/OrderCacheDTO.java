/*
 * Serializable bean holding order identifiers, scene and business codes, a pay result code and an
 * extra string, all as strings with matching getter and setter pairs. The fields are public, so
 * callers can also read and write them directly.
 */
package me.ele.wm.dto;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be put into an Intent or Bundle extra.
 */
public class OrderCacheDTO implements Serializable {
    public String bizCode;

    public String sceneCode;

    public String orderId;

    public String orderTaobaoId;

    public String eosId;

    public String payResultCode;

    /**
     * Nothing here is validated or defaulted; each getter returns null until its setter or a
     * direct write fills the field.
     */
    public String extraStr;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTaobaoId() {
        return orderTaobaoId;
    }

    public void setOrderTaobaoId(String orderTaobaoId) {
        this.orderTaobaoId = orderTaobaoId;
    }

    public String getEosId() {
        return eosId;
    }

    public void setEosId(String eosId) {
        this.eosId = eosId;
    }

    public String getPayResultCode() {
        return payResultCode;
    }

    public void setPayResultCode(String payResultCode) {
        this.payResultCode = payResultCode;
    }

    public String getExtraStr() {
        return extraStr;
    }

    public void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }
}
