/*
 * Walks a PageResponse read from cache down to the block stored under order_list_agent. It
 * replaces that block's items array with the result of a caller-supplied ItemsFilter. The page is
 * changed in place and returned. A null data, a null inner data map or a missing block makes
 * filter return null, while a block without fields or items is returned untouched.
 */
package me.ele.orderlist.biz.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;

import me.ele.component.magex.context.BlockInfo;
import me.ele.component.magex.model.PageResponse;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;

public final class OrderListCacheFilter {

    private OrderListCacheFilter() {}

    @Nullable
    public static PageResponse filter(@NonNull PageResponse readPageData,
                                      @NonNull ItemsFilter itemsFilter) {
        if (readPageData.data == null) {
            logError("---[filter]---data.pageProtocolPO-is-null---");
            return null;
        }
        if (readPageData.data.data == null) {
            logError("---[filter]---data.pageProtocolPO.data-is-null---");
            return null;
        }
        Map<String, BlockInfo> filteredData = filterPageData(readPageData.data.data, itemsFilter);
        if (filteredData == null) {
            logError("---[filter]---filteredPageData-is-null---");
            return null;
        }
        readPageData.data.data = filteredData; // 实际并 没有变化。
        return readPageData;
    }

    @Nullable
    private static Map<String, BlockInfo> filterPageData(@NonNull Map<String, BlockInfo> pageData,
                                                         @NonNull ItemsFilter itemsFilter) {
        BlockInfo bizData = pageData.get(BIZ_KEY);
        if (bizData == null) {
            logError("---[filterPageData]---bizData-is-null---");
            return null;
        }
        // The put stores the same BlockInfo instance again, because filterBizData edits it in
        // place and returns it.
        pageData.put(BIZ_KEY, filterBizData(bizData, itemsFilter));
        return pageData;
    }

    @NonNull
    private static BlockInfo filterBizData(@NonNull BlockInfo bizData,
                                           @NonNull ItemsFilter itemsFilter) {

        if (bizData.fields == null) {
            logError("---[filterBizData]---bizData.data-is-null---");
            return bizData;
        }

        // A null from getJSONArray leaves the block unchanged rather than writing an items value.
        JSONArray items = JsonUtils2.getJSONArray(bizData.fields, "items");
        if (items == null) {
            return bizData;
        }

        JSONArray filteredItems = itemsFilter.filterItems(items);
        // A null result from filterItems is stored as the items value, replacing the old array.
        bizData.fields.put("items", filteredItems);
        return bizData;
    }

    /**
     * Implementations receive a non-null array and may return a new one; OrderListCacheItemsFilter
     * is one such implementation.
     */
    public interface ItemsFilter {

        @Nullable
        JSONArray filterItems(@NonNull JSONArray items);
    }

    /* log */

    private static final String TAG = "OlCacheFilter";
    private static final boolean DEBUG = true;

    private static void logError(@NonNull String msg) {
        LogUtils2.logWarn(TAG, msg);
    }

    /* data */
    private static final String BIZ_KEY = "order_list_agent";

}
