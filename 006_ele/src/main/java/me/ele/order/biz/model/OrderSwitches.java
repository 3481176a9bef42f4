/*
 * Holds order-related switches parsed from JSON. Each getter is true only when its int equals
 * exactly 1, so 0 or 2 give false.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class OrderSwitches {
    @SerializedName("expand_order_list")
    private int expandOrderList;
    @SerializedName("is_show_foretaste")
    private int showForetaste;
    @SerializedName("is_show_share_red_packet")
    private int showShareRedPacket;
    /**
     * Defaults to 1, so this switch stays on when the key is absent.
     */
    @SerializedName("delivery_medium_rating")
    private int deliveryMediumRating = 1;

    public boolean isShowForetaste() {
        return showForetaste == 1;
    }

    public boolean isShowShareRedPacket() {
        return showShareRedPacket == 1;
    }

    public boolean isDeliveryMediumRating() {
        return deliveryMediumRating == 1;
    }
}
