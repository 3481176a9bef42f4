package me.ele.log;

import java.util.Map;

/**
 * Monitor alarms under the names its callers use: success and fail commit them as
 * MonitorReporter does.
 */
public class MonitorLog extends MonitorReporter {

    public static void success(String module, String monitorPoint, String extArg, Map<String, Object> log) {
        commitAlarmSuccess(module, monitorPoint, extArg, log);
    }

    public static void fail(String module, String monitorPoint, String errorCode, String errorMsg, String extArg,
                            Map<String, Object> log) {
        commitAlarmFail(module, monitorPoint, errorCode, errorMsg, extArg, log);
    }
}
