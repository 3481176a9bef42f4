/*
 * Sends Weibo open API calls for subclasses. Each request validates its inputs, adds the access
 * token to the caller's parameters and runs through a new AsyncWeiboRunner bound to the stored
 * context. A request either runs asynchronously with a listener or runs synchronously and returns
 * the body.
 */
package me.ele.login.thirdparty;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Base of the Weibo open API requests, signs each request with the access token.
 */
public abstract class WeiboApiBase {

    protected final static String baseUrl = "https://api.weibo.com/2";
    protected final static String postMethod = "POST";
    protected final static String getMethod = "GET";
    protected final static String accessTokenKey = "access_token";

    private final Context context;
    /**
     * This field is protected and non-final, so subclasses can replace the token, and a null token
     * makes every request return early.
     */
    protected Oauth2AccessToken accessToken;

    public WeiboApiBase(Context _context, Oauth2AccessToken _accessToken) {
        context = _context;
        accessToken = _accessToken;
    }

    protected void requestAsync3(final String weiboUrl, final WeiboParameters params,
                                 final String httpMethod,
                                 final RequestListener listener) {

        // Any missing input ends the call with no request and no listener callback.
        if (accessToken == null || TextUtils.isEmpty(weiboUrl)
                || params == null || TextUtils.isEmpty(httpMethod)
                || listener == null) {
            return;
        }

        // This changes the caller's params: after showUser, they contain both uid and
        // access_token.
        params.put(accessTokenKey, accessToken.getToken());

        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(context);
        weiboRunner.requestAsync(weiboUrl, params, httpMethod, listener);
    }

    protected String requestSync(final String weiboUrl, final WeiboParameters params,
                                 final String httpMethod) {
        // Stays empty when validation fails; otherwise it holds what the runner's blocking request
        // returns.
        String result = "";

        if (accessToken == null || TextUtils.isEmpty(weiboUrl)
                || params == null || TextUtils.isEmpty(httpMethod)) {
            return result;
        }

        params.put(accessTokenKey, accessToken.getToken());

        AsyncWeiboRunner weiboRunner = new AsyncWeiboRunner(context);
        result = weiboRunner.request(weiboUrl, params, httpMethod);

        return result;
    }
}
