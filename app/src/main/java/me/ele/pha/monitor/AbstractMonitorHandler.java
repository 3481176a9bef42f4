/*
 * Base class for monitor delegates, with one method per kind of PHA monitoring event. Each method
 * only passes its call to the static $ipChange hook when that hook supports the method's id.
 * Otherwise it does nothing, so a subclass overrides just the events it needs. PhaMonitorHandler
 * holds one instance and forwards failed alarms to it through commitAlarmFail.
 */
package me.ele.pha.monitor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public abstract class AbstractMonitorHandler {
    private static transient IpChange $ipChange;

    public void commitAlarmSuccess(String domain, String monitorPoint, String arg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149207")) {
            change.ipc$dispatch("149207", new Object[] { this, domain, monitorPoint, arg });
        }
    }

    public void commitCount(String module, String pointer, String arg1, double value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149210")) {
            change.ipc$dispatch("149210", new Object[] { this, module, pointer, arg1, value });
        }
    }

    /**
     * Called from PhaMonitorHandler.reportAlarmFail after the alarm is committed and logged. The
     * arg may be null or empty there.
     */
    public void commitAlarmFail(String domain, String monitorPoint, String arg, String errorCode, String errorMsg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149201")) {
            change.ipc$dispatch(
                "149201", new Object[] { this, domain, monitorPoint, arg, errorCode, errorMsg });
        }
    }

    public void commitMeasure(String moduleName, String commitName, Map<String, String> dimensionValueMap,
        Map<String, Double> measureValueMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149217")) {
            change.ipc$dispatch(
                "149217", new Object[] { this, moduleName, commitName, dimensionValueMap, measureValueMap });
        }
    }

    public void commitStage(String stageName, Map<String, Object> propertiesMap, long stageTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "149222")) {
            change.ipc$dispatch(
                "149222", new Object[] { this, stageName, propertiesMap, stageTime });
        }
    }
}
