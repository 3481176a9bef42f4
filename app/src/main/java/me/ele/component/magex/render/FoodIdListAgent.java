/*
 * Wraps template data as a sync item whose equality means the two share at least one food item id.
 * The ids are read from the "foods" array in the fields on every equals call, so they reflect the
 * fields as they are then. toFoodListAgents turns a list of templates into a UniqueFoodItemList.
 * That list then rejects any item equal to one already held, meaning one that shares a food id
 * with it.
 */
package me.ele.component.magex.render;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.component.magex.model.TemplateData;

public class FoodIdListAgent extends TemplateData implements SyncCallback {
    public static final String ITEM_ID_KEY = "itemId";

    /**
     * Collects each food's nonzero itemId in array order. Any exception, such as a missing "foods"
     * array or a non-object element, stops the scan and returns the ids gathered so far.
     */
    private List<Long> getItemIds() {
        List<Long> itemIds = new ArrayList<>();
        try {
            JSONArray foods = getFields().getJSONArray("foods");
            for (JSONObject food : (Iterable<JSONObject>) (Iterable) foods) {
                Long itemId = food.getLong(ITEM_ID_KEY);
                if (itemId != null && itemId != 0.0) {
                    itemIds.add(itemId);
                }
            }
        } catch (Exception ignored) {
        }

        return itemIds;
    }

    public FoodIdListAgent(String templateId, JSONObject fields) {
        super(templateId, fields);
    }

    /**
     * Two agents with foods [5, 7] and [7] are equal because they share 7. An agent with no
     * nonzero ids equals only itself. The relation is not transitive: [1, 2] equals both [1] and
     * [2], which do not equal each other.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FoodIdListAgent)) {
            return false;
        }
        FoodIdListAgent anotherAgent = (FoodIdListAgent) obj;
        return hasCommonItem(anotherAgent.getItemIds(), getItemIds());
    }

    /**
     * Either list being null or empty yields false; otherwise the first common id short-circuits
     * to true.
     */
    private boolean hasCommonItem(List<Long> itemIds1, List<Long> itemIds2) {
        if (itemIds1 == null || itemIds1.isEmpty()) {
            return false;
        }
        if (itemIds2 == null || itemIds2.isEmpty()) {
            return false;
        }

        for (Long itemId : itemIds1) {
            if (itemIds2.contains(itemId)) {
                return true;
            }
        }
        return false;
    }

    public static FoodIdListAgent toFoodListAgent(TemplateData template) {
        if (template == null) {
            return null;
        }

        return new FoodIdListAgent(template.getTemplateId(), template.getFields());
    }

    /**
     * Items already implementing SyncCallback are kept as they are; others are wrapped. Anything
     * equal to an earlier item is dropped by the list's add.
     */
    @NonNull
    public static UniqueFoodItemList<SyncCallback> toFoodListAgents(List<TemplateData> templateDatas) {
        UniqueFoodItemList<SyncCallback> synchItems = new UniqueFoodItemList<>();
        if (templateDatas == null) {
            return synchItems;
        }

        for (TemplateData templateData : templateDatas) {
            SyncCallback synchItem;
            if (templateData instanceof SyncCallback) {
                synchItem = (SyncCallback) templateData;
            } else {
                synchItem = toFoodListAgent(templateData);
            }
            if (synchItem != null) {
                synchItems.add(synchItem);
            }
        }

        return synchItems;
    }
}
