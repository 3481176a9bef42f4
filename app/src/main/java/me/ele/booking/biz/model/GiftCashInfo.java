/*
 * Gift-cash state for an order: whether the user has gift cash, the deductible amount, and whether
 * it is being used. Only exactly 1 makes either flag true.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GiftCashInfo implements Serializable {
    @SerializedName("has_gift_cash")
    private int hasGiftMoney;
    @SerializedName("deductible_amount")
    private double deductibleAmount;
    @SerializedName("use_gift_cash")
    private int isUseGiftMoney;

    public boolean hasGiftMoney() {
        return hasGiftMoney == 1;
    }

    public double getDeductibleAmount() {
        return deductibleAmount;
    }

    public boolean isUseGiftMoney() {
        return isUseGiftMoney == 1;
    }

}
