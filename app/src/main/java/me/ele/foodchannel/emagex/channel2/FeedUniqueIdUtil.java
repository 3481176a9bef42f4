/*
 * Gives feed card data a stable identity string and reads restaurant fields from it.
 * buildUniqueIdFromModel passes the card's fields and biz code to buildUniqueId. That method
 * reuses an id already stored under uniqueIdKey. Otherwise it composes one from the restaurant id,
 * the extra code and a food item id, then writes it back into the same JSONObject, so later calls
 * on that object return the same value. The getters return "" for a null model or missing
 * restaurant object, and "exception" if reading throws.
 */
package me.ele.foodchannel.emagex.channel2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;

import me.ele.android.lmagex.model.CardModel;
import me.ele.base.utils.CollectionUtils2;

public class FeedUniqueIdUtil {

    public static final String uniqueIdKey = "_f_uq_id";

    /*
     * 为卡片数据生成唯一id，并写回数据中，
     * 之后对同一份数据再次调用时返回相同的id
     * */
    public static String buildUniqueIdFromModel(CardModel fieldsData) {

        if (fieldsData == null) {
            return "";
        }
        return buildUniqueId(fieldsData.getFields(), fieldsData.getBizCode());
    }

    /**
     * The caller's JSON is changed: the first call stores the new id in it. Null or empty data
     * returns "" and stores nothing.
     */
    public static String buildUniqueId(JSONObject fieldsData, String bizCode) {

        if (CollectionUtils2.isMapEmpty(fieldsData)) {
            return "";
        }

        // 如果数据里面已经有 uniqueId了，就直接使用已有的
        if (fieldsData.containsKey(uniqueIdKey)) {
            String uniqueId = fieldsData.getString(uniqueIdKey);
            // A stored but empty id is ignored; a new one is generated and overwrites it.
            if (!TextUtils.isEmpty(uniqueId)) {
                return uniqueId;
            }
        }

        String restaurantId = "";
        String sugarId = "";
        String itemId = "";

        // Any exception, such as a key whose value is not an object, stops the remaining lookups
        // but keeps the values already read; the id is still built below.
        try {
            if (fieldsData.containsKey("restaurant") && fieldsData.getJSONObject("restaurant") != null) {
                restaurantId = fieldsData.getJSONObject("restaurant").getString("id");
            }

            if (fieldsData.containsKey("extra") && fieldsData.getJSONObject("extra") != null) {
                sugarId = fieldsData.getJSONObject("extra").getString("code");
                // A missing code becomes "", so it never shows up as "null" inside the id.
                if (TextUtils.isEmpty(sugarId)) {
                    sugarId = "";
                }
            }

            if (fieldsData.containsKey("foods") && fieldsData.getJSONArray("foods") != null
                && fieldsData.getJSONArray("foods").size() > 0
                && fieldsData.getJSONArray("foods").getJSONObject(0) != null) {
                itemId = fieldsData.getJSONArray("foods").getJSONObject(0).getString("itemId");
            }
            // Read after "foods", so when both keys are present the single "food" item id wins.
            if (fieldsData.containsKey("food") && fieldsData.getJSONObject("food") != null
                && fieldsData.getJSONObject("food") != null) {
                itemId = fieldsData.getJSONObject("food").getString("itemId");
            }
            if (TextUtils.isEmpty(itemId)) {
                itemId = "";
            }

        } catch (Throwable ignore) {
        }

        // Example: bizCode "B", restaurant id "12", empty code and foods[0].itemId "7" give
        // "B_12__7". Without a restaurant id the result is "B_EM_" plus a random UUID, which stays
        // stable only because it is written back below.
        String uniqueId = bizCode + '_' + (TextUtils.isEmpty(restaurantId)
            ? "EM_" + UUID.randomUUID().toString()
            : restaurantId + '_' + sugarId + '_' + itemId);

        fieldsData.put(uniqueIdKey, uniqueId);

        return uniqueId;
    }

    public static String getRestaurantName(CardModel fieldsData) {

        if (fieldsData == null) {
            return "";
        }

        JSONObject fields = fieldsData.getFields();

        if (fields == null) {
            return "";
        }

        String name = "";
        try {

            if (fields.containsKey("restaurant") && fields.getJSONObject("restaurant") != null) {
                name = fields.getJSONObject("restaurant").getString("name");
            }
        } catch (Throwable ignore) {

            // A parse failure returns the marker "exception", so it differs from the "" returned
            // for a missing restaurant.
            name = "exception";
        }

        return name;
    }

    public static String getRestaurantId(CardModel fieldsData) {

        if (fieldsData == null) {
            return "";
        }

        JSONObject fields = fieldsData.getFields();

        if (fields == null) {
            return "";
        }

        String id = "";
        try {

            if (fields.containsKey("restaurant") && fields.getJSONObject("restaurant") != null) {
                id = fields.getJSONObject("restaurant").getString("id");
            }
        } catch (Throwable ignore) {
            id = "exception";
        }

        return id;
    }

    /**
     * Returns "" for a null or empty map, an empty key, or a missing or null value. Other values
     * go through toString, so Integer 5 gives "5".
     */
    public static String getStringValue(Map map, String key) {

        if (map == null || map.size() == 0) {
            return "";
        }

        if (TextUtils.isEmpty(key)) {
            return "";
        }

        Object obj = map.get(key);
        if (obj instanceof String) {
            return (String)obj;
        }
        return obj == null ? "" : obj.toString();
    }

    public static void logSmartWind(String content) {
        ChannelTracker.logInfo("smaetWind", content);
    }
}
