// Stand-in for the Weibo SDK (com.sina.weibo.sdk): no Weibo app is on this machine and its server is not had here, so sign-in, sharing and API calls fail as without them.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo registration: its key, the page sign-in returns to and the rights it asks. */
public class AuthInfo {
    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}

