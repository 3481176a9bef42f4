/*
 * Reads order identity and type from a fastjson object through JsonUtils2. It gives the order id,
 * falls back to uniqueId when that id is null or empty, and checks whether orderType equals the
 * KB_DISH constant.
 */
package me.ele.orderlist.biz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.utils.StringUtils2;
import me.ele.orderlist.logging.JsonUtils2;

public class OrderTypeUtils {

    private static final String ORDER_TYPE_KEY = "orderType";
    private static final String KB_DISH_TYPE = "KB_DISH";

    private OrderTypeUtils() {
    }

    @Nullable
    public static String getOrderId(@NonNull JSONObject dataObject) {
        return JsonUtils2.getString(dataObject, "orderId");
    }

    public static boolean hasOrderId(JSONObject dataObject) {
        return dataObject != null && StringUtils2.isNotEmpty(getOrderId(dataObject));
    }

    public static String getOrderIdOrUniqueId(JSONObject dataObject) {
        if (hasOrderId(dataObject)) {
            return getOrderId(dataObject);
        } else {
            // A null dataObject also reaches this branch, since hasOrderId checks for null first;
            // uniqueId is then read with "" as its default.
            return JsonUtils2.getStringOr(dataObject, "uniqueId", "");
        }
    }

    public static boolean isKbDish(@NonNull JSONObject fieldsOBJ) {
        return KB_DISH_TYPE.equals(JsonUtils2.getString(fieldsOBJ, ORDER_TYPE_KEY));
    }

}
