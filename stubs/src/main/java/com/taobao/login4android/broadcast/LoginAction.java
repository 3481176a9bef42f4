// Stand-in for the sign-in SDK's broadcast actions (com.taobao.login4android.broadcast.LoginAction).
package com.taobao.login4android.broadcast;

/** The events that the sign-in SDK broadcasts; each broadcast's action is the constant's name. */
public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT,
    NOTIFY_USER_LOGIN,
    NOTIFY_RESET_STATUS,
    NOTIFY_REGISTER_CANCEL,
    NOTIFY_IV_SUCCESS,
    NOTIFY_IV_FAIL,
    NOTIFY_ALIPAY_SSO_FAIL,
    NOTIFY_ALIPAY_SSO_CANCEL,
    NOTIFY_BIND_MOBILE_SUCCESS,
    NOTIFY_CHANGE_MOBILE_SUCCESS,
    NOTIFY_CHANGE_PASSWORD_SUCCESS,
    NOTIFY_H5_CANCEL_SITE_ACCOUNT_SUCCESS,
    WEB_ACTIVITY_CANCEL,
    WEB_ACTIVITY_SKIP
}
