/*
 * Gson-mapped delivery details for a location: whether it lies in the delivery area, plus two
 * amounts that have no accessor here.
 */
package me.ele.service.address2;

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
