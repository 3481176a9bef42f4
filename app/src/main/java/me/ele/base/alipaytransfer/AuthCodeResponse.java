/*
 * Holds the authCode and ip that the gateway's getAuthCode response is parsed into.
 */
package me.ele.base.alipaytransfer;

import com.google.gson.annotations.SerializedName;

public class AuthCodeResponse {

    @SerializedName("authCode")
    public String authCode;

    @SerializedName("ip")
    public String ip;

}
