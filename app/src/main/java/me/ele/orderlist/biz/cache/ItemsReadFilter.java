/*
 * Read-side filter for cached order-list items: it walks the items array and, for every item whose
 * "fields" carry write-time expiration metadata, attaches a read-time visibility flag under
 * "__cache_meta_read__". Item objects are changed in place and gathered into a new array, while
 * entries that come back null are logged and dropped.
 */
package me.ele.orderlist.biz.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orderlist.util.JsonUtils2;
import me.ele.orderlist.util.LogUtils2;

/**
 * 在缓存数据读取时，用于对items单独过滤的处理
 */
public final class ItemsReadFilter implements OrderListCacheFilter.ItemsFilter {

    private static transient IpChange $ipChange;

    private static final String TAG = "OlCacheItemsFilterAfterRead";
    private static final boolean ENABLE_LOG = true;

    /**
     * The result is never null and may be shorter than the input: three entries with one null
     * yield two.
     */
    @Override
    @Nullable
    public JSONArray filterItems(@NonNull JSONArray items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11437")) {
            return (JSONArray) ipChange.ipc$dispatch("11437", new Object[]{this, items});
        }
        JSONArray result = new JSONArray();
        int size = items.size();
        for (int index = 0; index < size; index++) {
            JSONObject itemResponse = JsonUtils2.getJsonObjectAt(items, index);
            if (itemResponse == null) {
                logError("---[filter]---item-is-null---");
            } else {
                result.add(filterItem(itemResponse));
            }
        }
        return result;
    }

    @NonNull
    private static JSONObject filterItem(@NonNull JSONObject itemResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11451")) {
            return (JSONObject) ipChange.ipc$dispatch("11451", new Object[]{itemResponse});
        }
        JSONObject fields = JsonUtils2.getJsonObject(itemResponse, "fields");
        if (fields == null) {
            logError("---[filterItem]---fields-is-null---");
            return itemResponse;
        }

        // When parsing yields no write metadata, or the metadata has no map section, the item is
        // returned unchanged with no read metadata added.
        CacheWriteMeta writeMeta = CacheWriteMeta.parse(fields);
        if (writeMeta == null) {
            return itemResponse;
        }

        if (writeMeta.map == null) {
            return itemResponse;
        }

        // The visibility value comes from isExpired: with an expiration of 1,000 and a current
        // time of 900 it is true; at 1,200 it is false.
        fields.put("__cache_meta_read__", CacheReadMeta.toJson(
                new CacheReadMeta(new CacheReadMeta.ReadVisibilityMeta(isExpired(writeMeta.map)))));
        itemResponse.put("fields", fields);
        return itemResponse;
    }

    // 过期时间为负数或尚未到达时返回true
    private static boolean isExpired(@NonNull CacheWriteMeta.WriteExpirationMeta map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11424")) {
            return ((Boolean) ipChange.ipc$dispatch("11424", new Object[]{map})).booleanValue();
        } else if (map.expiration < 0) {
            return true;
        } else {
            return System.currentTimeMillis() < map.expiration;
        }
    }

    private static void logError(@NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11463")) {
            ipChange.ipc$dispatch("11463", new Object[]{msg});
        } else if (ENABLE_LOG) {
            LogUtils2.warn(TAG, msg);
        }
    }
}
