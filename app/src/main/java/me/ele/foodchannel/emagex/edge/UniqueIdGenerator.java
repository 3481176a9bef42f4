/*
 * Derives a key for a feed card from its JSON fields and caches it in those fields under _f_uq_id,
 * so later calls for the same object return the same key. The key is the bizCode followed by the
 * shop id, the extra code and the item id; without a shop id, a random UUID is used instead. Two
 * helpers read the restaurant name and id, returning "" when the card or its fields are missing
 * and "exception" if reading throws.
 */
package me.ele.foodchannel.emagex.edge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

import me.ele.android.lmagex.model.CardModel;

/**
 * Edge唯一id生成类
 * 1. 业务先生成本地的唯一id(传递id、组装id)，如果已经生成过，则直接返回生成过的id
 * 2. 没有店铺id时，生成随机id
 */
public class UniqueIdGenerator {

    /**
     * The key is written into the card's own fields object, so the cached value lasts as long as
     * that object.
     */
    public static final String uniqueIdKey = "_f_uq_id";

    public static String generateUniqueId(CardModel card) {
        if (card == null) {
            return "";
        }
        return generateUniqueId(card.getFields(), card.getBizCode());
    }

    public static String generateUniqueId(JSONObject object, String bizCode) {
        if (object == null) {
            return "";
        }
        // A stored empty value is ignored, and a new key is built and written over it.
        if (object.containsKey(uniqueIdKey)) {
            String uniqueStr = object.getString(uniqueIdKey);
            if (!TextUtils.isEmpty(uniqueStr)) {
                return uniqueStr;
            }
        }
        String shopId = "";
        String hlgId = "";
        String itemId = "";
        try {
            if (object.containsKey("restaurant") && object.getJSONObject("restaurant") != null) {
                shopId = object.getJSONObject("restaurant").getString("id");
            }
            if (object.containsKey("extra") && object.getJSONObject("extra") != null) {
                hlgId = object.getJSONObject("extra").getString("code");
            }
            if (TextUtils.isEmpty(hlgId)) {
                hlgId = "";
            }
            if (object.containsKey("foods") && object.getJSONArray("foods") != null && object.getJSONArray("foods").size() > 0 && object.getJSONArray("foods").getJSONObject(0) != null) {
                itemId = object.getJSONArray("foods").getJSONObject(0).getString("itemId");
            }
            // A "food" object's itemId overrides one taken from the first element of "foods".
            if (object.containsKey("food") && object.getJSONObject("food") != null && object.getJSONObject("food") != null) {
                itemId = object.getJSONObject("food").getString("itemId");
            }
        } catch (Throwable e) {
            // keep the values read so far
        }

        if (TextUtils.isEmpty(itemId)) {
            itemId = "";
        }

        // With bizCode "feed", shop "123", no code and item "9", this gives "feed_123__9"; without
        // a shop id it gives "feed_EM_" plus a UUID, which stays stable only through the cached
        // value.
        String unique = bizCode + "_" + ((TextUtils.isEmpty(shopId)) ? "EM_" + UUID.randomUUID().toString() : shopId + "_" + hlgId + "_" + itemId);
        object.put(uniqueIdKey, unique);
        return unique;
    }

    /**
     * Returns "" when the card, its fields or the restaurant object is missing, and "exception" if
     * reading fails.
     */
    public static String getRestaurantName(CardModel card) {
        if (card == null) {
            return "";
        }
        JSONObject object = card.getFields();
        if (object == null) {
            return "";
        }
        String name = "";
        try {
            if (object.containsKey("restaurant") && object.getJSONObject("restaurant") != null) {
                name = object.getJSONObject("restaurant").getString("name");
            }
        } catch (Throwable e) {
            name = "exception";
        }
        return name;
    }

    /**
     * Same lookup as getRestaurantName, but reads the restaurant's "id" field.
     */
    public static String getRestaurantId(CardModel card) {
        if (card == null) {
            return "";
        }
        JSONObject object = card.getFields();
        if (object == null) {
            return "";
        }
        String name = "";
        try {
            if (object.containsKey("restaurant") && object.getJSONObject("restaurant") != null) {
                name = object.getJSONObject("restaurant").getString("id");
            }
        } catch (Throwable e) {
            name = "exception";
        }
        return name;
    }
}
