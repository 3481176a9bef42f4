package me.ele.wm.cache;

import com.alibaba.fastjson.JSONObject;

/**
 * Saves a shop's page data into ShopDataCache.
 */
public final class ShopDataStore {

    private ShopDataStore() {
    }

    public static void save(String shopId, String name, JSONObject data) {
        ShopDataCache.put(shopId, name, data);
    }
}
