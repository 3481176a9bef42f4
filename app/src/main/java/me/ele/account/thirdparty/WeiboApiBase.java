/*
 * Base for Weibo REST clients. It keeps the context and OAuth token, adds the access_token
 * parameter to each request and sends it through the Weibo SDK's AsyncWeiboRunner, either with a
 * listener or by returning the response text.
 */
package me.ele.account.thirdparty;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public abstract class WeiboApiBase {
    protected static final String BASE_URL = "https://api.weibo.com/2";

    protected static final String HTTP_POST = "POST";
    protected static final String HTTP_GET = "GET";

    protected static final String ACCESS_TOKEN = "access_token";

    private final Context context;
    /**
     * Kept mutable for subclasses; both request methods read it at call time and do nothing useful
     * while it is null.
     */
    protected Oauth2AccessToken accessToken;

    public WeiboApiBase(Context context, Oauth2AccessToken accessToken) {
        this.context = context;
        this.accessToken = accessToken;
    }

    protected void requestAsync2(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // If the token, params or listener is null, or the url or method is empty, the method
        // returns silently and the listener is never notified.
        if (this.accessToken != null && !TextUtils.isEmpty(url) && params != null && !TextUtils.isEmpty(httpMethod) && listener != null) {
            // The token is written into the caller's params object itself, so that object carries
            // access_token after this call.
            params.put(ACCESS_TOKEN, this.accessToken.getToken());
            new AsyncWeiboRunner(this.context).requestAsync(url, params, httpMethod, listener);
        }
    }

    /**
     * Returns the runner's response string directly, or an empty string when the token, url,
     * params or method is missing, so an empty result can also mean nothing was sent.
     */
    protected String request2(String url, WeiboParameters params, String httpMethod) {
        String rlt = "";
        if (this.accessToken == null || TextUtils.isEmpty(url) || params == null || TextUtils.isEmpty(httpMethod)) {
            return rlt;
        }
        params.put(ACCESS_TOKEN, this.accessToken.getToken());
        rlt = new AsyncWeiboRunner(this.context).request(url, params, httpMethod);
        return rlt;
    }
}
