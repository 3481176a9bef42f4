/*
 * Holds a receiving code, an operation schedule fee and a fee scheme string, which Gson fills from
 * the matching JSON keys.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ReceivingInfo {

    @SerializedName("receiving_code")
    private String receivingCode;
    @SerializedName("operation_schedule_fee")
    private int operationScheduleFee;
    @SerializedName("schedule_fee_scheme")
    private String scheduleFeeScheme;

}
