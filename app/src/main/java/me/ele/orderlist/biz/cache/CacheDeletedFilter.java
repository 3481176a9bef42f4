/*
 * Builds a copy of a cached item list that leaves out every item whose order id equals the id
 * given at construction. filterItems keeps readable JSON objects in their original order and drops
 * matches found by isDeleted. It also drops entries that are not JSON objects. Items with no
 * fields object cannot match, so they are kept.
 */
package me.ele.orderlist.biz.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.orderlist.biz.OrderTypeUtils;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;

public final class CacheDeletedFilter implements OrderListCacheFilter.ItemsFilter {

    private static final String TAG = "OlCacheItemsFilterOnDeleted";
    private static final boolean ENABLED = true;
    @NonNull
    private final String orderId;

    /**
     * The id is held for the filter's lifetime and compared by exact string equality against each
     * item's order id.
     */
    public CacheDeletedFilter(@NonNull final String orderId) {
        this.orderId = orderId;
    }

    @Nullable
    @Override
    public JSONArray filterItems(@NonNull final JSONArray items) {
        final int size = items.size();
        final JSONArray resultItems = new JSONArray();
        for (int index = 0; index < size; index++) {
            final JSONObject item = JsonUtils2.getJSONObjectAt(items, index);
            if (item == null) {
                log("---[filter]---item-is-null---");
                continue;
            }
            // Every matching item is removed, so duplicates of the same order id all disappear in
            // one pass.
            if (isDeleted(item, orderId)) {
                log("---[filter]---hasDeleted---");
                log("---[filter]---orderId------" + orderId);
                continue;
            }
            resultItems.add(item);
        }
        return resultItems;
    }

    private static boolean isDeleted(@NonNull final JSONObject item, @NonNull final String orderId) {
        final JSONObject fields = JsonUtils2.getJSONObject(item, "fields");
        if (fields == null) {
            log("---[filterItem]---fields-is-null---");
            return false;
        }
        // equals is called on the non-null constructor argument, so an item whose order id is
        // missing or null simply does not match and causes no exception.
        return orderId.equals(OrderTypeUtils.getOrderId(fields));
    }

    private static void log(@NonNull final String message) {
        if (ENABLED) {
            LogUtils2.logWarn(TAG, message);
        }
    }

}
