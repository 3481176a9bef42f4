/*
 * Describes one delivery time slot, mapped by fastjson and Gson from keys such as delivery_time,
 * time and promotion_tips. Its selected flag is not mapped; DeliveryDate2 clears it when the date
 * is deselected.
 */
package me.ele.booking.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryTimeSlot implements Serializable {

    @JSONField(name = "delivery_time")
    @SerializedName("delivery_time")
    private String deliveryTime;

    @JSONField(name = "time")
    @SerializedName("time")
    private String deliverMoment;

    @JSONField(name = "promotion_tips")
    @SerializedName("promotion_tips")
    private String promotionTip;

    /**
     * Defaults to true, so a slot whose payload omits is_allow_order still counts as orderable.
     */
    @JSONField(name = "is_allow_order")
    @SerializedName("is_allow_order")
    private boolean isAllowOrder = true;

    private boolean isSelected;

    @JSONField(name = "delivery_fee_description")
    @SerializedName("delivery_fee_description")
    private String deliveryFeeHint;

    public String getPromotionTip() {

        return promotionTip;
    }

    /**
     * Substitutes an empty string for null, as getDeliveryFeeHint does; getDeliveryTime and
     * getPromotionTip can still return null.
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

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isAllowOrder() {
        return isAllowOrder;
    }
}
