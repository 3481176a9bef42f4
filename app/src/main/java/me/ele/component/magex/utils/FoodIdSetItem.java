/*
 * Block data that compares equal to another such item when their "foods" arrays share any nonzero
 * itemId. Unlike the list-based variant, the ids are parsed once in the constructor into a hash
 * set, so each lookup during equals is a hash check. fromItems wraps each block that is not
 * already filterable and collects the results in a DedupList.
 */
package me.ele.component.magex.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.List;

import me.ele.component.magex.collection.DedupList;
import me.ele.component.magex.model.BlockData;

public class FoodIdSetItem extends BlockData implements FilterableItem {
    /**
     * Stays null when the fields lack a "foods" key, and then equals matches only the same
     * instance.
     */
    private HashSet<Long> foodIds;

    public static final String ITEM_ID_KEY = "itemId";

    private void loadFoodIds(JSONObject jsonObject) {
        if (jsonObject == null || !jsonObject.containsKey("foods")) {
            return;
        }

        // The set is created before parsing, so a parse failure leaves a partial or empty set
        // rather than null.
        foodIds = new HashSet<>();
        try {
            JSONArray foods = jsonObject.getJSONArray("foods");
            for (JSONObject foodObject : (Iterable<JSONObject>) (Iterable) foods) {
                Long itemId = foodObject.getLong(ITEM_ID_KEY);
                if (itemId != null && itemId != 0) {
                    foodIds.add(itemId);
                }
            }
        } catch (Exception ignore) {
        }
    }

    public FoodIdSetItem(String templateId, JSONObject jsonObject) {
        super(templateId, jsonObject);
        // Parsed once here, so later changes to the fields are not reflected in equality.
        loadFoodIds(jsonObject);
    }

    // 只要有共同的 itemId 即视为相等
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof FoodIdSetItem)) {
            return false;
        }

        FoodIdSetItem obj = (FoodIdSetItem) o;
        // Example: sets {5, 7} and {7, 9} share 7 and compare equal, while {5} and {9} do not.
        return hasCommonId(obj.foodIds, foodIds);
    }

    private boolean hasCommonId(HashSet<Long> foodIds1, HashSet<Long> foodIds2) {
        if (foodIds1 == null || foodIds1.isEmpty()) {
            return false;
        }

        if (foodIds2 == null || foodIds2.isEmpty()) {
            return false;
        }

        for (Long foodId1 : foodIds1) {
            if (foodIds2.contains(foodId1)) {
                return true;
            }
        }

        return false;
    }

    public static FoodIdSetItem fromItem(BlockData item) {
        if (item == null) {
            return null;
        }
        return new FoodIdSetItem(item.getTemplateId(), item.getFields());
    }

    @NonNull
    public static DedupList<BlockData> fromItems(List<BlockData> items) {
        DedupList<BlockData> idListItems = new DedupList<>();

        if (items == null) {
            return idListItems;
        }

        for (BlockData item : items) {
            BlockData foodIdListItem = null;

            // A filterable block is kept unchanged even when it is not a FoodIdSetItem; any other
            // block is wrapped, and null elements are skipped.
            if (item instanceof FilterableItem) {
                foodIdListItem = item;
            } else {
                foodIdListItem = fromItem(item);
            }

            if (foodIdListItem != null) {
                idListItems.add(foodIdListItem);
            }
        }

        return idListItems;
    }
}
