/*
 * Holds an authorization grant parsed from JSON (app name, icon, scopes, validate token and
 * lifetime) plus an app key, secret and device id set later through setters. The no-argument
 * constructor stamps fetchTime, so expiry is measured from when the object is created, which for
 * Gson is parse time. matches lets a caller reuse a cached token only while it is unexpired and
 * was stored with the same key, secret and device.
 */
package me.ele.account.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 授权信息
 */
public class AuthToken {

    public class ScopeItem {

        @SerializedName("code")
        private String code;

        @SerializedName("desc")
        private String desc;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    @SerializedName("name")
    private String name;
    @SerializedName("app_icon")
    private String appIcon;
    @SerializedName("scope")
    private List<ScopeItem> scope;
    @SerializedName("validate_token")
    private String validateToken; // token
    @SerializedName("expires_in")
    private long expiresIn;

    private String appKey;
    private String appSecret;
    private String deviceId;
    private long fetchTime;

    public AuthToken() {
        fetchTime = System.currentTimeMillis();
    }

    /**
     * 判断 token 是否过期，以及 key、secret、deviceId 是否匹配
     */
    public boolean matches(String appKey, String appSecret, String deviceId) {
        // TextUtils.equals treats two nulls as equal, so a token with no stored key matches a null
        // key.
        return !isExpired() && TextUtils.equals(appKey, this.appKey) && TextUtils
                .equals(appSecret, this.appSecret) && TextUtils
                .equals(deviceId, this.deviceId);
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public List<ScopeItem> getScope() {
        return scope;
    }

    public String getValidateToken() {
        return validateToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    /**
     * expiresIn is in seconds: with 7200 the token expires 7,200,000 ms after fetchTime, and a
     * lifetime of zero is expired as soon as the clock passes fetchTime.
     */
    public boolean isExpired() {
        return fetchTime + (expiresIn * 1000) < System.currentTimeMillis();
    }
}
