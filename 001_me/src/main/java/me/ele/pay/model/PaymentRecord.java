/*
 * Exposes a server payment record through the PayInfo interface. It reports the record's method,
 * its integer amount without conversion, and a status mapped from the record's own two-value enum.
 */
package me.ele.pay.model;

import com.google.gson.annotations.SerializedName;

public class PaymentRecord implements PayInfo {

    public enum RecordStatus {
        @SerializedName("SUCCESS")
        SUCCESS,
        @SerializedName("NOTPAY")
        NOTPAY;
    }

    @SerializedName("payMethod")
    private PayMethod payMethod;

    @SerializedName("payAmount")
    private int payAmount;

    @SerializedName("payStatus")
    private RecordStatus payStatus;

    @Override
    public PayMethod getPayMethod() {
        return payMethod;
    }

    public int getPayAmount() {
        return payAmount;
    }

    @Override
    public PayStatus getPayStatus() {
        // Only SUCCESS maps to SUCCESS; NOTPAY or a null status both give NOT_PAY.
        return payStatus == RecordStatus.SUCCESS ? PayStatus.SUCCESS : PayStatus.NOT_PAY;
    }
}
