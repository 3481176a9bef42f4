/*
 * Holds the schedule fee, the fee scheme and the receiving code, read from JSON by Gson through
 * the serialized names below.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ReceivingFeeInfo {

    @SerializedName("operation_schedule_fee")
    private int operationScheduleFee;

    @SerializedName("schedule_fee_scheme")
    private String scheduleFeeScheme;

    @SerializedName("receiving_code")
    private String receivingCode;
}
