/*
 * Stand-in for the maker's network client SDK's AuthListener: hears how an authorization ended.
 */
package com.taobao.tao.remotebusiness.auth;

public interface AuthListener {

    void onAuthSuccess();

    void onAuthFail(String code, String msg);

    void onAuthCancel(String code, String msg);
}
