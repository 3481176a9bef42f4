/*
 * Gson model of a third-party app's OAuth data: name, icon, scopes, validate token and a lifetime
 * in seconds. createdAt records the construction time, and isExpired compares it plus the lifetime
 * against the clock. clientId, packageName and signature carry no SerializedName annotation and
 * are set by the caller after loading. matches needs the app unexpired and all three equal to the
 * given values, and TextUtils.equals counts two nulls as equal.
 */
package me.ele.account.biz.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OauthApp {
    @SerializedName("name")
    private String name;
    @SerializedName("app_icon")
    private String appIcon;
    @SerializedName("scope")
    private List<Scope> scope;
    @SerializedName("validate_token")
    private String validateToken;
    @SerializedName("expires_in")
    private long expiresIn;

    private long createdAt = System.currentTimeMillis();

    public boolean matches(String clientId, String packageName, String signature) {
        return !isExpired()
                && TextUtils.equals(clientId, this.clientId)
                && TextUtils.equals(packageName, this.packageName)
                && TextUtils.equals(signature, this.signature);
    }

    private String clientId;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    private String packageName;
    private String signature;

    public String getName() {
        return name;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public List<Scope> getScope() {
        return scope;
    }

    public String getValidateToken() {
        return validateToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    // expiresIn is given in seconds
    public boolean isExpired(){
        // Example: createdAt 1,000,000 ms and expiresIn 60 give 1,060,000, so the app is expired
        // once the clock passes that; with expiresIn 0 it expires as soon as time moves past
        // creation.
        return createdAt + expiresIn * 1000 < System.currentTimeMillis();
    }

    /**
     * One scope entry with a code and a description; OauthActivity sends only the first entry's
     * code.
     */
    public class Scope {

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        @SerializedName("code")
        private String code;

        @SerializedName("desc")
        private String desc;
    }
}
