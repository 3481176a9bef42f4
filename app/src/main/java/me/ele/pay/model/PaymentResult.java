/*
 * Payment outcome filled by Gson, holding a success flag, a result code and two message strings,
 * read through getters.
 */
package me.ele.pay.model;

import com.google.gson.annotations.SerializedName;

/**
 * A model that represents the result of a payment.
 *
 */

public class PaymentResult {
    @SerializedName("success")
    boolean success;
    @SerializedName("resultCode")
    String resultCode;
    @SerializedName("resultMsg")
    String resultMsg;
    @SerializedName("resultDesc")
    String resultDesc;

    public boolean isSuccess() {
        return success;
    }

    /**
     * Looks at the code alone, apart from the success flag; a null or any other code, such as
     * "000001", gives false.
     */
    public boolean isCodeSuccess() {
        return "000000".equals(resultCode);
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
