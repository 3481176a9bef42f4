/*
 * Reports the outcome of an operation as a metric under UEF_COUNT_EVENT, and can also forward the
 * same data as a "recommendEdgeUEFRefresh" event through LWalle. reportResult is
 * reportResultWithRefresh with refresh off. Both build errorCode, triggerName and resultInfo as
 * string dimensions. recordUefCount then adds a success flag (1 or 0) as both a number and a
 * string, and records it with APFAnswers at Info level under "HomePage". The CODE_ constants are
 * error code values a caller may pass; none is read here.
 */
package me.ele.shopping.utils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lwalle.LWalle;
import me.ele.homepage.feeds.config.FeedCardUtils;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class UefReporter {
    private static transient IpChange $ipChange;

    public static final String UEF_COUNT_EVENT = "AEC_JT_EdgeHome_UEF_Count";

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = -1;
    public static final int CODE_TIMEOUT = -2;
    public static final int CODE_NETWORK_ERROR = -3;
    public static final int CODE_UNKNOWN_ERROR = -4;

    public static void reportResult(boolean success, int errorCode, String triggerName, String resultInfo, Map<String, Object> monitorData) {
        IpChange change = $ipChange;
        // As in every method here, a supported ID sends the call to $ipChange and skips the body.
        if (AndroidInstantRuntime.support(change, "39300")) {
            change.ipc$dispatch("39300", new Object[]{success, errorCode, triggerName, resultInfo, monitorData});
        } else {
            reportResultWithRefresh(success, errorCode, triggerName, resultInfo, monitorData, false);
        }
    }

    public static void reportResultWithRefresh(boolean success, int errorCode, String triggerName, String resultInfo, Map<String, Object> monitorData, boolean refresh) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39310")) {
            change.ipc$dispatch("39310", new Object[]{success, errorCode, triggerName, resultInfo, monitorData, refresh});
            return;
        }
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("errorCode", String.valueOf(errorCode));
        stringMap.put("triggerName", triggerName);
        stringMap.put("resultInfo", resultInfo);
        // A null monitorData becomes an empty map so that recordUefCount can copy it; the refresh
        // branch below checks for null on its own.
        recordUefCount(success, stringMap, monitorData == null ? new HashMap<String, Object>() : monitorData);
        if (refresh) {
            // By this point recordUefCount has already put "success" into stringMap, so the
            // refresh event carries it too. monitorData entries are merged on top of it and
            // override any equal keys.
            JSONObject json = FeedCardUtils.toJsonObject(stringMap);
            if (monitorData != null) {
                json.putAll(monitorData);
            }
            LWalle.newSwitchableExecutor().getEventSender().send("recommendEdgeUEFRefresh", json);
        }
    }

    private static void recordUefCount(boolean success, Map<String, String> stringMap, Map<String, Object> monitorMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39287")) {
            change.ipc$dispatch("39287", new Object[]{success, stringMap, monitorMap});
            return;
        }
        HashMap<String, Number> numberMap = new HashMap<>();
        numberMap.put("success", success ? 1 : 0);
        // This writes into the caller's map, which is why reportResultWithRefresh sees the success
        // key after this call returns.
        stringMap.put("success", String.valueOf(success ? 1 : 0));
        // The dimension and monitor maps are handed over as fresh copies, so later changes to
        // stringMap or monitorData do not reach the recorded metric.
        APFAnswers.getInstance().recordMetricWithModifier(UEF_COUNT_EVENT, numberMap, new HashMap<String, String>(stringMap), new HashMap<String, Object>(monitorMap), "HomePage", LogLevel2.Info);
    }
}
