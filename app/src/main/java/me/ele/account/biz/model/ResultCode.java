/*
 * Gson model wrapping one "code" string, which OauthActivity returns as the "auth_code" extra.
 */
package me.ele.account.biz.model;

import com.google.gson.annotations.SerializedName;

public class ResultCode {

    @SerializedName("code")
    private String code;

    public String getCode() {
        return code;
    }
}
