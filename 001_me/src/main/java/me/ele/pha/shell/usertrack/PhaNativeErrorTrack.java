/*
 * Receives monitoring callbacks from the PHA layer and reports only failed alarms, as an
 * "ERROR_pha_native" error through MonitorReporter. Success, count, measure and stage callbacks
 * are accepted and dropped.
 */
package me.ele.pha.shell.usertrack;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.webcontainer.logging.MonitorReporter;
import me.ele.pha.monitor.PhaMonitorHandler;

public class PhaNativeErrorTrack extends PhaMonitorHandler {
    @Override
    public void commitAlarmSuccess(String module, String pointer, String args) {
    }

    @Override
    public void commitAlarmFail(String module, String pointer, String args, String errorCode, String msg) {
        try {
            // Packs the alarm details into extra params. The module is not forwarded, and msg is
            // sent both as the error message and as a param.
            Map<String, String> exParams = new HashMap<String, String>();
            exParams.put("pointer", pointer);
            exParams.put("msg", msg);
            exParams.put("args", args);
            exParams.put("errorCode", errorCode);
            MonitorReporter.reportErrorWithData(null, "", "ERROR_pha_native", msg, exParams, null);
        } catch (Exception e){
            // Any exception from reporting is printed and swallowed, so a failed report never
            // reaches the PHA caller.
            e.printStackTrace();
        }
    }

    @Override
    public void commitCount(String module, String pointer, String args, double value) {

    }

    @Override
    public void commitMeasure(String module, String pointer, Map<String, String> dimensionValues,
                              Map<String, Double> measureValues) {
    }

    @Override
    public void commitStage(String module, Map<String, Object> ePerformanceTiming, long nSettingStartTime) {
    }
}
