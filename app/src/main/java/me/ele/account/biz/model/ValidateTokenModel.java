/*
 * Gson model holding only the "validate_token" string of a JSON response.
 */
package me.ele.account.biz.model;

import com.google.gson.annotations.SerializedName;

public class ValidateTokenModel {
    @SerializedName("validate_token")
    private String validateToken;

    public String getValidateToken() {
        return validateToken;
    }
}
