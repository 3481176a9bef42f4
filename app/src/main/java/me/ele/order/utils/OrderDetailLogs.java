/*
 * Sends custom points from the order detail page to MonitorReporter as counters under the tag
 * "OrderDetail". The public constants are point names that callers pass to logEvent.
 */
package me.ele.order.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.log.MonitorReporter;

/**
 * 订单详情页的自定义点位
 */
public class OrderDetailLogs {
    private static transient IpChange $ipChange;

    public static final String DIAL_ERROR = "ElemeDialERROR";
    public static final String NO_MAP_ERROR = "ElemeNoMapError";
    public static final String NO_DISTRIBUTION_EMPTY = "ElemeNoDistributionEmpty";
    public static final String REMIND_OLD = "ElemeRemindOld";
    public static final String REMIND_IM = "ElemeRemindIM";
    public static final String REMIND_NORMAL = "ElemeRemindNormal";
    private static final String LOG_TAG = "OrderDetail";

    public static void logEvent(String point, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34807")) {
            ipChange.ipc$dispatch("34807", new Object[]{point, msg});
            return;
        }
        // Each call adds 1.0 to the counter for this point and attaches msg; the last argument is
        // passed as null.
        MonitorReporter.commitCounter(LOG_TAG, point, 1.0, msg, null);
    }
}
