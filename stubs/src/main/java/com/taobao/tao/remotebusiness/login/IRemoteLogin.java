/*
 * Stand-in for the maker's network client SDK's IRemoteLogin: the login the program hands in for requests that need a session.
 */
package com.taobao.tao.remotebusiness.login;

public interface IRemoteLogin {

    void login(onLoginListener listener, boolean showLoginUI);

    boolean isSessionValid();

    boolean isLogining();

    LoginContext getLoginContext();
}
