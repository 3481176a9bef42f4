/*
 * Filters the order list items just before they are written to disk, keeping, dropping or stamping
 * each item. filterItems walks the array, skips entries that are not JSON objects, and hands each
 * object to filterItem. filterItem drops items whose fields carry no order id. It stamps items
 * that OrderTypeUtils.isKbDish accepts with a CacheWriteMeta holding an expiration time, computed
 * as the current time plus the configured self-fetch duration. filterItems returns a fresh array
 * and never returns null.
 */
package me.ele.orderlist.biz.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.orderlist.biz.OrderTypeUtils;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;

public final class CacheBeforeWriteFilter implements OrderListCacheFilter.ItemsFilter {

    private static final String TAG = "OlCacheItemsFilterBeforeWrite";
    private static final boolean ENABLED = true;

    @Nullable
    @Override
    public JSONArray filterItems(@NonNull final JSONArray items) {
        // Output order follows input order, and an empty input yields an empty array rather than
        // null.
        final int size = items.size();
        final JSONArray resultItems = new JSONArray();
        for (int index = 0; index < size; index++) {
            final JSONObject item = JsonUtils2.getJSONObjectAt(items, index);
            // Entries that cannot be read as JSON objects are left out of the result, not copied
            // through.
            if (item == null) {
                log("---[filter]---item-is-null---");
                continue;
            }
            final JSONObject filteredItem = filterItem(item);
            if (filteredItem != null) {
                resultItems.add(filteredItem);
                continue;
            }
            log("---[filter]---filteredItem-is-null---");
        }
        return resultItems;
    }

    @Nullable
    private static JSONObject filterItem(@NonNull final JSONObject item) {
        final JSONObject fields = JsonUtils2.getJSONObject(item, "fields");
        if (fields == null) {
            log("---[filterItem]---fields-is-null---");
            // Items with no fields object are kept unchanged, unlike items whose fields lack an
            // order id, which are dropped.
            return item;   // do nothing
        }
        if (!OrderTypeUtils.hasOrderId(fields)) {
            log("---[filterItem]---fields-is-not-order---");
            // Returning null is how filterItem tells filterItems to leave the item out of the
            // cached list.
            return null;
        }
        if (!OrderTypeUtils.isKbDish(fields)) {
            return item;   // no need to set meta
        }
        final JSONObject meta = createWriteMeta(fields);
        if (meta == null) {
            return item;   // do nothing
        }
        // The meta goes under CacheWriteMeta.KEY inside fields, and fields is then put back under
        // "fields" so the item holds the updated object.
        fields.put(CacheWriteMeta.KEY, meta);
        item.put("fields", fields);
        return item;
    }

    @Nullable
    private static JSONObject createWriteMeta(@NonNull final JSONObject fields) {
        final OrderListCacheConfig config = OrderListCacheConfig.getInstance();
        final long durationMillis = config.getMapDurationSelfFetchMillis();
        return createMeta(durationMillis);
    }

    @NonNull
    private static JSONObject createMeta(final long durationMillis) {
        final long currentTimeMillis = System.currentTimeMillis();
        // Example: a current time of 1,000,000 ms and a duration of 600,000 ms give an expiration
        // of 1,600,000 ms since the epoch.
        final long expiration = currentTimeMillis + durationMillis;
        final CacheWriteMeta writeMeta = new CacheWriteMeta(new CacheWriteMeta.WriteExpirationMeta(expiration));
        return CacheWriteMeta.toJson(writeMeta);
    }

    private static void log(@NonNull final String message) {
        if (ENABLED) {
            LogUtils2.logWarn(TAG, message);
        }
    }

}
