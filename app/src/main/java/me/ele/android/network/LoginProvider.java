package me.ele.android.network;

import me.ele.android.network.http.RequestHolder;

/** Runs the user's login for a request that the gateway answered with "login needed". */
public interface LoginProvider {

    void login(LoginCallback2 loginCallback, RequestHolder requestHolder, boolean loginFlag);

    boolean isLoggingIn();

    /** Told how the login ended. */
    interface LoginCallback2 {

        void onLoginSuccess();

        void onLoginFailed();

        void onLoginCancel();
    }
}
