// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is on this machine and its server is not had here, so sign-in, sharing and API calls fail as without them.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

/** Calls the Weibo API. Its server is not had here: each call fails as when the server cannot be reached. */
public class AsyncWeiboRunner {
    private static final String UNREACHABLE = "Weibo server unreachable";

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        if (listener != null) listener.onWeiboException(new WeiboException(UNREACHABLE));
    }

    public String request(String url, WeiboParameters params, String httpMethod) {
        throw new WeiboException(UNREACHABLE);
    }
}
