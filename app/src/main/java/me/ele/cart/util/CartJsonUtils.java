package me.ele.cart.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @description: Json数据逻辑处理类
 */
public class CartJsonUtils {

    @Nullable
    public static String getPromotionId(JSONObject item) {
        JSONObject itemTags = getItemTags(item);
        if (itemTags == null) {
            return null;
        }
        return itemTags.getString("WAIMAI_CARTS_ITEM_PROM_ID");
    }

    @Nullable
    public static String getGenericCardId(JSONObject item) {
        JSONObject itemTags = getItemTags(item);
        if (itemTags == null) {
            return null;
        }
        JSONObject itemTransmitData = itemTags.getJSONObject("ITEM_TRANSMIT_DATA");
        if (itemTransmitData == null) {
            return null;
        }

        // The block yields an ID only when its TYPE equals GENERIC_CARD; TextUtils.equals also
        // handles a TYPE that is absent.
        if (!TextUtils.equals("GENERIC_CARD", itemTransmitData.getString("TYPE"))) {
            return null;
        }

        return itemTransmitData.getString("ID");
    }

    @Nullable
    public static String getActivityItemId(JSONObject item) {
        JSONObject itemTags = getItemTags(item);
        if (itemTags == null) {
            return null;
        }

        if (!"GENERIC_CARD".equals(itemTags.getString("WAIMAI_CARTS_ACTIVITY"))) {
            return null;
        }

        return itemTags.getString("IC_ITEM_ID");
    }

    public static int getItemQuantity(JSONObject item) {
        if (item == null) {
            return 0;
        }
        Integer quantity = item.getInteger("quantity");
        // A missing quantity gives 0 and negatives clamp to 0, so -2 adds nothing to a sum.
        return quantity != null ? Math.max(quantity, 0) : 0;
    }

    @Nullable
    public static JSONObject getItemTags(JSONObject item) {
        // item is read here without a null check, unlike getItemQuantity, so callers must pass a
        // non-null item.
        JSONObject operatingEntity = item.getJSONObject("operatingEntity");
        if (operatingEntity == null) {
            return null;
        }
        JSONObject bizExt = operatingEntity.getJSONObject("bizExt");
        if (bizExt == null) {
            return null;
        }
        return bizExt.getJSONObject("itemTags");
    }

    public static boolean hasNoPromotion(JSONObject item) {
        // Each local is true when its ID is empty or absent, so the result is true only if all
        // three IDs are missing.
        boolean hasPromotionId = TextUtils.isEmpty(getPromotionId(item));
        boolean hasActivityItemId = TextUtils.isEmpty(getActivityItemId(item));
        boolean hasGenericCardId = TextUtils.isEmpty(getGenericCardId(item));
        return hasPromotionId && hasActivityItemId && hasGenericCardId;
    }

    public static int sumQuantityByItemId(List<JSONObject> allItems, String itemId) {
        if (allItems == null || itemId == null || allItems.isEmpty()) {
            return 0;
        }

        int result = 0;
        Set<String> filteredItemIds = new HashSet<>();
        for (JSONObject item : allItems) {
            String actItemId = getActivityItemId(item);
            if (TextUtils.isEmpty(actItemId)) {
                // An item without an activity item ID falls back to its generic card ID, so either
                // kind can match itemId.
                actItemId = getGenericCardId(item);
            }
            // The set stores each matched ID once, so only the first matching item counts; with
            // quantities 2 and then 3 under the same ID, the result is 2.
            if (TextUtils.equals(actItemId, itemId) && !filteredItemIds.contains(actItemId)) {
                result += getItemQuantity(item);
                filteredItemIds.add(actItemId);
            }
        }

        return result;
    }

    public static int sumQuantityByPromotionId(List<JSONObject> allItems, String promotionId) {
        if (allItems == null || promotionId == null || allItems.isEmpty()) {
            return 0;
        }

        int result = 0;
        Set<String> filteredItemIds = new HashSet<>();
        for (JSONObject item : allItems) {
            String itemPromoId = getPromotionId(item);
            // As in sumQuantityByItemId, only the first item with the promotion ID adds its
            // quantity.
            if (TextUtils.equals(promotionId, itemPromoId) && !filteredItemIds.contains(itemPromoId)) {
                result += getItemQuantity(item);
                filteredItemIds.add(itemPromoId);
            }
        }
        return result;
    }
}
