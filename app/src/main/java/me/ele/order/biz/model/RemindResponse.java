/*
 * Reply to a remind request. status is null when absent or its code is unknown.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class RemindResponse {

    @SerializedName("status")
    private OrderStatus.Remind.RemindStatus status;

    public OrderStatus.Remind.RemindStatus getStatus() {
        return status;
    }
}
