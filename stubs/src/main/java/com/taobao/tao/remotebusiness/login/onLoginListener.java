/*
 * Stand-in for the maker's network client SDK's onLoginListener: hears how a login ended.
 */
package com.taobao.tao.remotebusiness.login;

public interface onLoginListener {

    void onLoginSuccess();

    void onLoginFail();

    void onLoginCancel();
}
