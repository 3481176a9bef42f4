package com.tmall.android.dai.internal.util;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.internal.datachannel.DataChannelRequest;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * DAI's monitoring: alarms, counters and stats go to AppMonitor under the module "DAI", custom
 * events to user track.
 */
public class Analytics {
    public static final String MODULE = "DAI";

    public static void commitSuccess(String module, String point) {
        AppMonitor.Alarm.commitSuccess(MODULE, module + "_" + point);
    }

    public static void commitFail(String module, String point, String errorCode, String errorMsg) {
        commitFail(module, point, errorCode, errorMsg, false);
    }

    public static void commitFail(String module, String point, String errorCode, String errorMsg, boolean log) {
        AppMonitor.Alarm.commitFail(MODULE, module + "_" + point, errorCode, errorMsg);
        if (log) {
            LogUtil.logW("Analytics", module + "_" + point + " failed, code=" + errorCode + ", msg=" + errorMsg);
        }
    }

    public static void commitCounter(String module, String point) {
        AppMonitor.Counter.commit(MODULE, module + "_" + point, 1);
    }

    public static void registerDataChannelStat() {
        AppMonitor.register(MODULE, "DataChannel", new String[] {"cost"}, new String[] {"model", "command", "success"}, false);
    }

    public static void commitDataChannelStat(DataChannelRequest request, DAIError error, long cost) {
        AppMonitor.Counter.commit(MODULE, "DataChannel_" + (error == null ? "success" : "fail"),
                request == null ? null : request.modelName, cost);
    }

    public static void taskRunTimeout(String modelName) {
        AppMonitor.Alarm.commitFail(MODULE, "Business_runTimeout", modelName, "run timeout");
    }

    public static void taskWaitTimeout(String modelName) {
        AppMonitor.Alarm.commitFail(MODULE, "Business_waitTimeout", modelName, "wait timeout");
    }

    public static void monitorModelFailed(String modelName, String arg, int errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MODULE, "Business_runModel", modelName, String.valueOf(errorCode), errorMsg);
    }

    public static void commitUT(String page, int eventId, String arg1, String arg2, String arg3, Map<String, ?> args) {
        Map<String, String> properties = new HashMap<>();
        if (args != null) {
            for (Map.Entry<String, ?> entry : args.entrySet()) {
                properties.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        UTAnalytics.getInstance().getDefaultTracker()
                .send(new UTOriginalCustomHitBuilder(page, eventId, arg1, arg2, arg3, properties).build());
    }
}
