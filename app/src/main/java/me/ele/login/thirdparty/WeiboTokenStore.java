/*
 * Static helpers that store a Weibo OAuth token's uid, token string and expiry time in Hawk under
 * fixed keys, rebuild a token from them, and delete them. The Context argument only gates each
 * call. A null context makes save and clear do nothing, and makes load return null.
 */
package me.ele.login.thirdparty;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenStore {
    public static final String WEIBO_SDK_PREFS = "com_weibo_sdk_android";

    private WeiboTokenStore() {}

    public static void saveToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }

        Hawk.put("uid", token.getUid());
        Hawk.put("access_token", token.getToken());
        Hawk.put("expires_in", token.getExpiresTime());
    }

    public static Oauth2AccessToken loadToken(Context context) {
        if (context == null) {
            return null;
        }
        // Missing keys fall back to the defaults given to Hawk.get, so a token object is returned
        // even if nothing was saved.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(Hawk.get("uid", ""));
        token.setToken(Hawk.get("access_token", ""));
        // The default is written 0l so it is a long, matching the long expiry time that saveToken
        // stores.
        token.setExpiresTime(Hawk.get("expires_in", 0l));
        return token;
    }

    public static void clearToken(Context context) {
        if (context == null) {
            return;
        }
        Hawk.remove("uid");
        Hawk.remove("access_token");
        Hawk.remove("expires_in");
    }

}
