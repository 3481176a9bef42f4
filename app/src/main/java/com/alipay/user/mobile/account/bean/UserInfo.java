package com.alipay.user.mobile.account.bean;

/**
 * A signed-in user of the wallet account module.
 */
public class UserInfo {

    public String userId;

    public String getUserId() {
        return userId;
    }
}
