package com.tmall.android.dai.internal.util;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.internal.compute.Computer;
import com.tmall.android.dai.internal.datachannel.DataChannelRequest;
import com.tmall.android.dai.model.DAIModel;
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

    public static void commitCounter(String module, String arg, double value) {
        AppMonitor.Counter.commit(MODULE, module, arg, value);
    }

    public static void registerDownloadStat() {
        if (!AppMonitor.isRegistered(MODULE, "DownloadStat")) {
            AppMonitor.register(MODULE, "DownloadStat", new String[] {"connectTime", "downloadTime", "speed", "traffic"},
                    new String[] {"host", "https", "size", "net", "url", "range", "retry", "success", "error_code", "error_msg", "biz"}, false);
        }
    }

    public static void commitStat(String point, DimensionValueSet dimensions, MeasureValueSet measures) {
        AppMonitor.Stat.commit(MODULE, point, dimensions, measures);
    }

    /** One model or resource download: numbers go to the stat as measures, the rest as dimensions. */
    public static void downloadMonitor(Map<String, Object> args) {
        DimensionValueSet dimensions = DimensionValueSet.create();
        MeasureValueSet measures = MeasureValueSet.create();
        if (args != null) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                if (entry.getValue() instanceof Number) {
                    measures.setValue(entry.getKey(), ((Number) entry.getValue()).doubleValue());
                } else {
                    dimensions.setValue(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
                }
            }
        }
        AppMonitor.Stat.commit(MODULE, "Download", dimensions, measures);
    }

    /** One run of a model that executed its script: its timing and engine values. */
    public static void modelRunMonitor(DAIModel model, Computer.Result result) {
        DimensionValueSet dimensions = DimensionValueSet.create()
                .setValue("model", model == null ? null : model.getName())
                .setValue("success", result != null && result.bSuccess ? "true" : "false")
                .setValue("error_code", result == null ? null : String.valueOf(result.errorCode));
        MeasureValueSet measures = MeasureValueSet.create();
        if (result != null && result.monitorOutput != null) {
            for (Map.Entry<String, Double> entry : result.monitorOutput.entrySet()) {
                if (entry.getValue() != null) {
                    measures.setValue(entry.getKey(), entry.getValue());
                }
            }
        }
        AppMonitor.Stat.commit(MODULE, "ModelRun", dimensions, measures);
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
