package com.uc.webview.export;

/** Answers an HTTP authentication request through the platform handler held in mHandler. */
public class HttpAuthHandler {
    protected android.webkit.HttpAuthHandler mHandler;

    public boolean useHttpAuthUsernamePassword() {
        return mHandler.useHttpAuthUsernamePassword();
    }

    public void cancel() {
        mHandler.cancel();
    }

    public void proceed(String username, String password) {
        mHandler.proceed(username, password);
    }
}
