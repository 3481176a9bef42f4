/*
 * Implements the ItemsFilter used on cached order lists. It copies each item into a new array,
 * skipping entries that JsonUtils2 returns as null. Every item whose fields carry write metadata
 * with a map entry gets a read-time visibility flag, stored under __cache_meta_read__. Items
 * lacking fields or that metadata pass through unchanged.
 */
package me.ele.orderlist.biz.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;

public final class OrderListCacheItemsFilter implements OrderListCacheFilter.ItemsFilter {

    @Override
    @Nullable
    public JSONArray filterItems(@NonNull JSONArray items) {
        int size = items.size();
        JSONArray r = new JSONArray();
        for (int i = 0; i < size; i++) {
            JSONObject item = JsonUtils2.getJSONObjectAt(items, i);
            if (item == null) {
                logError("---[filter]---item-is-null---");
                continue;
            }
            r.add(filterItem(item));
        }
        return r;
    }

    @NonNull
    private static JSONObject filterItem(@NonNull JSONObject item) {
        JSONObject data = JsonUtils2.getJSONObject(item, "fields");
        if (data == null) {
            logError("---[filterItem]---fields-is-null---");
            return item;
        }

        // Parsing is delegated to CacheWriteMeta; a null result or a null map skips the tagging
        // and keeps the item as it was.
        CacheWriteMeta writeMeta = CacheWriteMeta.parse(data);
        if (writeMeta == null) return item;
        if (writeMeta.map == null) return item;

        CacheReadMeta readMeta = new CacheReadMeta(
                new CacheReadMeta.ReadVisibilityMeta(
                        isExpired(writeMeta.map)));

        data.put("__cache_meta_read__", CacheReadMeta.toJson(readMeta));
        item.put("fields", data);
        return item;
    }

    private static boolean isExpired(@NonNull CacheWriteMeta.WriteExpirationMeta expiration) {
        // A negative expiration yields true. Otherwise the result is true while the current time
        // is still before expiration: expiration 1000 with the time at 500 gives true, and with
        // the time at 1500 gives false.
        if (expiration.expiration < 0L) return true;
        else return System.currentTimeMillis() < expiration.expiration;
    }

    /* log */

    private static final String TAG = "OlCacheItemsFilterAfterRead";
    private static final boolean DEBUG = true;

    private static void logError(@NonNull String msg) {
        LogUtils2.logWarn(TAG, msg);
    }

}
