/*
 * Wraps template data as a sync item that parses its food item ids once, at construction, into a
 * set. Two agents are equal when these sets share at least one id. toFoodSetAgents converts a list
 * of templates into a UniqueList, wrapping only the entries that are not already sync items.
 */
package me.ele.component.magex.render;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.List;

import me.ele.component.magex.collection.UniqueList;
import me.ele.component.magex.model.TemplateData;

public class FoodIdSetAgent extends TemplateData implements SyncCallback {
    /**
     * Stays null when the fields are null or lack a "foods" key. After construction it is not
     * changed by later edits to the fields.
     */
    private HashSet<Long> itemIds;

    public static final String ITEM_ID_KEY = "itemId";

    public FoodIdSetAgent(String templateId, JSONObject fields) {
        super(templateId, fields);
        initFoods(fields);
    }

    /**
     * A parse error mid-array keeps the ids already added, and zero ids are skipped. For example,
     * foods [{itemId:3},{itemId:0}] give the set {3}.
     */
    private void initFoods(JSONObject fields) {
        if (fields == null) {
            return;
        }

        if (!fields.containsKey("foods")) {
            return;
        }

        itemIds = new HashSet<>();

        try {
            JSONArray foods = fields.getJSONArray("foods");
            for (JSONObject food : (Iterable<JSONObject>) (Iterable) foods) {
                Long foodItemId = food.getLong(ITEM_ID_KEY);
                if (foodItemId != null && foodItemId != 0.0) {
                    itemIds.add(foodItemId);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Compares the stored sets, so a null or empty set on either side means unequal unless both
     * references are the same object.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FoodIdSetAgent)) {
            return false;
        }
        FoodIdSetAgent anotherAgent = (FoodIdSetAgent) obj;
        return hasCommonItem((anotherAgent.itemIds), itemIds);
    }

    /**
     * The lookup uses the hash set, so each check costs constant time rather than a list scan.
     */
    private boolean hasCommonItem(HashSet<Long> itemIds1, HashSet<Long> itemIds2) {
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

    public static FoodIdSetAgent toFoodSetAgent(TemplateData template) {
        if (template == null) {
            return null;
        }

        return new FoodIdSetAgent(template.getTemplateId(), template.getFields());
    }

    /**
     * Entries already implementing SyncCallback pass through unchanged; null results from
     * conversion are not added.
     */
    @NonNull
    public static UniqueList<TemplateData> toFoodSetAgents(List<TemplateData> templateDatas) {
        UniqueList<TemplateData> synchItems = new UniqueList<>();
        if (templateDatas == null) {
            return synchItems;
        }

        for (TemplateData templateData : templateDatas) {
            TemplateData synchItem;
            if (templateData instanceof SyncCallback) {
                synchItem = templateData;
            } else {
                synchItem = toFoodSetAgent(templateData);
            }
            if (synchItem != null) {
                synchItems.add(synchItem);
            }
        }

        return synchItems;
    }
}
