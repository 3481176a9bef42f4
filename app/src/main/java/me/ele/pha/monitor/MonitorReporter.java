/*
 * Base class of monitoring callbacks whose methods all do nothing, so a subclass overrides only
 * the events it reports: alarms, counts, measures and stages.
 */
package me.ele.pha.monitor;

import java.util.Map;

public abstract class MonitorReporter {
    public void onAlarmSuccess(String module, String pointer, String msg) {

    }

    public void onCount(String module, String pointer, String msg, double value) {

    }

    /**
     * Unlike onAlarmSuccess, this also carries an error code and message.
     */
    public void onAlarmFail(String module, String pointer, String msg, String errorCode,
                            String errorMsg) {
    }

    public void onMeasure(String module, String pointer, Map<String, String> dimensions,
                          Map<String, Double> measures) {
    }

    public void onStage(String name, Map<String, Object> paramsMap, long stageTimeStamp) {
    }
}
