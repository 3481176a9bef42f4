/*
 * Drops from a cached items array every entry whose fields carry the order id given at
 * construction, serving as an ItemsFilter for CacheFilter. filter builds a new array holding the
 * surviving items in their original order. Null entries are dropped and entries without fields are
 * kept.
 */
package me.ele.orderlist.biz.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.orderlist.biz.OrderTypeChecker;
import me.ele.orderlist.util.JsonUtils2;
import me.ele.orderlist.util.LogUtils2;

public final class DeletedItemsFilter implements CacheFilter.ItemsFilter {

    private static final String TAG = "OlCacheItemsFilterOnDeleted";
    private static final boolean logEnabled = true;

    @NonNull
    private final String orderId;

    public DeletedItemsFilter(@NonNull String orderId) {
        this.orderId = orderId;
    }

    @Nullable
    @Override
    public JSONArray filter(@NonNull JSONArray items) {
        // Example: items [A(order id 1), null, B(order id 2)] with orderId 2 yields [A], since the
        // null entry and B are both left out.
        int size = items.size();
        JSONArray recycleItemsStatus = new JSONArray();
        for (int i = 0; i < size; i++) {
            JSONObject item = JsonUtils2.getJsonObjectAt(items, i);
            if (item == null) {
                logWarn("---[filter]---item-is-null---");
            } else if (!isDeletedItem(item, orderId)) {
                recycleItemsStatus.add(item);
            } else {
                logWarn("---[filter]---hasDeleted---");
                logWarn("---[filter]---orderId------" + orderId);
            }
        }
        return recycleItemsStatus;
    }

    @NonNull
    private static boolean isDeletedItem(@NonNull JSONObject item, @NonNull String orderId) {
        JSONObject fields = JsonUtils2.getJsonObject(item, "fields");
        if (fields == null) {
            logWarn("---[filterItem]---fields-is-null---");
            return false;
        }

        // If getOrderId yields null, equals returns false and the item is kept.
        String cacheId = OrderTypeChecker.getOrderId(fields);
        return orderId.equals(cacheId);
    }

    private static void logWarn(@NonNull String message) {
        if (logEnabled) {
            LogUtils2.warn(TAG, message);
        }
    }
}
