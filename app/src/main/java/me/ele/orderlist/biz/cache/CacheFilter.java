/*
 * Narrows a cached page response to the order_list_agent block and runs a caller-supplied
 * ItemsFilter over that block's items array, writing the result back into the same response.
 * filter checks the page data and its map, filterPageData looks up the agent entry, and
 * filterBizData swaps the items array. Each step edits the objects it is given rather than
 * building new ones. A missing page data, data map or agent block makes filter return null, while
 * a block without fields or items passes through unchanged.
 */
package me.ele.orderlist.biz.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;

import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.model.BlockPayload;
import me.ele.orderlist.util.JsonUtils2;
import me.ele.orderlist.util.LogUtils2;

public final class CacheFilter {

    private static final String TAG = "OlCacheFilter";
    private static final boolean logEnabled = true;

    private static final String BIZ_AGENT_KEY = "order_list_agent";

    /**
     * Implementations receive a non-null items array and return its replacement; whatever they
     * return, null included, is stored under items without a check.
     */
    public interface ItemsFilter {
        @Nullable
        JSONArray filter(@NonNull JSONArray items);
    }

    private CacheFilter() {
    }

    @Nullable
    public static PageResponse filter(@NonNull PageResponse response, @NonNull ItemsFilter itemsFilter) {
        if (response.pageData == null) {
            logWarn("---[filter]---data.pageProtocolPO-is-null---");
            return null;
        }

        if (response.pageData.data == null) {
            logWarn("---[filter]---data.pageProtocolPO.data-is-null---");
            return null;
        }

        // filterPageData returns either null or the very map it was given, so the assignment below
        // re-stores the same reference.
        Map<String, BlockPayload> filteredPageData = filterPageData(response.pageData.data, itemsFilter);
        if (filteredPageData == null) {
            logWarn("---[filter]---filteredPageData-is-null---");
            return null;
        }

        response.pageData.data = filteredPageData;
        return response;
    }

    @Nullable
    private static Map<String, BlockPayload> filterPageData(@NonNull Map<String, BlockPayload> pageData, @NonNull ItemsFilter itemsFilter) {
        BlockPayload bizData = pageData.get(BIZ_AGENT_KEY);
        if (bizData == null) {
            logWarn("---[filterPageData]---bizData-is-null---");
            return null;
        }

        // filterBizData returns the block it was given on every path, so this put re-stores the
        // same reference under the agent key.
        bizData = filterBizData(bizData, itemsFilter);
        pageData.put(BIZ_AGENT_KEY, bizData);
        return pageData;
    }

    @NonNull
    private static BlockPayload filterBizData(@NonNull BlockPayload bizData, @NonNull ItemsFilter itemsFilter) {
        if (bizData.fields == null) {
            logWarn("---[filterBizData]---bizData.data-is-null---");
            return bizData;
        }

        // A missing or non-array items value leaves the block as it was rather than failing the
        // whole response.
        JSONArray items = JsonUtils2.getJsonArray(bizData.fields, "items");
        if (items == null) {
            return bizData;
        }

        JSONArray filteredItems = itemsFilter.filter(items);
        bizData.fields.put("items", filteredItems);
        return bizData;
    }

    private static void logWarn(@NonNull String message) {
        if (logEnabled) {
            LogUtils2.warn(TAG, message);
        }
    }
}
