/*
 * Serializable record of the most recent login, holding the login type, account, token and
 * fingerprint details. init copies another record field by field. The is-methods classify the
 * record by its loginType string, and each also requires a non-empty account and token.
 */
package com.ali.user.mobile.rpc.login.model;

import android.text.TextUtils;

import java.io.Serializable;

public class RecentLoginData implements Serializable {
    public String loginType;
    /**
     * 1=开启指纹，0=关闭指纹
     */
    public int    biometricStatus;

    public String userAccount;
    public String token;
    public String countryCode;
    public String randomCode;
    public String biometricId;
    public String biometricToken;

    public RecentLoginData() { }

    /**
     * Copy constructor; a null argument leaves every field at its default.
     */
    public RecentLoginData(RecentLoginData data) {
        init(data);
    }

    public void init(RecentLoginData data) {
        if (data != null) {
            this.loginType = data.loginType;
            this.userAccount = data.userAccount;
            this.biometricToken = data.biometricToken;
            this.token = data.token;
            this.biometricStatus = data.biometricStatus;
            this.countryCode = data.countryCode;
            this.randomCode = data.randomCode;
            this.biometricId = data.biometricId;
            this.biometricToken = data.biometricToken;
        }
    }

    /**
     * Unlike the type checks below, any non-empty loginType passes here.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(loginType);
    }

    /**
     * Needs both loginType "biometricLogin" and isFingerEnable; for example, biometricStatus 0
     * fails even when both tokens are present.
     */
    public boolean isFingerLogin() {
        return "biometricLogin".equals(loginType) && isFingerEnable();
    }

    /**
     * Only status 1 counts as enabled, and every credential string must also be non-empty.
     */
    public boolean isFingerEnable() {
        return (biometricStatus == 1) && !TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(token)
            && !TextUtils.isEmpty(biometricId) && !TextUtils.isEmpty(biometricToken);
    }

    public boolean isPasswordLogin() {
        return "password".equals(loginType) && !TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(token);
    }

    public boolean isSMSLogin() {
        return "smsLogin".equals(loginType) && !TextUtils.isEmpty(userAccount) && !TextUtils.isEmpty(token);
    }

    /**
     * Resets strings to empty rather than null, so afterwards isValid and every type check return
     * false.
     */
    public void clear() {
        loginType = "";
        biometricStatus = 0;
        userAccount = "";
        token = "";
        countryCode = "";
        randomCode = "";
        biometricId = "";
        biometricToken = "";
    }
}
