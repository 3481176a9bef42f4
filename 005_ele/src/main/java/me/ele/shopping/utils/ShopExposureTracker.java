/*
 * Reports which shops in a list were exposed, as tracking event 1643. Each call sends only the
 * items that the previous call for the same list did not already report at the same index.
 * exposedItems holds the last map passed in, and a different list id clears it. A send turns the
 * new items into a JSON array, adds list, ranking, sort and page parameters plus any extras, then
 * tracks them against the activity. toExposureItem makes the keys that callers put in the map.
 */
package me.ele.shopping.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.CollectionUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.RestaurantListItem;
import me.ele.shopping.biz.model.Shop2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopExposureTracker {

    private static final boolean DEBUG = false;

    private Activity activity;
    /**
     * Maps each item to its index from the previous call, in insertion order. The whole map is
     * replaced on every call.
     */
    private final Map<ExposureItem, Integer> exposedItems = new LinkedHashMap<>();
    private UUID listId;
    private ExtraParamsProvider extraProvider;

    public void setExtraProvider(ExtraParamsProvider provider) {
        this.extraProvider = provider;
    }

    public ShopExposureTracker(Activity activity) {
        this.activity = activity;
    }

    public void trackExposure(Map<ExposureItem, Integer> exposureItems, UUID listId, int from, String exposureSortType, String pageTitle,
                              String quickMark, String bidInfoListId) {
        // List ids are compared by reference, so an equal UUID held in a different object also
        // resets the history.
        if (this.listId != listId) {
            exposedItems.clear();
            this.listId = listId;
        }
        sendTrackEvent(exposureItems, from, exposureSortType, bidInfoListId, quickMark, pageTitle);
        // The history becomes the full current map, not only what was sent. An item missing from
        // this call and shown again later is reported again.
        exposedItems.clear();
        if (exposureItems != null) {
            exposedItems.putAll(exposureItems);
        }
    }

    public void trackExposure(Map<ExposureItem, Integer> exposureItems, UUID listId, int from, String exposureSortType, String quickMark, String bidInfoListId) {
        // An empty page title makes the send fall back to the activity title.
        trackExposure(exposureItems, listId, from, exposureSortType, "", quickMark, bidInfoListId);
    }

    private void sendTrackEvent(Map<ExposureItem, Integer> exposureItems,
            int from, String exposureSortType, String bidInfoListId,
            String quickMark, String pageTitle) {
        // Filtering happens first, so an empty result, or a missing activity, sends nothing.
        exposureItems = filterExposed(exposureItems);
        if (CollectionUtils.isEmpty(exposureItems) || activity == null) {
            return;
        }

        JSONArray array = new JSONArray();
        for (Map.Entry<ExposureItem, Integer> entry : exposureItems.entrySet()) {
            // An item whose JSON fails is printed and left out, and the remaining items are still
            // sent.
            try {
                ExposureItem eItem = entry.getKey();
                JSONObject item = new JSONObject();
                // org.json drops a key whose value is null, so a shop without a dish has no
                // dish_id field.
                item.put("id", eItem.id);
                item.put("index", entry.getValue());
                item.put("type", eItem.type);
                item.put("content", eItem.content);
                item.put("dish_id", eItem.dishId);
                array.put(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Map<String, Object> rawParams = new LinkedHashMap<>();
        rawParams.put("list_id", listId.toString());
        rawParams.put("rank_id", bidInfoListId);
        rawParams.put("from", from);
        rawParams.put("sort_type", exposureSortType);
        if (StringUtils2.isEmpty(pageTitle)) {
            // With no title passed, the activity title is used, unless it equals the app name, in
            // which case an empty title is sent.
            rawParams.put("page_title", activity.getString(R.string.app_name).equals(activity.getTitle()) ? "" : activity.getTitle());
        } else {
            rawParams.put("page_title", pageTitle);
        }
        if (!TextUtils.isEmpty(quickMark)) {
            // The "title" parameter carries quickMark and is included only when that value is
            // non-empty.
            rawParams.put("title", quickMark);
        }
        rawParams.put("restaurants", array.toString());
        if (this.extraProvider != null) {
            // Extras go in last and overwrite any earlier parameter that has the same key.
            rawParams.putAll(extraProvider.getExtraParams());
        }

        TrackUtils.track(activity, 1643, rawParams);
    }

    private void sendTrackEvent(Map<ExposureItem, Integer> exposureItems,
            int from, String exposureSortType, String bidInfoListId,
            String quickMark) {
        sendTrackEvent(exposureItems, from, exposureSortType, bidInfoListId, quickMark, "");
    }

    private Map<ExposureItem, Integer> filterExposed(Map<ExposureItem, Integer> target) {
        if (CollectionUtils.isEmpty(exposedItems) || CollectionUtils.isEmpty(target)) {
            return target;
        }
        // The target is copied so the caller's map is left unchanged.
        target = new LinkedHashMap<>(target);
        // Map entries compare by both key and value, and ExposureItem equality uses id only. An
        // entry is therefore removed only when the same shop id had the same index. With history
        // {A=0, B=1} and target {B=1, C=2, A=3}, both C and A are sent.
        target.entrySet().removeAll(exposedItems.entrySet());
        return target;
    }

    /**
     * A Shop2 gives an item with no dish id. A RestaurantListItem uses its shop and the id of its
     * first food, if it has any. Anything else yields null.
     */
    public static ExposureItem toExposureItem(Object target) {
        ExposureItem item = null;
        Shop2 shop;
        String dishId;
        if (target instanceof Shop2) {
            shop = (Shop2) target;
            dishId = null;
        } else if (target instanceof RestaurantListItem) {
            shop = ((RestaurantListItem) target).getShop();
            if (CollectionUtils.isNotEmpty(((RestaurantListItem) target).getFoods())) {
                dishId = ((RestaurantListItem) target).getFoods().get(0).getId();
            } else {
                dishId = null;
            }
        } else {
            return item;
        }
        // type is "1" for a bidding shop and "0" otherwise, and content is the shop's recommend
        // track.
        item = new ExposureItem(shop.getId(), shop.hasBidding() ? "1" : "0", shop.getRecommendTrack(), dishId);
        return item;
    }

    /**
     * These are the keys of exposure maps. equals and hashCode use only id, so two items for the
     * same shop count as one key whatever their other fields hold.
     */
    public static class ExposureItem {
        private String id;
        private String type;

        private String dishId;
        private String content;

        public ExposureItem(String id, String type, String content, String dishId) {
            this.id = id;
            this.type = type;
            this.dishId = dishId;
            this.content = content;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof ExposureItem && ((ExposureItem) obj).id.equals(this.id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }
    }

    public interface ExposureListener {
        void onExposed(ExposureItem restaurant, int index, String shopName);

        void onReset();
    }

    /**
     * Supplies parameters that are merged into every event after the built-in ones.
     */
    public interface ExtraParamsProvider {
        Map<String, Object> getExtraParams();
    }
}
