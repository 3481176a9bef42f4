/*
 * Holds the phone number entered at checkout and whether it belongs to the buyer or to a giver
 * sending the order as a gift. orderPhoneType picks the role, and getBuyerPhone and getGiftInfo
 * then split userPhone between the buyer field and a GiftInfo, so at most one of them carries it.
 */
package me.ele.booking.ui.checkout.dynamic.model;

import java.io.Serializable;

import me.ele.booking.biz.model.GiftInfo;

public class GiverPhone implements Serializable {
    public static final int TYPE_BUYER = 0;
    public static final int TYPE_GIVER = 1;

    private int orderPhoneType;// 下单赠送电话类型
    private String userPhone;
    private String greeting;
    private boolean required;
    private boolean enableModify = true;

    /**
     * The only constructor, so each instance must be given its type, phone, greeting, required
     * flag and modify flag.
     */
    public GiverPhone(int orderPhoneType, String userPhone, String greeting, boolean required, boolean enableModify) {
        this.orderPhoneType = orderPhoneType;
        this.userPhone = userPhone;
        this.greeting = greeting;
        this.required = required;
        this.enableModify = enableModify;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public int getOrderPhoneType() {
        return orderPhoneType;
    }

    public void setOrderPhoneType(int orderPhoneType) {
        this.orderPhoneType = orderPhoneType;
    }

    //获取接口需要的购买者电话
    public String getBuyerPhone() {
        // Any type other than TYPE_GIVER, including values outside the two constants, returns
        // userPhone as it is.
        if (isTypeGiver()) {
            return "";
        } else {
            return userPhone;
        }
    }

    public boolean isTypeGiver() {
        return TYPE_GIVER == orderPhoneType;
    }

    public boolean isTypeBuyer() {
        return orderPhoneType == TYPE_BUYER;
    }

    /**
     * Returns null for non-giver types; for TYPE_GIVER it builds a new GiftInfo on each call from
     * greeting and userPhone.
     */
    public GiftInfo getGiftInfo() {
        if (isTypeGiver()) {
            GiftInfo giftInfo = new GiftInfo();
            giftInfo.setGreeting(greeting);
            giftInfo.setGiverPhone(userPhone);
            return giftInfo;
        }
        return null;
    }

    public boolean isEnableModify() {
        return enableModify;
    }

    public void setEnableModify(boolean enableModify) {
        this.enableModify = enableModify;
    }
}
