/*
 * Rebuilds a cached items array, tagging each item that carries write metadata with read metadata
 * recording the result of the expiration check. filter copies non-null items into a new array in
 * order. For each item, filterItem parses CacheWriteMeta from its fields. When both that meta and
 * its expiration map exist, filterItem stores a CacheReadMeta under __cache_meta_read__; other
 * items pass through untouched.
 */
package me.ele.orderlist.biz.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.orderlist.util.JsonUtils2;
import me.ele.orderlist.util.LogUtils2;

public final class ReadItemsFilter implements CacheFilter.ItemsFilter {

    private static final String TAG = "OlCacheItemsFilterAfterRead";
    private static final boolean logEnabled = true;

    @Nullable
    @Override
    public JSONArray filter(@NonNull JSONArray items) {
        int size = items.size();
        JSONArray recycleItemsStatus = new JSONArray();
        for (int i = 0; i < size; i++) {
            JSONObject item = JsonUtils2.getJsonObjectAt(items, i);
            if (item == null) {
                logWarn("---[filter]---item-is-null---");
                continue;
            }
            // Items are added even when filterItem leaves them unchanged, so only null entries
            // shrink the array.
            recycleItemsStatus.add(filterItem(item));
        }
        return recycleItemsStatus;
    }

    @NonNull
    private static JSONObject filterItem(@NonNull JSONObject item) {
        JSONObject fields = JsonUtils2.getJsonObject(item, "fields");
        if (fields == null) {
            logWarn("---[filterItem]---fields-is-null---");
            return item;
        }

        CacheWriteMeta cacheWriteMeta = CacheWriteMeta.parse(fields);
        if (cacheWriteMeta == null) {
            return item;
        }

        if (cacheWriteMeta.map == null) {
            return item;
        }

        // The boolean feeds ReadVisibilityMeta directly, so its meaning follows the comment on
        // isExpired.
        boolean expired = isExpired(cacheWriteMeta.map);
        CacheReadMeta cacheReadMeta = new CacheReadMeta(new CacheReadMeta.ReadVisibilityMeta(expired));
        fields.put("__cache_meta_read__", CacheReadMeta.toJson(cacheReadMeta));
        item.put("fields", fields);
        return item;
    }

    // 返回 true 表示缓存仍在有效期内
    private static boolean isExpired(@NonNull CacheWriteMeta.WriteExpirationMeta map) {
        // A negative expiration yields true without reading the clock; otherwise, with expiration
        // 5000, a current time of 4999 gives true and 5000 gives false.
        if (map.expiration < 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        return now < map.expiration;
    }

    private static void logWarn(@NonNull String message) {
        if (logEnabled) {
            LogUtils2.warn(TAG, message);
        }
    }
}
