/*
 * Holds a payment token response filled by Gson from the JSON keys named in the annotations, and
 * exposes the token, base URL and password lock time through TokenInfo.
 */
package me.ele.pay.token;

import com.google.gson.annotations.SerializedName;

import me.ele.pay.model.TokenInfo;
import me.ele.pay.model.PaymentResult;

public class PayTokenResult extends PaymentResult implements TokenInfo {
    @SerializedName("token")
    private String token;
    @SerializedName("baseUrl")
    private String baseUrl;
    /**
     * If the JSON omits this key, Gson leaves the field at 0.
     */
    @SerializedName("paymentPwdLockRemainTime")
    private int paymentPwdLockRemainTime;
    @SerializedName("restAttempts")
    private int restAttempts;

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * Stored as int and widened to long to match the TokenInfo return type.
     */
    @Override
    public long getPaymentPwdLockRemainTime() {
        return paymentPwdLockRemainTime;
    }
}
