/*
 * Holds one delivery time option for checkout, filled from JSON keys such as time, delivery_time
 * and is_allow_order. The mapped fields have no setters, so the selection flag is the only value
 * this class lets callers change.
 */
package me.ele.booking.ui.checkout.dynamic.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryTime implements Serializable {
    @JSONField(name = "promotion_tips")
    @SerializedName(value = "promotion_tips")
    private String promotionTip;
    @JSONField(name = "time")
    @SerializedName(value = "time")
    private String deliverMoment;
    @JSONField(name = "delivery_time")
    @SerializedName(value = "delivery_time")
    private String deliveryTime;
    @JSONField(name = "delivery_fee_description")
    @SerializedName(value = "delivery_fee_description")
    private String deliveryFeeHint;
    /**
     * Starts as true, so an option whose payload omits is_allow_order is treated as orderable.
     */
    @JSONField(name = "is_allow_order")
    @SerializedName(value = "is_allow_order")
    private boolean isAllowOrder = true;
    /**
     * Has no key annotation, unlike the fields above, and is changed through setSelected.
     */
    private boolean isSelected;

    public String getPromotionTip() {
        return promotionTip;
    }

    /**
     * Returns an empty string instead of null, as getDeliveryFeeHint does, whereas getPromotionTip
     * and getDeliveryTime may return null.
     */
    public String getDeliverMoment() {
        return deliverMoment == null ? "" : deliverMoment;
    }

    public String getDeliveryFeeHint() {
        return deliveryFeeHint == null ? "" : deliveryFeeHint;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isAllowOrder() {
        return isAllowOrder;
    }
}
