/*
 * Wraps AppMonitor counter, alarm and stat reporting so that each commit is also written as a log
 * record through LogFacade. Every public method first checks the IpChange field: when
 * AndroidInstantRuntime reports support for the method's key, the arguments are boxed into an
 * array and handed to ipc$dispatch, and the method returns without doing its own work. Otherwise
 * it commits to AppMonitor, then takes the caller's map or a new HashMap, adds prefixed entries
 * describing the commit, and logs it under an event prefix joined to the module, with monitorPoint
 * as the second argument.
 */
package me.ele.log;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValue;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AppMonitorHelper {
    /**
     * Read into a local at the start of each method, so the support check and the dispatch use the
     * same reference.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        // Runs once when the class is initialized, reporting to ReportUtil before any method here
        // is called.
        ReportUtil.addClassCallTime(1383543559);
    }

    /**
     * The caller's map, when non-null, is changed in place and keeps the added keys. Example:
     * commitCounter("pay", "submit", 1.0, "", null) commits without an extra argument, creates a
     * new map holding only Monitor_count = "1.0", and logs it under the tag "MonitorCount-pay".
     */
    public static void commitCounter(String module, String monitorPoint, double count, String extraArg, Map<String, Object> extraParams) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62851")) {
            ipChange$.ipc$dispatch("62851", new Object[]{module, monitorPoint, Double.valueOf(count), extraArg, extraParams});
            return;
        }
        // A null or empty extraArg selects the overload without it, so an empty string is never
        // sent to AppMonitor as an argument.
        if (TextUtils.isEmpty(extraArg)) {
            AppMonitor.Counter.commit(module, monitorPoint, count);
        } else {
            AppMonitor.Counter.commit(module, monitorPoint, extraArg, count);
        }
        if (extraParams == null) {
            extraParams = new HashMap();
        }
        // The count is stored as its String form, while commitStatValue stores its value as a
        // Double.
        extraParams.put("Monitor_count", String.valueOf(count));
        if (!TextUtils.isEmpty(extraArg)) {
            extraParams.put("Monitor_extraArg", extraArg);
        }
        LogFacade.logMapAsText("MonitorCount-" + module, monitorPoint, 4, extraParams);
    }

    /**
     * Same flow as commitCounter but with no numeric value, so the map only gains
     * Monitor_extraArg, and only when extraArg is non-empty.
     */
    public static void commitAlarmSuccess(String module, String monitorPoint, String extraArg, Map<String, Object> extraParams) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62819")) {
            ipChange$.ipc$dispatch("62819", new Object[]{module, monitorPoint, extraArg, extraParams});
            return;
        }
        if (TextUtils.isEmpty(extraArg)) {
            AppMonitor.Alarm.commitSuccess(module, monitorPoint);
        } else {
            AppMonitor.Alarm.commitSuccess(module, monitorPoint, extraArg);
        }
        if (extraParams == null) {
            extraParams = new HashMap();
        }
        if (!TextUtils.isEmpty(extraArg)) {
            extraParams.put("Monitor_extraArg", extraArg);
        }
        LogFacade.logMapAsText("MonitorAlarm-" + module, monitorPoint, 4, extraParams);
    }

    public static void commitAlarmFail(String module, String monitorPoint, String errorCode, String errorMsg, String extraArg, Map<String, Object> extraParams) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62737")) {
            ipChange$.ipc$dispatch("62737", new Object[]{module, monitorPoint, errorCode, errorMsg, extraArg, extraParams});
            return;
        }
        // Always passes logged = true, so failures reported through this method are written with
        // LogFacade.logMap rather than logMapAsText.
        commitAlarmFailLogged(module, monitorPoint, errorCode, errorMsg, extraArg, true, extraParams);
    }

    /**
     * The logged flag only chooses which LogFacade method writes the record; the AppMonitor commit
     * and the built map are the same either way.
     */
    public static void commitAlarmFailLogged(String module, String monitorPoint, String errorCode, String errorMsg, String extraArg, boolean logged, Map<String, Object> extraParams) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62752")) {
            ipChange$.ipc$dispatch("62752", new Object[]{module, monitorPoint, errorCode, errorMsg, extraArg, Boolean.valueOf(logged), extraParams});
            return;
        }
        if (TextUtils.isEmpty(extraArg)) {
            AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
        } else {
            // In the five-argument overload extraArg comes before errorCode and errorMsg, unlike
            // this method's own parameter order.
            AppMonitor.Alarm.commitFail(module, monitorPoint, extraArg, errorCode, errorMsg);
        }
        if (extraParams == null) {
            extraParams = new HashMap();
        }
        // Each field is added only when non-empty, so null or empty values add no key, while a key
        // of the same name already in the caller's map is kept.
        if (!TextUtils.isEmpty(errorCode)) {
            extraParams.put("Monitor_errorCode", errorCode);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            extraParams.put("Monitor_errorMsg", errorMsg);
        }
        if (!TextUtils.isEmpty(extraArg)) {
            extraParams.put("Monitor_extraArg", extraArg);
        }
        if (logged) {
            LogFacade.logMap("MonitorAlarmFailed_" + module, monitorPoint, 4, extraParams);
        } else {
            LogFacade.logMapAsText("MonitorAlarmFailed_" + module, monitorPoint, 4, extraParams);
        }
    }

    /**
     * Registration is logged with a freshly built map, so unlike the other methods no caller map
     * is touched. Example: two measures "cost" and "size" plus one dimension "net" log Measure_0 =
     * cost, Measure_1 = size, Dimension_0 = net, and isCommitDetail.
     */
    public static void registerStat(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean isCommitDetail) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62967")) {
            ipChange$.ipc$dispatch("62967", new Object[]{module, monitorPoint, measureSet, dimensionSet, Boolean.valueOf(isCommitDetail)});
            return;
        }
        AppMonitor.register(module, monitorPoint, measureSet, dimensionSet, isCommitDetail);
        Map<String, Object> extraParams = new HashMap<>();
        // The measure and dimension counters are separate, so both numberings start at 0 and
        // follow the iteration order of each set.
        int i = 0;
        if (measureSet != null) {
            Iterator it = measureSet.getMeasures().iterator();
            while (it.hasNext()) {
                extraParams.put("Measure_" + i++, ((Measure) it.next()).getName());
            }
        }
        int i2 = 0;
        if (dimensionSet != null) {
            Iterator it2 = dimensionSet.getDimensions().iterator();
            while (it2.hasNext()) {
                extraParams.put("Dimension_" + i2++, ((Dimension) it2.next()).getName());
            }
        }
        // Stored as a Boolean object rather than a string, unlike the count in commitCounter.
        extraParams.put("isCommitDetail", Boolean.valueOf(isCommitDetail));
        LogFacade.logMapAsText("MonitorStatRegister-" + module, monitorPoint, 4, extraParams);
    }

    public static void commitStat(String module, String monitorPoint, DimensionValueSet dimensionSet, MeasureValueSet measureSet, Map<String, Object> extraParams) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62877")) {
            ipChange$.ipc$dispatch("62877", new Object[]{module, monitorPoint, dimensionSet, measureSet, extraParams});
            return;
        }
        AppMonitor.Stat.commit(module, monitorPoint, dimensionSet, measureSet);
        if (extraParams == null) {
            extraParams = new HashMap();
        }
        // A null set and a set whose map is null are both skipped, so the log then holds only the
        // caller's entries.
        if (!(dimensionSet == null || dimensionSet.getMap() == null)) {
            for (Map.Entry<String, String> next : dimensionSet.getMap().entrySet()) {
                // Dimension keys get the DS_ prefix, so "net" with "wifi" becomes DS_net = wifi;
                // an existing caller key of that name is overwritten.
                extraParams.put("DS_" + next.getKey(), next.getValue());
            }
        }
        if (!(measureSet == null || measureSet.getMap() == null)) {
            for (Map.Entry<String, MeasureValue> next2 : measureSet.getMap().entrySet()) {
                // Measure keys get the MS_ prefix and hold the value read from each MeasureValue
                // rather than the MeasureValue itself.
                extraParams.put("MS_" + next2.getKey(), ((MeasureValue) next2.getValue()).getValue());
            }
        }
        LogFacade.logMapAsText("MonitorStatCommit-" + module, monitorPoint, 4, extraParams);
    }

    public static void commitCounterValue(String module, String monitorPoint, double value, Map<String, Object> extraParams) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62907")) {
            ipChange$.ipc$dispatch("62907", new Object[]{module, monitorPoint, Double.valueOf(value), extraParams});
            return;
        }
        // Passes a null dimension set, so the logged map gains only Monitor_value, and the tag is
        // the same "MonitorStatCommit-" used by commitStat.
        commitStatValue(module, monitorPoint, null, value, extraParams);
    }

    public static void commitStatValue(String module, String monitorPoint, DimensionValueSet dimensionSet, double value, Map<String, Object> extraParams) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62943")) {
            ipChange$.ipc$dispatch("62943", new Object[]{module, monitorPoint, dimensionSet, Double.valueOf(value), extraParams});
            return;
        }
        // Commits a single value instead of a MeasureValueSet; the dimension entries are then
        // copied into the log map the same way as in commitStat.
        AppMonitor.Stat.commit(module, monitorPoint, dimensionSet, value);
        if (extraParams == null) {
            extraParams = new HashMap();
        }
        if (!(dimensionSet == null || dimensionSet.getMap() == null)) {
            for (Map.Entry<String, String> next : dimensionSet.getMap().entrySet()) {
                extraParams.put("DS_" + next.getKey(), next.getValue());
            }
        }
        extraParams.put("Monitor_value", Double.valueOf(value));
        LogFacade.logMapAsText("MonitorStatCommit-" + module, monitorPoint, 4, extraParams);
    }

    /**
     * Pairs with endStat for the same module, monitorPoint and measureName; both log
     * Monitor_measureName and differ only in the AppMonitor call and the tag prefix.
     */
    public static void beginStat(String module, String monitorPoint, String measureName, Map<String, Object> extraParams) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62867")) {
            ipChange$.ipc$dispatch("62867", new Object[]{module, monitorPoint, measureName, extraParams});
            return;
        }
        AppMonitor.Stat.begin(module, monitorPoint, measureName);
        if (extraParams == null) {
            extraParams = new HashMap();
        }
        extraParams.put("Monitor_measureName", measureName);
        LogFacade.logMapAsText("MonitorStatBegin-" + module, monitorPoint, 4, extraParams);
    }

    public static void endStat(String module, String monitorPoint, String measureName, Map<String, Object> extraParams) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62957")) {
            ipChange$.ipc$dispatch("62957", new Object[]{module, monitorPoint, measureName, extraParams});
            return;
        }
        // Only the tag prefix "MonitorStatEnd-" separates this record from the one written by
        // beginStat, since both put the same Monitor_measureName key.
        AppMonitor.Stat.end(module, monitorPoint, measureName);
        if (extraParams == null) {
            extraParams = new HashMap();
        }
        extraParams.put("Monitor_measureName", measureName);
        LogFacade.logMapAsText("MonitorStatEnd-" + module, monitorPoint, 4, extraParams);
    }
}
