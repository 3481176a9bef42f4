/*
 * Carries a social-login request body for Gson, mapping each field to a snake_case key. The
 * constructor sets all seven fields in one step, and the class exposes no getters or setters.
 */
package me.ele.login.biz.model;

import com.google.gson.annotations.SerializedName;

public class SnsLoginRequest {
    // the identification of the sns_platform
    @SerializedName("sns_type")
    private int snsType;
    @SerializedName("authcode")
    private String authCode;
    // user identity of this platform, from sns
    @SerializedName("sns_uid")
    private String snsUid;
    @SerializedName("access_token")
    private String accessToken;
    // the appid of wechat
    @SerializedName("wx_appid")
    private String wxAppId;
    /**
     * The validate pair travels in the same request body as the third-party credentials.
     */
    @SerializedName("validate_token")
    private String validateToken;
    @SerializedName("validate_code")
    private String validateCode;

    public SnsLoginRequest(final int snsType, final String authCode, final String snsUid, final String
            accessToken, final String wxAppId, String validateToken, String validateCode) {
        this.snsType = snsType;
        this.authCode = authCode;
        this.snsUid = snsUid;
        this.accessToken = accessToken;
        this.wxAppId = wxAppId;
        this.validateToken = validateToken;
        this.validateCode = validateCode;
    }
}
