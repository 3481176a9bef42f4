/*
 * Derives identifiers and text values from a card's fastjson fields. buildUniqueId returns an id
 * already stored under "_f_uq_id" if there is one. Otherwise it composes one from bizCode and the
 * restaurant, extra-code and food ids, then writes it back into the same fields object so later
 * calls return the same value. The CardModel readers return "" on null input, getStringValue reads
 * any map value as text, and logSmaetWind forwards to ChannelEdgeLog.logInfo.
 */
package me.ele.foodchannel.emagex.channel2;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.UUID;

import me.ele.android.lmagex.model.CardModel;
import me.ele.base.utils.CollectionUtils2;

public class ChannelFeedsUtil {
    /**
     * When AndroidInstantRuntime supports a method's id, the call goes to ipc$dispatch and that
     * result is returned in place of the body.
     */
    private static transient IpChange $ipChange;

    public static final String UNIQUE_ID_KEY = "_f_uq_id";

    /**
     * A null card gives "". Otherwise the card's fields and bizCode go to buildUniqueId, which may
     * add the id key to those fields.
     */
    public static String getUniqueIdFromFields(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29074")) {
            return (String) ipChange.ipc$dispatch("29074", new Object[]{cardModel});
        }
        if (cardModel == null) {
            return "";
        }
        return buildUniqueId(cardModel.getFields(), cardModel.getBizCode());
    }

    /**
     * Example: bizCode "shop", restaurant.id "r1", no extra.code and foods[0].itemId "f9" give
     * "shop_r1__f9". A null bizCode shows up as "null". The random-UUID id stays the same only
     * while the same fields object is reused, because it is kept only by the write-back.
     */
    public static String buildUniqueId(JSONObject fields, String bizCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29083")) {
            return (String) ipChange.ipc$dispatch("29083", new Object[]{fields, bizCode});
        }
        // Fields that CollectionUtils2 judges empty return "" and are never written to.
        if (CollectionUtils2.isEmpty(fields)) {
            return "";
        }
        // A stored id that is empty is ignored, and a new id is built.
        if (fields.containsKey(UNIQUE_ID_KEY)) {
            String uniqueId = fields.getString(UNIQUE_ID_KEY);
            if (!TextUtils.isEmpty(uniqueId)) {
                return uniqueId;
            }
        }
        String restaurantId = "";
        String extraRestaurantId = "";
        String foodId = "";
        try {
            if (fields.containsKey("restaurant") && fields.getJSONObject("restaurant") != null) {
                restaurantId = fields.getJSONObject("restaurant").getString("id");
            }

            if (fields.containsKey("extra") && fields.getJSONObject("extra") != null) {
                extraRestaurantId = fields.getJSONObject("extra").getString("code");
            }
            // getString gives null for a missing key. Setting it to "" keeps the text "null" out
            // of the joined id.
            if (TextUtils.isEmpty(extraRestaurantId)) {
                extraRestaurantId = "";
            }

            if (fields.containsKey("foods") && fields.getJSONArray("foods") != null && fields.getJSONArray("foods").size() > 0 &&
                    fields.getJSONArray("foods").getJSONObject(0) != null) {
                foodId = fields.getJSONArray("foods").getJSONObject(0).getString("itemId");
            }

            // When both "foods" and "food" are present, the itemId of "food" wins because it is
            // read second.
            if (fields.containsKey("food") && fields.getJSONObject("food") != null && fields.getJSONObject("food") != null) {
                foodId = fields.getJSONObject("food").getString("itemId");
            }
            if (TextUtils.isEmpty(foodId)) {
                foodId = "";
            }
        } catch (Throwable e) {
            // ids read before the failure are kept
        }

        // without a restaurant id the card gets a random id
        String ids = TextUtils.isEmpty(restaurantId) ? "EM_" + UUID.randomUUID().toString() : restaurantId + "_" + extraRestaurantId + "_" + foodId;

        String uniqueId = bizCode + "_" + ids;
        // Writes the id under the same key as UNIQUE_ID_KEY, so the next call on these fields
        // returns at the early check.
        fields.put("_f_uq_id", uniqueId);
        return uniqueId;
    }

    /**
     * Returns "" for a null card, null fields or no restaurant object. A restaurant without a name
     * gives null from getString, and a read that throws gives the marker "exception".
     */
    public static String getRestaurantName(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29064")) {
            return (String) ipChange.ipc$dispatch("29064", new Object[]{cardModel});
        }
        if (cardModel == null) {
            return "";
        }
        JSONObject fields = cardModel.getFields();
        if (fields == null) {
            return "";
        }
        String restaurantName = "";
        try {
            if (fields.containsKey("restaurant") && fields.getJSONObject("restaurant") != null) {
                restaurantName = fields.getJSONObject("restaurant").getString("name");
            }
        } catch (Throwable e) {
            restaurantName = "exception";
        }

        return restaurantName;
    }

    /**
     * Same fallbacks as getRestaurantName, applied to restaurant.id: "" for missing parents, null
     * for a missing id, and "exception" when a read throws.
     */
    public static String getRestaurantId(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29060")) {
            return (String) ipChange.ipc$dispatch("29060", new Object[]{cardModel});
        }
        if (cardModel == null) {
            return "";
        }
        JSONObject fields = cardModel.getFields();
        if (fields == null) {
            return "";
        }
        String restaurantId = "";
        try {
            if (fields.containsKey("restaurant") && fields.getJSONObject("restaurant") != null) {
                restaurantId = fields.getJSONObject("restaurant").getString("id");
            }
        } catch (Throwable e) {
            restaurantId = "exception";
        }

        return restaurantId;
    }

    /**
     * A null or empty map, or an empty id, gives "". A String value is returned as is, a null
     * value as "", and any other value through toString, so an Integer 5 becomes "5".
     */
    public static String getStringValue(Map map, String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29103")) {
            return (String) ipChange.ipc$dispatch("29103", new Object[]{map, id});
        }
        if (map != null && map.size() != 0) {
            if (TextUtils.isEmpty(id)) {
                return "";
            } else {
                Object value = map.get(id);
                if (value instanceof String) {
                    return (String) value;
                } else {
                    return value == null ? "" : value.toString();
                }
            }
        } else {
            return "";
        }
    }

    /**
     * Logs the text at info level under the method name "smaetWind". Empty text is dropped inside
     * logInfo.
     */
    public static void logSmaetWind(String dateT) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29111")) {
            ipChange.ipc$dispatch("29111", new Object[]{dateT});
            return;
        }
        ChannelEdgeLog.logInfo("smaetWind", dateT);
    }
}
