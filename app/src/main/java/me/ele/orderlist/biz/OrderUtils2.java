/*
 * Static helpers that read order identifiers and the order type out of a fastjson order object;
 * getUniqueId builds on hasOrderId, which calls getOrderId, so all three agree on what counts as
 * an order id.
 */
package me.ele.orderlist.biz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils2;
import me.ele.orderlist.util.JsonUtils2;

/**
 * 订单信息相关的工具
 */
public class OrderUtils2 {

    private static final String ORDER_TYPE_KEY = "orderType";
    private static final String KB_DISH_TYPE = "KB_DISH";
    private static transient IpChange $ipChange;

    private OrderUtils2() {
    }

    @Nullable
    public static String getOrderId(@NonNull JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11631") ? (String) ipChange.ipc$dispatch("11631", new Object[]{jsonObject}) : JsonUtils2.getString(jsonObject, "orderId");
    }

    public static boolean hasOrderId(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        // Null input short-circuits to false before getOrderId runs, and an empty id string also
        // counts as absent.
        return AndroidInstantRuntime.support(ipChange, "11642") ? ((Boolean) ipChange.ipc$dispatch("11642", new Object[]{jsonObject})).booleanValue() : jsonObject != null ? StringUtils2.isNotEmpty(getOrderId(jsonObject)) : false;
    }

    public static String getUniqueId(JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        // Falls back to the "uniqueId" field only when no non-empty order id exists:
        // {"orderId":"","uniqueId":"u7"} gives "u7", and an object with neither field gives "".
        return AndroidInstantRuntime.support(ipChange, "11623") ? (String) ipChange.ipc$dispatch("11623", new Object[]{jsonObject}) : hasOrderId(jsonObject) ? getOrderId(jsonObject) : JsonUtils2.getStringOrDefault(jsonObject, "uniqueId", "");
    }

    public static boolean isKbDish(@NonNull JSONObject item) {
        IpChange ipChange = $ipChange;
        // The constant is on the left of equals, so a missing orderType compares as false instead
        // of throwing.
        return AndroidInstantRuntime.support(ipChange, "11636") ? ((Boolean) ipChange.ipc$dispatch("11636", new Object[]{item})).booleanValue() : KB_DISH_TYPE.equals(JsonUtils2.getString(item, ORDER_TYPE_KEY));
    }
}
