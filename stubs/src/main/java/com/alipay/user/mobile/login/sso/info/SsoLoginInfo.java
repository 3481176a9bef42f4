/*
 * Stand-in for the sign-in SDK's shared sign-in record (com.alipay.user.mobile.login.sso.info.SsoLoginInfo):
 * the account and token another app on the device signed in with.
 */
package com.alipay.user.mobile.login.sso.info;

public class SsoLoginInfo {
    public String loginId;
    public String loginToken;
}
