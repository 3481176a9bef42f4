/*
 * A mutable request body that starts empty, is filled through setters and is then serialized by
 * Gson under access_code, phone, captcha_hash, captcha_value, latitude and longitude. Strings that
 * are never set stay null. The coordinates are primitives, so if unset they default to 0.0.
 */
package me.ele.havana.biz.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginRequest {

    static {
        ReportUtil.addClassCallTime(-2135813834);
    }

    @SerializedName("access_code")
    private String accessCode;

    @SerializedName("phone")
    private String phone;

    @SerializedName("captcha_hash")
    private String captchaHash;

    @SerializedName("captcha_value")
    private String captchaValue;

    /**
     * The coordinates are doubles here, unlike the float coordinates used by the binding and
     * mobile login bodies.
     */
    @SerializedName("latitude")
    private double latitude;

    @SerializedName("longitude")
    private double longitude;

    public void setAccessCode(String code) {
        this.accessCode = code;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCaptchaHash(String captchaHash) {
        this.captchaHash = captchaHash;
    }

    public void setCaptchaValue(String captchaValue) {
        this.captchaValue = captchaValue;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
