/*
 * Adds login and logout actions to the user-info proxy. Logout callbacks can only report success.
 */
package me.ele.eriver.api.basic;

public interface IUserInfoProxyExt extends IUserInfoProxy {

    void doLogin(LoginCallback callback);

    void doLogout(LogoutCallback callback);

    interface LoginCallback {
        void onSucceed();

        void onFailed();
    }

    interface LogoutCallback {
        void onSucceed();
    }
}
