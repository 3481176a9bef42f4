// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is on this machine and its server is not had here, so sign-in, sharing and API calls fail as without them.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/** Signs in through the Weibo app; with none installed every sign-in fails at once. */
public class SsoHandler {
    public static final String NOT_INSTALLED = "Weibo is not installed";

    public SsoHandler(Activity activity) {
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    public boolean isWbAppInstalled() {
        return false;
    }

    public boolean isWeiboAppInstalled() {
        return false;
    }

    public void authorize(WbAuthListener listener) {
        authorizeClientSso(listener);
    }

    public void authorizeClientSso(WbAuthListener listener) {
        if (listener != null) listener.onFailure(new WbConnectErrorMessage(null, NOT_INSTALLED));
    }

    public void authorizeClientSso(WeiboAuthListener listener) {
        if (listener != null) listener.onWeiboException(new WeiboException(NOT_INSTALLED));
    }

    /** Hands the Weibo app's answer to the listener; none comes back here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
