/*
 * Reports the outcome of an operation to ApfMonitor. The event, page and metric names are fixed
 * for each instance. reportTiming sends a success flag and a duration under the event name
 * together with the page name. reportResult sends only a 1 or 0 value under the metric name. Both
 * attach the error map from buildError. The context is held weakly, so a context that has been
 * reclaimed reaches the monitor as null.
 */
package me.ele.search.page.edgerec;

import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.ele.base.utils.StringUtils2;
import me.ele.search.utils.ApfMonitor;

public class ResultTracker {

    private final String eventName;
    private final String pageName;
    private final String metricName;
    private final WeakReference<Context> context;

    public ResultTracker(@NonNull String eventName, String pageName, String metricName, Context context) {
        this.eventName = eventName;
        this.pageName = pageName;
        this.metricName = metricName;
        this.context = new WeakReference<>(context);
    }

    /**
     * 上报是否成功及本次耗时。
     * @param isSuccess 是否成功。
     * @param time 本次执行耗时。
     * @param errorType 上报具体的异常类型
     * @param errInfo 异常信息
     */
    public void reportTiming(boolean isSuccess, long time, String errorType, String errInfo) {
        HashMap<String, Number> metrics = new HashMap<>();
        // The success flag is stored as 1 or 0 so it fits in the same Number map as the duration.
        metrics.put("success", isSuccess ? 1 : 0);
        metrics.put("time", time);
        ApfMonitor.getInstance().recordMetrics(eventName, metrics, null, buildError(errorType, errInfo), pageName, context.get());
    }


    /**
     * 上报一次业务结果，不带计时。
     * @param isSuccess 是否成功业务
     */
    public void reportResult(boolean isSuccess, String errorCode, String errInfo) {
        ApfMonitor.getInstance().recordWithDeviceInfo(metricName, isSuccess ? 1L : 0L, buildError(errorCode, errInfo), context.get());
    }

    /**
     * Returns null when both the code and the message are empty, so a clean success sends no error
     * map. If either one is set, both keys are present and the missing one is an empty string:
     * ("", "timeout") gives errorType "" and errorMsg "timeout".
     */
    private HashMap<String, Object> buildError(String errorCode, String errorMsg) {
        HashMap<String, Object> error = null;
        if (StringUtils2.isNotEmpty(errorCode) || StringUtils2.isNotEmpty(errorMsg)) {
            error = new HashMap<>();
            error.put("errorType", StringUtils2.nullToEmpty(errorCode));
            error.put("errorMsg", StringUtils2.nullToEmpty(errorMsg));
        }
        return error;
    }
}
