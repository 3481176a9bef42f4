/*
 * Prepares order-list items before they are cached. It drops entries that are not JSON objects and
 * entries whose "fields" lack an order id. It passes through items with no "fields" and orders
 * that OrderUtils2.isKbDish rejects. The remaining orders get an expiration meta under
 * CacheWriteMeta.KEY. filterItems drives the loop, filterItem decides per item, and buildWriteMeta
 * takes the duration from CacheConfig and hands it to makeWriteMeta.
 */
package me.ele.orderlist.biz.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.orderlist.biz.OrderUtils2;
import me.ele.orderlist.util.JsonUtils2;
import me.ele.orderlist.util.LogUtils2;

/**
 * 写入缓存前的列表项过滤器.
 */
public final class CacheWriteFilter implements OrderListCacheFilter.ItemsFilter {

    private static final String TAG = "OlCacheItemsFilterBeforeWrite";
    private static final boolean enabled = true;


    @Nullable
    @Override
    public JSONArray filterItems(@NonNull JSONArray items) {
        final int size = items.size();
        final JSONArray filteredItems = new JSONArray();

        for (int i = 0; i < size; i++) {
            final JSONObject item = JsonUtils2.getJsonObjectAt(items, i);
            if (null == item) {
                log("---[filter]---item-is-null---");
                continue;
            }

            final JSONObject filteredItem = filterItem(item);
            if (null == filteredItem) {
                log("---[filter]---filteredItem-is-null---");
                continue;
            }

            filteredItems.add(filteredItem);
        }

        return filteredItems;
    }

    private static JSONObject filterItem(@NonNull JSONObject item) {
        final JSONObject fields = JsonUtils2.getJsonObject(item, "fields");
        if (null == fields) {
            log("---[filterItem]---fields-is-null---");
            // A missing "fields" keeps the item unchanged. This differs from a missing order id,
            // which removes it.
            return item;
        }

        if (!OrderUtils2.hasOrderId(fields)) {
            log("---[filterItem]---fields-is-not-order---");
            return null; // 不是订单, 过滤掉
        }

        if (!OrderUtils2.isKbDish(fields)) {
            return item;    // 订单非餐饮, 忽略
        }

        // 添加额外的缓存元数据
        JSONObject meta = buildWriteMeta(fields);
        if (null == meta) {
            return item;
        }

        // The meta is written into the existing fields object, so the input item is modified in
        // place and the same object is added to the result.
        fields.put(CacheWriteMeta.KEY, meta);
        item.put("fields", fields);

        return item;
    }

    /**
     * 生成写入缓存的元数据, 标记过期时间.
     */
    @Nullable
    private static JSONObject buildWriteMeta(@NonNull JSONObject fields) {
        return makeWriteMeta(CacheConfig.getInstance().getSelfFetchDurationMillis());
    }

    @NonNull
    private static JSONObject makeWriteMeta(long durationMillis) {
        final long stamp = System.currentTimeMillis();
        // The expiration is absolute wall-clock milliseconds: a stamp of 1,000,000 with a duration
        // of 600,000 gives 1,600,000.
        final long expiration = stamp + durationMillis;

        final CacheWriteMeta.WriteExpirationMeta meta = new CacheWriteMeta.WriteExpirationMeta(expiration);
        final CacheWriteMeta writeMeta = new CacheWriteMeta(meta);
        return CacheWriteMeta.toJson(writeMeta);
    }

    private static void log(@NonNull String text) {
        LogUtils2.warn(TAG, text);
    }
}
