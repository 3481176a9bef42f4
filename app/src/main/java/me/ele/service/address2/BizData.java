/*
 * Delivery data for an address, read by Gson from snake_case keys; only the delivery-area flag has
 * a getter, which is false when the key is absent.
 */
package me.ele.service.address2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BizData implements Serializable {

    @SerializedName("is_in_delivery_area")
    private boolean isInDeliveryArea;

    @SerializedName("deliver_amount")
    private double deliverAmount;

    @SerializedName("agent_fee")
    private double agentFee;

    public boolean inDeliveryArea() {
        return isInDeliveryArea;
    }

}
