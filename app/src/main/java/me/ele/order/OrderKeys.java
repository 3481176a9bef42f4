/*
 * Holds string keys for order data, and its private constructor blocks instantiation.
 */
package me.ele.order;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class OrderKeys {

    static {
        ReportUtil.addClassCallTime(1498786118);
    }

    public static final String orderType = "order";
    public static final String orderIdKey = "order_id";
    /**
     * Used by OrderActivityTracker as the parameter name for the camera screen's shop id.
     */
    public static final String shopIdKey = "shop_id";
    public static final String confirmDescriptionKey = "confirm_description";

    private OrderKeys() {

    }
}
