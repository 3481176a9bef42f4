/*
 * Saves, loads and clears a Weibo Oauth2AccessToken as three Hawk entries keyed uid, access_token
 * and expires_in. All methods are static and the constructor is private. The Context argument is
 * only checked for null and never otherwise read, so Hawk must already be set up before these
 * calls.
 */
package me.ele.account.thirdparty;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TokenStore {
    public static final String prefsName = "com_weibo_sdk_android";
    private static transient IpChange $ipChange = null;

    static {
        ReportUtil.addClassCallTime(1797573829);
    }

    private TokenStore() {
    }

    public static void saveToken(Context context, Oauth2AccessToken token) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24845")) {
            // A null context or token makes the save a silent no-op, and any previously stored
            // values stay in place.
            if (context != null && token != null) {
                Hawk.put("uid", token.getUid());
                Hawk.put("access_token", token.getToken());
                Hawk.put("expires_in", Long.valueOf(token.getExpiresTime()));
            }
        } else {
            ipChange.ipc$dispatch("24845", new Object[]{context, token});
        }
    }

    public static Oauth2AccessToken loadToken(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24824")) {
            return (Oauth2AccessToken) ipChange.ipc$dispatch("24824", new Object[]{context});
        } else if (context == null) {
            return null;
        } else {
            // Missing keys fall back to the defaults passed to Hawk.get, with 0 for the expiry. A
            // token object is therefore returned even when nothing was saved.
            Oauth2AccessToken token = new Oauth2AccessToken();
            token.setUid(Hawk.get("uid", ""));
            token.setToken(Hawk.get("access_token", ""));
            token.setExpiresTime(Hawk.get("expires_in", 0L).longValue());
            return token;
        }
    }

    public static void clearToken(Context context) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24818")) {
            if (context != null) {
                // Removes the same three keys that saveToken writes; a null context skips the
                // removal.
                Hawk.remove("uid");
                Hawk.remove("access_token");
                Hawk.remove("expires_in");
            }
        } else {
            ipChange.ipc$dispatch("24818", new Object[]{context});
        }
    }
}
