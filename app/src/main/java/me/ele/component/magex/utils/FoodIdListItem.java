/*
 * Wraps block data so that two items compare equal when their "foods" arrays share any nonzero
 * itemId, which lets filtering collections spot overlapping blocks. The ids are parsed again from
 * the fields on every equals call, not cached. fromItems turns a block list into a filterable list
 * and keeps blocks that already implement the filter interface as they are.
 */
package me.ele.component.magex.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex.model.BlockData;

public class FoodIdListItem extends BlockData implements FilterableItem {

    public static final String ITEM_ID_KEY = "itemId";


    /**
     * Collects the nonzero itemId values of the "foods" array. Any exception, such as a missing
     * array or a non-object element, ends parsing and returns the ids gathered up to that point,
     * possibly none.
     */
    private List<Long> loadItemIds() {
        List<Long> list = new ArrayList();
        try {
            JSONObject json = getFields();
            JSONArray foods = json.getJSONArray("foods");
            // The raw double cast lets the loop read elements as JSONObject; an element of another
            // type throws ClassCastException, which the catch absorbs.
            for (JSONObject obj : (Iterable<JSONObject>) (Iterable) foods) {
                Long itemId = obj.getLong(ITEM_ID_KEY);
                // A zero id counts as no id, so such entries can never make two items equal.
                if (itemId != null && itemId != 0) {
                    list.add(itemId);
                }
            }
        } catch (Exception ignore) {
        }
        return list;
    }

    public FoodIdListItem(String templateId, JSONObject jsonObject) {
        super(templateId, jsonObject);
    }

    // 只要有共同的 itemId 即视为相等
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FoodIdListItem)) {
            return false;
        }
        FoodIdListItem item = (FoodIdListItem) o;
        // Example: ids [1, 2] and [2, 3] share 2, so the items are equal; an item with no ids
        // equals only itself.
        return hasCommonId(item.loadItemIds(), loadItemIds());
    }

    private boolean hasCommonId(List<Long> itemIds1, List<Long> itemIds2) {
        if (itemIds1 == null || itemIds1.isEmpty()) {
            return false;
        }

        if (itemIds2 == null || itemIds2.isEmpty()) {
            return false;
        }

        for (Long itemId1 : itemIds1) {
            if (itemIds2.contains(itemId1)) {
                return true;
            }
        }

        return false;
    }

    public static FoodIdListItem fromItem(BlockData item) {
        if (item == null) {
            return null;
        }
        return new FoodIdListItem(item.getTemplateId(), item.getFields());
    }

    @NonNull
    public static FilterableItemList<FilterableItem> fromItems(List<BlockData> items) {
        FilterableItemList<FilterableItem> idListItems = new FilterableItemList<>();

        if (items == null) {
            return idListItems;
        }

        for (BlockData item : items) {
            FilterableItem foodIdListItem = null;

            // A block that already implements FilterableItem is kept as it is, so its own equals
            // decides matching; any other block is rewrapped with its template id and fields.
            if (item instanceof FilterableItem) {
                foodIdListItem = (FilterableItem) item;
            } else {
                foodIdListItem = fromItem(item);
            }

            // fromItem returns null only for a null element, so null entries in the input are
            // dropped.
            if (foodIdListItem != null) {
                idListItems.add(foodIdListItem);
            }
        }

        return idListItems;
    }
}
