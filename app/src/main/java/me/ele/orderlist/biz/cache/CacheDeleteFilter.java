/*
 * Builds a new array of cached order-list items with every item whose "fields" object carries the
 * given order id left out. filterItems walks the input once and also drops entries that are not
 * JSON objects. It asks isDeletedOrder to compare ids. Items that have no "fields" object or no
 * order id are kept.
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
 * 删除订单时的缓存列表项过滤器.
 */
public final class CacheDeleteFilter implements OrderListCacheFilter.ItemsFilter {

    private static final String TAG = "OlCacheItemsFilterOnDeleted";
    private static final boolean enabled = true;

    @NonNull
    private final String orderId;


    public CacheDeleteFilter(@NonNull String orderId) {
        this.orderId = orderId;
    }

    @Nullable
    @Override
    public JSONArray filterItems(@NonNull JSONArray items) {
        final int size = items.size();
        final JSONArray filteredItems = new JSONArray();

        // All matches are skipped, not just the first, so duplicate entries for the same order all
        // leave the list.
        for (int i = 0; i < size; i++) {
            final JSONObject item = JsonUtils2.getJsonObjectAt(items, i);
            if (null == item) {
                log("---[filter]---item-is-null---");
                continue;
            }

            if (isDeletedOrder(item, orderId)) {
                log("---[filter]---hasDeleted---");
                log("---[filter]---orderId------" + orderId);
                continue;   // 目标订单已删除, 移除
            }

            filteredItems.add(item);
        }

        return filteredItems;
    }

    @NonNull
    private static boolean isDeletedOrder(@NonNull JSONObject item, @NonNull String orderId) {
        final JSONObject fields = JsonUtils2.getJsonObject(item, "fields");
        // An item without "fields" is not treated as a match, so it stays in the result.
        if (null == fields) {
            log("---[filterItem]---fields-is-null---");
            return false;
        }

        final String thisOrderId = OrderUtils2.getOrderId(fields);

        // This comparison is called on the non-null target id, so a missing id in the item is
        // simply unequal and the item is kept.
        return orderId.equals(thisOrderId);
    }

    private static void log(@NonNull String text) {
        LogUtils2.warn(TAG, text);
    }
}
