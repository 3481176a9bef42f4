/*
 * Holds a token reply that Gson fills from the annotated JSON keys, exposing base URL, token and
 * lock time through TokenInfo.
 */
package me.ele.pay.model.token;

import com.google.gson.annotations.SerializedName;

import me.ele.pay.model.PayResult;
import me.ele.pay.model.TokenInfo;

public class TokenResponse  extends PayResult implements TokenInfo {
    @SerializedName("paymentPwdLockRemainTime")
    private int paymentPwdLockRemainTime;
    @SerializedName("baseUrl")
    private String baseUrl;
    @SerializedName("token")
    private String token;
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

    @Override
    public long getPaymentPwdLockRemainTime() {
        // The int field widens to long here; a missing key leaves it 0.
        return paymentPwdLockRemainTime;
    }
}
