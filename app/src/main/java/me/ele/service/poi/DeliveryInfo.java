/*
 * Gson-mapped delivery data for a location; only whether the location lies inside the delivery
 * area can be read through a method.
 */
package me.ele.service.poi;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryInfo implements Serializable {

    @SerializedName("is_in_delivery_area")
    private boolean isInDeliveryArea;

    @SerializedName("agent_fee")
    private double agentFee;

    @SerializedName("deliver_amount")
    private double deliverAmount;


    public boolean inDeliveryArea() {
        return isInDeliveryArea;
    }


}
