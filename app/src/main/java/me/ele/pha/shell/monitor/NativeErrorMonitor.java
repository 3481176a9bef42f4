/*
 * Reports only failed alarms from the PHA monitor; the count, success, measure and stage callbacks
 * do nothing. A failure's pointer, message, args and error code are placed in an extras map and
 * sent through EWebReporter under the "ERROR_pha_native" key, with the message also as the report
 * text.
 */
package me.ele.pha.shell.monitor;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.webcontainer.log.EWebReporter;
import me.ele.pha.monitor.MonitorReporter;

public class NativeErrorMonitor extends MonitorReporter {

    @Override
    public void onCount(String module, String pointer, String args, double value) {

    }

    @Override
    public void onAlarmSuccess(String module, String pointer, String args) {

    }

    @Override
    public void onAlarmFail(String module, String pointer, String args, String errorCode, String msg) {
        try {
            // The module argument is not copied into the map, so reports do not carry it.
            HashMap<String, String> map = new HashMap<>();
            map.put("pointer", pointer);
            map.put("msg", msg);
            map.put("args", args);
            map.put("errorCode", errorCode);
            EWebReporter.reportWithExtras(null, "", "ERROR_pha_native", msg, map, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMeasure(String module, String pointer, Map<String, String> dimensions, Map<String, Double> measures) {
    }

    @Override
    public void onStage(String module, Map<String, Object> dimensions, long time) {
    }
}
