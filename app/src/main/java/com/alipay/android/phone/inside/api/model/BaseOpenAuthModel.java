package com.alipay.android.phone.inside.api.model;

import com.alipay.android.phone.inside.api.result.ResultCode;

/**
 * A request made on behalf of a user who signed in through open auth: the user id and auth token
 * it carries.
 */
public abstract class BaseOpenAuthModel<T extends ResultCode> extends BaseModel<T> {
    private boolean openAuthLogin;
    private String alipayUserId;
    private String authToken;

    public boolean isOpenAuthLogin() {
        return openAuthLogin;
    }

    public void setOpenAuthLogin(boolean openAuthLogin) {
        this.openAuthLogin = openAuthLogin;
    }

    public String getAlipayUserId() {
        return alipayUserId;
    }

    public void setAlipayUserId(String alipayUserId) {
        this.alipayUserId = alipayUserId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }
}
