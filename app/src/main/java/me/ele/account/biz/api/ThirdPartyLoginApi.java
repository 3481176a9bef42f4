/*
 * Declares integer type codes, a source-only annotation and the request body for a third-party
 * login call, whose constructor copies each argument into a Gson-mapped field.
 */
package me.ele.account.biz.api;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ThirdPartyLoginApi {
    int SNS_TYPE_CODE_1 = 1;
    int SNS_TYPE_CODE_3 = 3;
    int SNS_TYPE_CODE_4 = 4;
    int SNS_TYPE_CODE_5 = 5;
    int SNS_TYPE_CODE_6 = 6;
    int SNS_TYPE_CODE_9 = 9;

    /**
     * SOURCE retention means the annotation is dropped at compile time and cannot be read through
     * reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface LoginTypeDef {
    }

    class ThirdPartyLoginRequest {
        @SerializedName("sns_type")
        public String snsType;
        @SerializedName("authcode")
        public String authCode;
        @SerializedName("access_token")
        public String accessToken;
        @SerializedName("umid_token")
        public String umidToken;
        @SerializedName("device_id")
        public String deviceId;
        @SerializedName("sns_uid")
        public String snsUid;
        @SerializedName("longitude")
        public double longitude;
        @SerializedName("latitude")
        public double latitude;

        static {
            ReportUtil.addClassCallTime(-2075432154);
        }

        /**
         * Parameters arrive as latitude then longitude, the reverse of the field order; both are
         * doubles, so a swap still compiles. Being primitives, they are always written by Gson,
         * and a zero is sent as 0.0, never as an absent key.
         */
        public ThirdPartyLoginRequest(String snsType, String authCode, String snsUid, String accessToken,
                                      String umidToken, String deviceId, double latitude, double longitude) {
            this.snsType = snsType;
            this.authCode = authCode;
            this.snsUid = snsUid;
            this.accessToken = accessToken;
            this.umidToken = umidToken;
            this.deviceId = deviceId;
            this.longitude = longitude;
            this.latitude = latitude;
        }
    }
}
