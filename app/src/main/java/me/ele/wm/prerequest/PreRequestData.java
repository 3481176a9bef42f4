package me.ele.wm.prerequest;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.wm.utils.ShopDetailPrefetchCache;

/**
 * Data requested ahead for a shop that the checkout's skeleton can show at once: the shop header
 * the shop page prefetched.
 */
public final class PreRequestData {

    private PreRequestData() {
    }

    /**
     * Null when nothing was prefetched for the shop or it is not an object.
     */
    @Nullable
    public static JSONObject get(String restaurantId) {
        Object header = ShopDetailPrefetchCache.getShopHeader(restaurantId);
        if (header == null) {
            return null;
        }
        Object json = header instanceof JSONObject ? header : JSON.toJSON(header);
        return json instanceof JSONObject ? (JSONObject) json : null;
    }
}
