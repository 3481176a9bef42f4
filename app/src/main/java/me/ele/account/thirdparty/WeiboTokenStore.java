/*
 * Keeps a Weibo OAuth token as three Hawk entries keyed uid, access_token and expires_in.
 * saveToken and clearToken do nothing for a null context or a null token, and loadToken returns
 * null for a null context. The context is only null-checked; the values live in Hawk.
 */
package me.ele.account.thirdparty;

import android.content.Context;

import com.orhanobut.hawk.Hawk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenStore {

    public static final String PREFS_NAME = "com_weibo_sdk_android";

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    private WeiboTokenStore() {
    }

    /**
     * write to preference
     *
     * @param token Oauth2AccessToken
     */
    public static void saveToken(Context context, Oauth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        Hawk.put(KEY_UID, token.getUid());
        Hawk.put(KEY_ACCESS_TOKEN, token.getToken());
        Hawk.put(KEY_EXPIRES_IN, token.getExpiresTime());
    }

    /**
     * read from preference
     *
     * @return Oauth2AccessToken
     */
    public static Oauth2AccessToken loadToken(Context context) {
        if (context == null) {
            return null;
        }
        // A token object is returned even when nothing was saved, filled with the empty-string and
        // 0L defaults, so callers cannot detect an absent token by checking for null.
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setUid(Hawk.get(KEY_UID, ""));
        token.setToken(Hawk.get(KEY_ACCESS_TOKEN, ""));
        token.setExpiresTime(Hawk.get(KEY_EXPIRES_IN, 0L));
        return token;
    }

    /**
     * clear preference info
     */
    public static void clearToken(Context context) {
        if (context == null) {
            return;
        }
        Hawk.remove(KEY_UID);
        Hawk.remove(KEY_ACCESS_TOKEN);
        Hawk.remove(KEY_EXPIRES_IN);
    }
}
