/*
 * Keeps store config JSON in a static HashMap keyed by globalConfig.encryptStoreId.
 * cacheStoreConfig fills it and removeStoreConfig empties it per store. isNewCardStyle reads one
 * flag from it. Entries stay for the whole process until removed.
 */
package me.ele.shopdetailv2.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存商家的配置信息，以加密的商家 id 为键
 */
public class StoreConfigCache {
    private static final Map<String, JSONObject> cache = new HashMap<>();

    public static void cacheStoreConfig(JSONObject config) {
        if (config == null) {
            return;
        }

        JSONObject globalConfig = config.getJSONObject("globalConfig");
        if (globalConfig == null) {
            return;
        }

        String encryptedId = globalConfig.getString("encryptStoreId");
        if (!TextUtils.isEmpty(encryptedId)) {
            // A later config with the same id replaces the earlier one. Configs without
            // globalConfig or with an empty id are dropped without notice.
            cache.put(encryptedId, config);
        }
    }

    public static void removeStoreConfig(String encryptedId) {
        cache.remove(encryptedId);
    }

    public static boolean isNewCardStyle(String encryptedId) {
        if (TextUtils.isEmpty(encryptedId)) {
            return false;
        }

        JSONObject storeConfig = cache.get(encryptedId);
        if (storeConfig == null) {
            return false;
        }

        // getBooleanValue gives false when isNewCardStyle is absent.
        return storeConfig.getBooleanValue("isNewCardStyle");
    }
}
