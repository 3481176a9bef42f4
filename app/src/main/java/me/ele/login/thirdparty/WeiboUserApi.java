/*
 * Sends Weibo user requests through WeiboApiBase. Endpoint URLs are built once from the base URL
 * plus /users and looked up by an int key. showUser() sends a uid with the app key as a GET via
 * requestAsync3, and the result is reported to the caller's listener.
 */
package me.ele.login.thirdparty;

import android.content.Context;
import android.util.SparseArray;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import me.ele.base.config.LoginConfig;

public class WeiboUserApi extends me.ele.login.thirdparty.WeiboApiBase {

    // request url's number
    private static final int USER_SHOW = 0;
    private static final int USER_DOMAIN_SHOW = 1;
    private static final int USER_COUNTS = 2;

    private static final String usersUrl = me.ele.login.thirdparty.WeiboApiBase.baseUrl + "/users";

    /**
     * Filled by the static block at class load, before any constructor runs, so lookups by
     * USER_SHOW always find a URL.
     */
    private static final SparseArray<String> endpointUrls = new SparseArray<>();

    static {
        endpointUrls.put(USER_SHOW, usersUrl + "/show.json");
        endpointUrls.put(USER_DOMAIN_SHOW, usersUrl + "/domain_show.json");
        endpointUrls.put(USER_COUNTS, usersUrl + "/counts.json");
    }

    public WeiboUserApi(Context _context, Oauth2AccessToken _accessToken) {
        super(_context, _accessToken);
    }

    /**
     * show the info of the user
     *
     * @param uid      user id
     * @param listener request callback
     */
    public void showUser(String uid, RequestListener listener) {

        WeiboParameters params = new WeiboParameters(LoginConfig.WEIBO_APP_KEY);
        params.put("uid", uid);

        String url = endpointUrls.get(USER_SHOW);
        super.requestAsync3(url, params, getMethod, listener);
    }
}
