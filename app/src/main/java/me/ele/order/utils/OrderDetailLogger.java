/*
 * Reports order-detail problems as AppMonitorHelper counters under the fixed module tag
 * OrderDetail. The public constants are monitor-point names that callers pass to logError. Each
 * logError call commits a count of 1.0 with the given point and message, and null as the last
 * argument. A replacement registered in $ipChange takes over the call when it supports the key.
 */
package me.ele.order.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.log.AppMonitorHelper;

public class OrderDetailLogger {
    private static transient IpChange $ipChange;
    public static final String DIAL_ERROR = "ElemeDialERROR";
    public static final String NO_MAP_ERROR = "ElemeNoMapError";
    public static final String NO_DISTRIBUTION_EMPTY = "ElemeNoDistributionEmpty";
    public static final String REMIND_OLD = "ElemeRemindOld";
    public static final String REMIND_IM = "ElemeRemindIM";
    public static final String REMIND_NORMAL = "ElemeRemindNormal";
    private static final String ORDER_DETAIL_TAG = "OrderDetail";

    static {
        ReportUtil.addClassCallTime(1380349491);
    }

    public static void logError(String monitorPoint, String Message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39190")) {
            ipChange.ipc$dispatch("39190", new Object[]{monitorPoint, Message});
            return;
        }
        AppMonitorHelper.commitCounter(ORDER_DETAIL_TAG, monitorPoint, 1.0,
                Message, null);
    }
}
