/*
 * Reports list items as they become visible, sending a tracking event only for entries not in the
 * previous batch. Callers pass a map of item keys to list positions plus a list id. exposeItems
 * drops the remembered batch when the list id object changes, then reports the difference through
 * reportExposure. After that it replaces the remembered batch with the new map. ItemKey equality
 * uses only the id, so the diff compares id and position; toItemKey and collectTagBizCodes derive
 * keys and tag codes from home shop entries.
 */
package me.ele.shopping.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLogInitializer;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.biz.model.ShopTag2;
import me.ele.shopping.vo.home.HomeShop;

public class ExposureTracker {
    private static final boolean debug = false;
    /**
     * Last batch passed to exposeItems, kept in insertion order; it is the baseline that stops an
     * unchanged item at an unchanged position from being reported twice.
     */
    private final Map<ItemKey, Integer> exposedItems = new LinkedHashMap<>();
    private Activity activity;
    /**
     * Identity of the list whose batch is held in exposedItems; exposeItems compares it by
     * reference, not by UUID value.
     */
    private UUID listId;

    public ExposureTracker(Activity activity) {
        this.activity = activity;
    }

    /**
     * The diff in reportExposure must run against the previous batch before exposedItems is
     * overwritten; swapping these steps would report nothing after the first call. A null items
     * map leaves the baseline empty, so the next batch is reported in full.
     */
    public void exposeItems(Map<ItemKey, Integer> items, UUID listId, int from,
                            String sortType, String pageTitle, String title, String rankId) {
        // A different UUID object drops the baseline, so every item of the new list counts as new.
        if (this.listId != listId) {
            exposedItems.clear();
            this.listId = listId;
        }

        reportExposure(items, from, sortType, rankId, title, pageTitle);

        // The baseline becomes exactly the new batch, not a union of batches, so an item that
        // leaves the batch and later returns is reported again.
        exposedItems.clear();

        if (items != null) {
            exposedItems.putAll(items);
        }
    }

    public void exposeItemsWithoutPageTitle(Map<ItemKey, Integer> items, UUID listId, int from,
                                            String sortType, String title, String rankId) {
        // An empty page title sends reportExposure down the branch that falls back to the activity
        // title.
        exposeItems(items, listId, from, sortType, "", title, rankId);
    }

    private void reportExposure(Map<ItemKey, Integer> items, int from, String sortType,
                                String rankId, String title, String pageTitle) {
        // Builds one event from the new entries only; nothing is sent when none remain or no
        // activity is held.
        items = diffWithExposed(items);

        if (CollectionUtils2.isMapEmpty(items) || activity == null) {
            return;
        }

        final JSONArray restaurants = new JSONArray();
        for (Map.Entry<ItemKey, Integer> entry : items.entrySet()) {
            // Each entry becomes one object in restaurants with its position and the key's fields;
            // an entry that throws while being built is skipped rather than aborting the batch.
            try {
                ExposureTracker.ItemKey key = entry.getKey();
                JSONObject object = new JSONObject();

                object.put("id", key.id);
                object.put("index", entry.getValue());
                object.put("type", key.type);
                object.put("shop_type", key.shopType);
                object.put("content", key.content);
                object.put("dish_id", key.dishId);

                restaurants.add(object);
            } catch (Exception e) {
                if (TLogInitializer.getInstance().isDebugable()) {
                    e.printStackTrace();
                }
            }
        }

        Map<String, Object> args = new LinkedHashMap<>();
        args.put("list_id", listId.toString());
        args.put("rank_id", rankId);
        args.put("from", from);
        args.put("sort_type", sortType);
        // Without an explicit page title the activity title is used, but a title equal to the app
        // name is sent as an empty string.
        if (StringUtils2.isEmpty(pageTitle)) {
            args.put("page_title",
                    activity.getString(R.string.app_name).equals(activity.getTitle())
                            ? "" : activity.getTitle());
        } else {
            args.put("page_title", pageTitle);
        }

        // The title key is left out of the map entirely when empty, rather than sent blank.
        if (!TextUtils.isEmpty(title)) {
            args.put("title", title);
        }

        args.put("restaurants", restaurants);
        EventTracker2.trackPageEventWithMap(activity, 1643, args);
    }

    private Map<ItemKey, Integer> diffWithExposed(Map<ItemKey, Integer> items) {
        // Map.Entry equality compares both key and value, and ItemKey compares only id, so an
        // entry is dropped only when the same id sits at the same position. Example: baseline
        // {A=0, B=1} and new {A=0, B=2, C=3} give {B=2, C=3}. The removal runs on a copy, so the
        // caller's map keeps all its entries.
        if (CollectionUtils2.isMapEmpty(exposedItems) || CollectionUtils2.isMapEmpty(items)) {
            return items;
        }
        // keep only the entries that were not exposed yet
        Map<ItemKey, Integer> copy = new LinkedHashMap<>(items);
        copy.entrySet().removeAll(exposedItems.entrySet());
        return copy;
    }

    public static ItemKey toItemKey(Object item) {
        // Only a HomeShop yields a key; any other object, including null, returns null. The type
        // field carries "1" when the shop has bidding and "0" otherwise, and dishId stays null.
        if (item instanceof HomeShop) {
            HomeShop shop = (HomeShop) item;
            String id = shop.getShopId();
            String hasActivity = shop.hasBidding() ? "1" : "0";
            String content = shop.getRecommendText();
            String shopType = shop.getLabel();
            return new ItemKey(id, hasActivity, shopType, content, null);
        }
        return null;
    }

    @NonNull
    public static HashSet<String> collectTagBizCodes(HomeShop shop) {
        // Collects the distinct non-empty biz codes of the shop's support tags; a shop with no
        // tags gives an empty set, never null.
        HashSet<String> bizCodes = new HashSet<>();
        List<ShopTag2> showTags = shop.getSupportTags();
        if (showTags != null && showTags.size() > 0) {
            for (ShopTag2 tag : showTags) {
                String bizCode = tag.getBizCode();
                if (!TextUtils.isEmpty(bizCode)) {
                    bizCodes.add(bizCode);
                }
            }
        }
        return bizCodes;
    }

    /**
     * Identity is the id alone: two keys with the same id are equal even if type, shop type,
     * content or dish id differ. The constructor maps a null id to an empty string so equals and
     * hashCode never dereference null.
     */
    public static class ItemKey {
        private String id = "";
        private String type;
        private String shopType;
        private String content;
        private String dishId;

        public ItemKey(String id, String type, String shopType, String content, String dishId) {
            this.id = id == null ? "" : id;
            this.type = type;
            this.shopType = shopType;
            this.content = content;
            this.dishId = dishId;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof ItemKey && ((ItemKey) o).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }
}
