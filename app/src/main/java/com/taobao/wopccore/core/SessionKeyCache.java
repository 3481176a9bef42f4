/*
 * Caches session keys per user and app key, with a process map in front of CacheUtils' security
 * cache, in the same way AccessTokenCache does for tokens. get returns a key only while
 * AccessTokenCache holds a token for the same app key that does not report isFailure(), which ties
 * each session key to a live access token. put and remove write both layers.
 */
package com.taobao.wopccore.core;

import android.text.TextUtils;

import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.auth.model.WopcAccessToken;
import com.taobao.wopccore.service.IUserService;
import com.taobao.wopccore.utils.CacheUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * SessionKey 缓存
 *
 */
public class SessionKeyCache {

    private static Map<String,String> mSessionKeys = new HashMap<>();

    public static String get(String appKey) {
        String accessTokenKey = getAccessTokenKey(appKey);
        String sessionKey = mSessionKeys.get(accessTokenKey);

        // A memory miss or an empty string falls through to the persistent layer.
        if(TextUtils.isEmpty(sessionKey)) {
            sessionKey = (String) CacheUtils.getSecurityCache(accessTokenKey,String.class);
        }

        if(!TextUtils.isEmpty(sessionKey)) {
            // A key whose token is missing or reports failure comes back as null, but the stored
            // copies are not deleted here.
            WopcAccessToken token = AccessTokenCache.get(appKey);
            if(token == null || token.isFailure()) {
                sessionKey = null;
            }
        }

        // Only a checked, non-empty key is copied into memory, so later calls skip the persistent
        // read.
        if(!TextUtils.isEmpty(sessionKey)) {
            mSessionKeys.put(accessTokenKey, sessionKey);
        }
        return sessionKey;
    }

    public static void put(String appKey, String sessionKey) {
        String accessTokenKey = getAccessTokenKey(appKey);
        CacheUtils.putSecurityCache(accessTokenKey,sessionKey,0L);
        mSessionKeys.put(accessTokenKey, sessionKey);
    }

    public static void remove(String appKey) {
        String accessTokenKey = getAccessTokenKey(appKey);
        CacheUtils.cleanSecurityCache(accessTokenKey);
        mSessionKeys.remove(accessTokenKey);
    }

    private static String getAccessTokenKey(String appKey) {
        IUserService userService = WopcServiceManager.getService(IUserService.class);
        // User "u1" and app "k" give "u1_skey_k", compared with "u1_k" for the token.
        return userService.getUserId() + "_skey_" + appKey;
    }
}
