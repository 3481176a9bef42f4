/*
 * Stand-in for the maker's network client SDK's DefaultLoginImpl: the login used when the program hands in none: sign-in is a service that can't be had here, so it never logs in.
 */
package com.taobao.tao.remotebusiness.login;

public class DefaultLoginImpl implements IRemoteLogin {

    @Override
    public void login(onLoginListener listener, boolean showLoginUI) {
        if (listener != null) {
            listener.onLoginFail();
        }
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public boolean isLogining() {
        return false;
    }

    @Override
    public LoginContext getLoginContext() {
        return null;
    }
}
