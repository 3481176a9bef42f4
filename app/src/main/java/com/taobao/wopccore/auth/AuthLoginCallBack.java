package com.taobao.wopccore.auth;

/**
 * Result of an auth-login step of WopcAuthEngine: the login code that was issued, a session that
 * was found valid, or the error code and message of a failure.
 */
public interface AuthLoginCallBack {

    void onGetCodeSuccess(String code);

    void onCheckSessionSuccess();

    void onError(String code, String msg);
}
