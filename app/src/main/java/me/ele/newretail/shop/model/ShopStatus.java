/*
 * Serializable fastjson model of a shop's status for the user: favor flag, coupon status, search
 * hint text, and IM support with a message count, each mapped to an explicit JSON key.
 */
package me.ele.newretail.shop.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShopStatus implements Serializable {

    /**
     * shopId has no JSON key annotation, unlike the other fields, so fastjson maps it by property
     * name through getShopId and setShopId.
     */
    private String shopId;
    @JSONField(name = "isFavor")
    private boolean isFavor;
    @JSONField(name = "couponStatus")
    private int couponStatus;
    @JSONField(name = "searchText")
    private String searchText;
    @JSONField(name = "supportIm")
    private boolean supportIm;
    @JSONField(name = "imMsgAmount")
    private int imMsgAmount;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public boolean isFavor() {
        return isFavor;
    }

    public void setCouponStatus(int couponStatus) {
        this.couponStatus = couponStatus;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * The setter is named setFavor while the getter is isFavor, following the boolean property
     * pattern; both access the isFavor field.
     */
    public void setFavor(boolean favor) {
        isFavor = favor;
    }

    public boolean isSupportIm() {
        return supportIm;
    }

    public void setSupportIm(boolean supportIm) {
        this.supportIm = supportIm;
    }

    public int getImMsgAmount() {
        return imMsgAmount;
    }

    public void setImMsgAmount(int imMsgAmount) {
        this.imMsgAmount = imMsgAmount;
    }
}
