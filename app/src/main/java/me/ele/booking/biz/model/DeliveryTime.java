/*
 * One delivery time point: its label, delivery time, fee hint and promotion tip from JSON, plus a
 * client-side selection flag. DeliveryDay clears that flag when its day is deselected.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryTime implements Serializable {
    @SerializedName("time")
    private String deliverMoment;
    @SerializedName("delivery_time")
    private String deliveryTime;
    @SerializedName("delivery_fee_description")
    private String deliveryFeeHint;
    @SerializedName("promotion_tips")
    private String promotionTip;

    /**
     * Starts false and changes only through setSelected.
     */
    private boolean isSelected;

    public String getPromotionTip() {
        // Unlike the moment and fee hint, this can return null.
        return promotionTip;
    }

    public String getDeliverMoment() {
        // Null becomes "".
        return deliverMoment == null ? "" : deliverMoment;
    }

    public String getDeliveryFeeHint() {
        return deliveryFeeHint == null ? "" : deliveryFeeHint;
    }

    public String getDeliveryTime() {
        // Returned as parsed, so it may be null.
        return deliveryTime;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
