package me.ele.echeckout.placeorder.biz.monitor;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.echeckout.monitor.RemoteLogger;

/**
 * RealtimeMonitor
 */
public class RealtimeMonitor {

    private static final String MONITOR_NAME = "RealtimeMonitor";

    /**
     * Every event, error and metric below is sent under this one tag, so all of them are grouped
     * together on the remote side.
     */
    private static final String BIZ_NAME = "__echeckout__";

    static {
        ReportUtil.addClassCallTime(-1271061468);
    }

    private RealtimeMonitor() {
        // Throwing here, rather than only keeping the constructor private, also stops instances
        // made through reflection, so the class stays a static-only holder.
        throw new UnsupportedOperationException(MONITOR_NAME);
    }

    /**
     * record event
     *
     * @param eventName 事件名
     * @param data 数据
     */
    public static void recordEvent(@NonNull String eventName, @NonNull String data) {
        RemoteLogger.info(BIZ_NAME, eventName, data);
    }

    /**
     * record monitor error
     *
     * @param eventName 事件名
     * @param error 错误描述
     */
    public static void recordError(@NonNull String eventName, @NonNull String error) {
        RemoteLogger.warn(BIZ_NAME, eventName, error);
    }

    /**
     * 记录metric类型数据
     *
     * @param eventName 事件名
     * @param data 自定义数据
     */
    public static void recordMetric(@NonNull String eventName, @NonNull String data) {
        RemoteLogger.error(BIZ_NAME, eventName, data);
    }
}
