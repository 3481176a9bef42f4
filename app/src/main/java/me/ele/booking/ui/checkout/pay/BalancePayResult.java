/*
 * Carries the result of a balance payment, filled by Gson from the JSON keys in the SerializedName
 * annotations and read only through getters.
 */
package me.ele.booking.ui.checkout.pay;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class BalancePayResult {

    @SerializedName("balance_pay_result_code")
    private String balancePayResultCode;

    @SerializedName("password_token")
    private String passwordToken;

    /**
     * As a primitive int this stays 0 when the key is absent, while the missing string fields stay
     * null.
     */
    @SerializedName("reset_password_attempts")
    private int resetPasswordAttempts;

    @SerializedName("reset_password_scheme")
    private String resetPasswordScheme;

    /**
     * Being a raw Map, Gson fills it with generic values, such as nested maps, lists, strings, and
     * numbers as Double.
     */
    @SerializedName("pay_data")
    private Map payData;

    public Map getPayData() {
        return payData;
    }

    public String getBalancePayResultCode() {
        return balancePayResultCode;
    }

    public String getPasswordToken() {
        return passwordToken;
    }

    public int getResetPasswordAttempts() {
        return resetPasswordAttempts;
    }

    public String getResetPasswordScheme() {
        return resetPasswordScheme;
    }
}
