/*
 * Holds the Gson-mapped pay-token reply, with its base address, token and password-lock remaining
 * time.
 */
package me.ele.pay.token;

import com.google.gson.annotations.SerializedName;

import me.ele.pay.model.PayResult;
import me.ele.pay.model.TokenInfo;

public class TokenResponse extends PayResult implements TokenInfo {

    @SerializedName("baseUrl")
    private String baseUrl;

    @SerializedName("token")
    private String token;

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

    @Override
    public long getPaymentPwdLockRemainTime() {
        // The field is declared int and is widened to long to fit the TokenInfo signature.
        return paymentPwdLockRemainTime;
    }
}
