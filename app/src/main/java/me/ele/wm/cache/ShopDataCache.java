package me.ele.wm.cache;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.BaseApplication;
import me.ele.warlock.cache.MemoryCacheImpl;

/**
 * Keeps a shop's page data (such as its cart or header) in the app's memory cache, in the group
 * "WMShopData_" + name under the shop's id.
 */
public final class ShopDataCache {

    static final String GROUP_PREFIX = "WMShopData_";

    private ShopDataCache() {
    }

    public static void put(String shopId, String name, JSONObject data) {
        MemoryCacheImpl memoryCache = BaseApplication.getInstance(MemoryCacheImpl.class);
        if (memoryCache == null || shopId == null || name == null || data == null) {
            return;
        }
        memoryCache.put(GROUP_PREFIX + name, shopId, data);
    }
}
