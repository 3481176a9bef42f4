/*
 * Holds fixed action name strings for booking steps such as checkout, ordering, prepay and pay
 * query. The class is final with a private constructor, so it is never instantiated.
 */
package me.ele.booking;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class OrderActions {
    public static final String addressListAction = "address_list";
    public static final String checkOutAction = "check_out";
    public static final String makeOrderAction = "make_order";
    public static final String prepayAction = "prepay";
    public static final String queryPayAction = "query_pay";
    public static final String transactAction = "transact";

    static {
        ReportUtil.addClassCallTime(-306393959);
    }

    private OrderActions() {
    }
}
