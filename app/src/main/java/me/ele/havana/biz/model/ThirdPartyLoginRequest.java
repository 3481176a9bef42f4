/*
 * Carries an int type and six string values for a login request. All seven are fixed by the
 * constructor, and the class has no setters or getters, so Gson serialization is the only way they
 * are read.
 */
package me.ele.havana.biz.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ThirdPartyLoginRequest {
    static {
        ReportUtil.addClassCallTime(975780965);
    }

    @SerializedName("sns_uid")
    private String snsUid;

    @SerializedName("sns_type")
    private int snsType;

    @SerializedName("authcode")
    private String authcode;

    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("wx_appid")
    private String wxAppid;

    @SerializedName("validate_token")
    private String validateToken;

    @SerializedName("validate_code")
    private String validateCode;

    /**
     * The int type comes first. The six strings follow in the order authcode, sns_uid,
     * access_token, wx_appid, validate_token, validate_code. Authcode comes before snsUid here,
     * although the fields are declared the other way round.
     */
    public ThirdPartyLoginRequest(int snsType, String authcode, String snsUid, String
            accessToken, String wxAppid, String validateToken, String validateCode) {
        this.snsType = snsType;
        this.authcode = authcode;
        this.snsUid = snsUid;
        this.accessToken = accessToken;
        this.wxAppid = wxAppid;
        this.validateToken = validateToken;
        this.validateCode = validateCode;
    }
}
