/*
 * Gson model exposing the validate_token string from a response body, with no setter.
 */
package me.ele.login.biz.model;

import com.google.gson.annotations.SerializedName;

public class ValidateTokenResponse {
    @SerializedName("validate_token")
    private String validateToken;

    public String getValidateToken() {
        return validateToken;
    }
}
