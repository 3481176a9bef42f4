/*
 * Sends Weibo user API requests through the base class's async request helper. Endpoint URLs sit
 * in a static table keyed by small integer indices and built from BASE_URL. showUser sends a GET
 * for one user's profile.
 */
package me.ele.account.thirdparty;

import android.content.Context;
import android.util.SparseArray;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

import me.ele.base.AppConfig.LoginConfig;

public class WeiboUserApi extends WeiboApiBase {
    private static final int SHOW_USER = 0;
    private static final int DOMAIN_SHOW = SHOW_USER + 1;
    private static final int COUNTS = DOMAIN_SHOW + 1;
  
    private static final String USERS_URL = BASE_URL + "/users";
  
    /**
     * Keys are SHOW_USER 0, DOMAIN_SHOW 1 and COUNTS 2, each one more than the constant before it.
     */
    private static final SparseArray<String> urls = new SparseArray<>();
  
    static {
        urls.put(SHOW_USER, USERS_URL + "/show.json");
        urls.put(DOMAIN_SHOW, USERS_URL + "/domain_show.json");
        urls.put(COUNTS, USERS_URL + "/counts.json");
    }

    public WeiboUserApi(Context context, Oauth2AccessToken accessToken) {
        super(context, accessToken);
    }

    public void showUser(String uid, RequestListener listener) {
        WeiboParameters params = new WeiboParameters(LoginConfig.WEIBO_APP_KEY);
        params.put("uid", uid);
        // Index 0 is SHOW_USER, so the URL resolves to USERS_URL plus /show.json, and the
        // parameters carry the uid.
        requestAsync2((String)urls.get(0), params, HTTP_GET, listener);
    }
}
