/*
 * Stamps each cached item with an expiration time under "__cache_meta_write__" in its fields
 * before the item is written; ReadItemsFilter later compares that time against the clock.
 * filterItem picks, per item, which duration from OrderListCacheConfig applies. buildMeta adds
 * that duration to the current time, and CacheWriteMeta serialises the result. Items are changed
 * in place and collected into a new array, with null entries left out.
 */
package me.ele.orderlist.biz.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.orderlist.biz.OrderTypeChecker;
import me.ele.orderlist.util.JsonUtils2;
import me.ele.orderlist.util.LogUtils2;

public final class WriteItemsFilter implements CacheFilter.ItemsFilter {

    private static final String TAG = "OlCacheItemsFilterBeforeWrite";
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
            recycleItemsStatus.add(filterItem(item));
        }
        return recycleItemsStatus;
    }

    @NonNull
    private static JSONObject filterItem(@NonNull JSONObject item) {
        JSONObject fields = JsonUtils2.getJsonObject(item, "fields");
        // An item without "fields" is kept as it is, with no meta.
        if (fields == null) {
            logWarn("---[filterItem]---fields-is-null---");
            return item;
        }

        // Self-fetch orders are stamped only when OrderTypeChecker reports them as cacheable, and
        // then always with the self-fetch duration. Non-cacheable ones are kept without any meta.
        if (OrderTypeChecker.isSelfFetchOrder(fields)) {
            if (!OrderTypeChecker.isCacheable(fields)) {
                return item;
            } else {
                JSONObject meta = buildSelfFetchMeta(fields);
                if (meta == null) {
                    return item;
                }
                fields.put("__cache_meta_write__", meta);
                item.put("fields", fields);
                return item;
            }
        } else {
            // Other orders still get the self-fetch duration when useSelfFetchDuration says so;
            // otherwise they get the duration for other order types.
            JSONObject meta = buildMetaForItem(fields);
            if (meta == null) {
                return item;
            }

            fields.put("__cache_meta_write__", meta);
            item.put("fields", fields);
            return item;
        }
    }

    @Nullable
    private static JSONObject buildSelfFetchMeta(@NonNull JSONObject fields) {
        OrderListCacheConfig config = OrderListCacheConfig.getInstance();
        long mapDuration = config.getMapDurationThresholdSelfFetch();
        return buildMeta(mapDuration);
    }

    @Nullable
    private static JSONObject buildMetaForItem(@NonNull JSONObject fields) {
        OrderListCacheConfig config = OrderListCacheConfig.getInstance();
        long mapDuration = OrderTypeChecker.useSelfFetchDuration(fields) ? config.getMapDurationThresholdSelfFetch() : config.getMapDurationThresholdOthers();
        return buildMeta(mapDuration);
    }

    @NonNull
    private static JSONObject buildMeta(long mapDuration) {
        // Example: a duration of 600,000 ms at now 1,000,000 gives an expiration of 1,600,000, an
        // absolute time in milliseconds since the epoch.
        long expiration = System.currentTimeMillis() + mapDuration;
        CacheWriteMeta cacheWriteMeta = new CacheWriteMeta(new CacheWriteMeta.WriteExpirationMeta(expiration));
        return CacheWriteMeta.toJson(cacheWriteMeta);
    }

    private static void logWarn(@NonNull String message) {
        if (logEnabled) {
            LogUtils2.warn(TAG, message);
        }
    }
}
