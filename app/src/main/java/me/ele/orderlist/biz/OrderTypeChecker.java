/*
 * Classifies order-list entries held as fastjson JSONObjects by reading flag, type and status
 * fields through JsonUtils2 and comparing them with constants. Every public method is static and
 * stateless and begins the same way: when AndroidInstantRuntime reports the shared $ipChange as
 * supported for a fixed string id, the method returns whatever ipc$dispatch gives for the same
 * arguments and skips its own body. Integer flags are matched by calling equals on a boxed
 * constant, so a null from JsonUtils2 yields false instead of throwing. No call order is needed
 * between the checks.
 */
package me.ele.orderlist.biz;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.orderlist.util.JsonUtils2;

public class OrderTypeChecker {
    /**
     * Shared dispatch handle read at the start of every method; when AndroidInstantRuntime
     * supports it for a method's id, that method's own logic does not run.
     */
    private static transient IpChange $ipChange;
    
    //  关键key
    private static final String ORDER_BIZ_TYPE_KEY = "order_biz_type";
    private static final String ORDER_TYPE_KEY = "orderType";
    //  order_biz_type值
    private static final int BIZ_TYPE_FIRST = 1;
    private static final int BIZ_TYPE_SECOND = 2;
    private static final int BIZ_TYPE_THIRD = 3;
    private static final int BIZ_TYPE_FOURTH = 4;
    //  orderType值
    private static final String ITEM_ORDER_TYPE = "KB_ITEM";
    private static final String DISH_ORDER_TYPE = "KB_DISH";
    //  orderStatus值
    private static final String STATUS_WAIT_PAY = "WAIT_PAY";
    private static final String STATUS_WAIT_CONSUME = "WAIT_CONSUME";
    private static final String STATUS_COMPLETED = "COMPLETED";
    private static final String STATUS_CLOSED = "CLOSED";
    private static final String STATUS_REFUNDED = "REFUNDED";

    /**
     * Private so the class only offers static checks and cannot be instantiated from outside.
     */
    private OrderTypeChecker() {
    }

    
    @Nullable
    public static String getOrderId(@NonNull JSONObject order) {
        final IpChange $ipChange = OrderTypeChecker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37355")) {
            return (String) $ipChange.ipc$dispatch("37355", new Object[]{order});
        }
        if (isNewOrderFormat(order)) {
            return JsonUtils2.getString(order, "orderId");
        } else {
            return JsonUtils2.getString(order, "id");
        }
    }

    
    public static boolean isFirstBizType(@NonNull JSONObject order) {
        final IpChange $ipChange = OrderTypeChecker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37392")) {
            return (boolean) $ipChange.ipc$dispatch("37392", new Object[]{order});
        }
        // Calling equals on the boxed constant keeps the check null-safe: a null from getInteger
        // gives false, and an order_biz_type of 2 gives false here but true in isSecondBizType.
        return Integer.valueOf(BIZ_TYPE_FIRST).equals(JsonUtils2.getInteger(order, ORDER_BIZ_TYPE_KEY));
    }

    
    public static boolean isSecondBizType(@NonNull JSONObject order) {
        final IpChange $ipChange = OrderTypeChecker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37408")) {
            return (boolean) $ipChange.ipc$dispatch("37408", new Object[]{order});
        }
        return Integer.valueOf(BIZ_TYPE_SECOND).equals(JsonUtils2.getInteger(order, ORDER_BIZ_TYPE_KEY));
    }

    
    public static boolean isThirdBizType(@NonNull JSONObject order) {
        final IpChange $ipChange = OrderTypeChecker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37431")) {
            return (boolean) $ipChange.ipc$dispatch("37431", new Object[]{order});
        }
        return Integer.valueOf(BIZ_TYPE_THIRD).equals(JsonUtils2.getInteger(order, ORDER_BIZ_TYPE_KEY));
    }

    
    /**
     * True only when is_customer_pick equals 1; 0, any other number or a null value gives false.
     */
    public static boolean isCustomerPick(@NonNull JSONObject order) {
        final IpChange $ipChange = OrderTypeChecker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37398")) {
            return (boolean) $ipChange.ipc$dispatch("37398", new Object[]{order});
        }
        return Integer.valueOf(1).equals(JsonUtils2.getInteger(order, "is_customer_pick"));
    }

    //  判断是否是拼单
    public static boolean isPindan(@NonNull JSONObject order) {
        final IpChange $ipChange = OrderTypeChecker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37418")) {
            return (boolean) $ipChange.ipc$dispatch("37418", new Object[]{order});
        }
        return Integer.valueOf(1).equals(JsonUtils2.getInteger(order, "is_pindan"));
    }

    
    /**
     * All three conditions must hold and are checked in order with early returns: top_show is 1,
     * display_rider_track is 1, and rider_track reads as a non-null JSON object. For example
     * top_show 1 with display_rider_track 0 returns false without reading rider_track.
     */
    public static boolean isTopShowWithRiderTrack(@NonNull JSONObject order) {
        final IpChange $ipChange = OrderTypeChecker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37425")) {
            return (boolean) $ipChange.ipc$dispatch("37425", new Object[]{order});
        }
        if (!Integer.valueOf(1).equals(JsonUtils2.getInteger(order, "top_show"))) {
            return false;
        }
        if (!Integer.valueOf(1).equals(JsonUtils2.getInteger(order, "display_rider_track"))) {
            return false;
        }
        return JsonUtils2.getJsonObject(order, "rider_track") != null;
    }

    
    public static boolean isItemOrder(@NonNull JSONObject order) {
        final IpChange $ipChange = OrderTypeChecker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37383")) {
            return (boolean) $ipChange.ipc$dispatch("37383", new Object[]{order});
        }
        // Calling equals on the constant means a null orderType gives false rather than a
        // NullPointerException; the match is exact and case-sensitive, so "kb_item" does not
        // count.
        return ITEM_ORDER_TYPE.equals(JsonUtils2.getString(order, ORDER_TYPE_KEY));
    }

    public static boolean isDishOrder(@NonNull JSONObject order) {
        final IpChange $ipChange = OrderTypeChecker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37371")) {
            return (boolean) $ipChange.ipc$dispatch("37371", new Object[]{order});
        }
        return DISH_ORDER_TYPE.equals(JsonUtils2.getString(order, ORDER_TYPE_KEY));
    }

    
    /**
     * An order counts as waiting only when orderStatus is WAIT_PAY or WAIT_CONSUME; COMPLETED,
     * CLOSED, REFUNDED, any other value or null gives false.
     */
    public static boolean isWaitingOrder(@NonNull JSONObject order) {
        final IpChange $ipChange = OrderTypeChecker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37378")) {
            return (boolean) $ipChange.ipc$dispatch("37378", new Object[]{order});
        }
        String status = JsonUtils2.getString(order, "orderStatus");
        return STATUS_WAIT_PAY.equals(status) || STATUS_WAIT_CONSUME.equals(status);
    }

    
    public static boolean isNewOrderFormat(@NonNull JSONObject order) {
        final IpChange $ipChange = OrderTypeChecker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "37364")) {
            return (boolean) $ipChange.ipc$dispatch("37364", new Object[]{order});
        }
        // Returns true for every order unless the call is dispatched, so getOrderId reads
        // "orderId" in that case.
        return true;
    }
    static {
        // Runs once when the class is loaded, passing a fixed number to
        // ReportUtil.addClassCallTime.
        com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(782586250);
    }
}
