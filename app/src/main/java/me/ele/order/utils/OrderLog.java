/*
 * Counts order-detail events: logEvent commits one unit to the monitor counter under the
 * "OrderDetail" group, along with the event name, such as one of the constants below, and the
 * dimension the caller passes in.
 */
package me.ele.order.utils;

import me.ele.log.MonitorReporter;

public class OrderLog {
    private static final String ORDER_DETAIL = "OrderDetail";
    public static final String DIAL_ERROR = "ElemeDialERROR";
    public static final String NO_MAP_ERROR = "ElemeNoMapError";
    public static final String NO_DISTRIBUTION_EMPTY = "ElemeNoDistributionEmpty";
    public static final String REMIND_OLD = "ElemeRemindOld";
    public static final String REMIND_IM = "ElemeRemindIM";
    public static final String REMIND_NORMAL = "ElemeRemindNormal";

    public static void logEvent(String event, String dimension) {
        MonitorReporter.commitCounter(ORDER_DETAIL, event, 1D, dimension, null);
    }
}
