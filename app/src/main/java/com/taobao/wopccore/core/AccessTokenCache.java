/*
 * Caches access tokens per user and app key in two layers, a process map in front of CacheUtils'
 * security cache. get reads memory first and falls back to the persistent layer, while put and
 * remove write both layers. All three use the key userId + "_" + appKey, so the logged-in user is
 * part of every lookup.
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
 * accessToken缓存
 *
 */
public class AccessTokenCache {
    private static Map<String, WopcAccessToken> mAccessTokens = new HashMap<>();

    public static WopcAccessToken get(String appKey) {
        String accessTokenKey = getAccessTokenKey(appKey);
        WopcAccessToken accessToken = mAccessTokens.get(accessTokenKey);
        // A memory entry with an empty accessToken also triggers a reload. If the persistent layer
        // then returns null, the method returns null rather than the empty entry.
        if(accessToken == null || TextUtils.isEmpty(accessToken.accessToken)) {
            accessToken = (WopcAccessToken) CacheUtils.getSecurityCache(accessTokenKey, WopcAccessToken.class);
            if(accessToken != null) {
                mAccessTokens.put(accessTokenKey, accessToken);
            }
        }
        return accessToken;
    }

    public static void put(String appKey, WopcAccessToken token) {
        String accessTokenKey = getAccessTokenKey(appKey);
        CacheUtils.putSecurityCache(accessTokenKey, token, 0L);
        mAccessTokens.put(accessTokenKey, token);
    }

    public static void remove(String appKey) {
        String accessTokenKey = getAccessTokenKey(appKey);
        CacheUtils.cleanSecurityCache(accessTokenKey);
        mAccessTokens.remove(accessTokenKey);
    }

    private static String getAccessTokenKey(String appKey) {
        IUserService userService = WopcServiceManager.getService(IUserService.class);
        // For user "u1" and app key "k" the key is "u1_k". It is built again on each call, so it
        // follows the current user.
        return userService.getUserId() + "_" + appKey;
    }
}
