/*
 * Wraps AppMonitor counter, alarm and stat calls so that each one is also written to the log. Each
 * method hands the raw values to AppMonitor, directly or through another method here, then copies
 * them into a map under fixed keys. It passes that map to LogUtil2 with a tag built from a kind
 * prefix and the module, plus the monitor point. A caller's map is changed in place by these
 * additions, and a null map is replaced by a new one. When $ipChange is supported for a method's
 * id, the call is dispatched there and nothing else in the method runs.
 */
package me.ele.log;

import android.text.TextUtils;
import android.util.Log;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日志监控上报封装
 */
public class MonitorReporter {
    private static transient IpChange $ipChange;

    /**
     * An empty or null extArg selects the overload without it and leaves Monitor_extraArg out of
     * the log. The counter is logged as a string, for example 3.0 becomes "3.0".
     */
    public static void commitCounter(String module, String monitorPoint, double counter, String extArg, Map<String, Object> log) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "83841");
        if (supported) {
            ipChange.ipc$dispatch(
                    "83841",
                    new Object[]{module, monitorPoint, counter, extArg, log});
            return;
        }
        if (TextUtils.isEmpty(extArg)) {
            AppMonitor.Counter.commit(module, monitorPoint, counter);
        } else {
            AppMonitor.Counter.commit(module, monitorPoint, extArg, counter);
        }

        if (log == null) {
            log = new HashMap<String, Object>();
        }
        log.put("Monitor_count", String.valueOf(counter));
        if (!TextUtils.isEmpty(extArg)) {
            log.put("Monitor_extraArg", extArg);
        }
        LogUtil2.logMap("MonitorCount-" + module, monitorPoint, Log.INFO, log);
    }

    /**
     * Same extArg rule as commitCounter; no count is logged, only the caller's entries plus
     * Monitor_extraArg when present.
     */
    public static void commitAlarmSuccess(String module, String monitorPoint, String extArg, Map<String, Object> log) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "83835");
        if (supported) {
            ipChange.ipc$dispatch(
                    "83835",
                    new Object[]{module, monitorPoint, extArg, log});
            return;
        }
        if (TextUtils.isEmpty(extArg)) {
            AppMonitor.Alarm.commitSuccess(module, monitorPoint);
        } else {
            AppMonitor.Alarm.commitSuccess(module, monitorPoint, extArg);
        }

        if (log == null) {
            log = new HashMap<String, Object>();
        }
        if (!TextUtils.isEmpty(extArg)) {
            log.put("Monitor_extraArg", extArg);
        }
        LogUtil2.logMap("MonitorAlarm-" + module, monitorPoint, Log.INFO, log);
    }

    /**
     * Always passes extraLog true, so the failure is written through logMapLocal.
     */
    public static void commitAlarmFail(String module, String monitorPoint, String errorCode, String errorMsg, String extArg, Map<String, Object> log) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "83823");
        if (supported) {
            ipChange.ipc$dispatch(
                    "83823",
                    new Object[]{module, monitorPoint, errorCode, errorMsg, extArg, log});
            return;
        }
        commitAlarmFailDetail(module, monitorPoint, errorCode, errorMsg, extArg, true, log);
    }

    /**
     * With an extArg, AppMonitor receives it before errorCode and errorMsg. errorCode, errorMsg
     * and extArg are each added to the log only when non-empty. extraLog true sends the map to
     * logMapLocal and false sends it to logMap; this tag joins prefix and module with an
     * underscore, where the other methods use a hyphen.
     */
    public static void commitAlarmFailDetail(String module, String monitorPoint,
                                             String errorCode, String errorMsg, String extArg, boolean extraLog, Map<String, Object> log) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "83826");
        if (supported) {
            ipChange.ipc$dispatch(
                    "83826",
                    new Object[]{module, monitorPoint, errorCode, errorMsg, extArg, extraLog, log});
            return;
        }
        if (TextUtils.isEmpty(extArg)) {
            AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
        } else {
            AppMonitor.Alarm.commitFail(module, monitorPoint, extArg, errorCode, errorMsg);
        }

        if (log == null) {
            log = new HashMap<String, Object>();
        }
        if (!TextUtils.isEmpty(errorCode)) {
            log.put("Monitor_errorCode", errorCode);
        }
        if (!TextUtils.isEmpty(errorMsg)) {
            log.put("Monitor_errorMsg", errorMsg);
        }
        if (!TextUtils.isEmpty(extArg)) {
            log.put("Monitor_extraArg", extArg);
        }
        if (extraLog) {
            LogUtil2.logMapLocal("MonitorAlarmFailed_" + module, monitorPoint, Log.INFO, log);
        } else {
            LogUtil2.logMap("MonitorAlarmFailed_" + module, monitorPoint, Log.INFO, log);
        }
    }

    /**
     * Registers the measure and dimension sets, then logs their names under positional keys in
     * list order: measures a and b give Measure_0=a and Measure_1=b, and dimensions get
     * Dimension_0, Dimension_1 the same way. A null set is skipped, and isCommitDetail is stored
     * as a boxed Boolean.
     */
    public static void registerStat(String module, String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean isCommitDetail) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "83915");
        if (supported) {
            ipChange.ipc$dispatch(
                    "83915",
                    new Object[]{module, monitorPoint, measureSet, dimensionSet, isCommitDetail});
            return;
        }
        AppMonitor.register(module, monitorPoint, measureSet, dimensionSet, isCommitDetail);
        Map<String, Object> log = new HashMap<String, Object>();
        if (measureSet != null) {
            List<Measure> measures = measureSet.getMeasures();
            int measureIndex = 0;
            for (Measure measure : measures) {
                log.put("Measure_" + measureIndex, measure.getName());
                measureIndex++;
            }
        }
        if (dimensionSet != null) {
            List<Dimension> dims = dimensionSet.getDimensions();
            int dimensionIndex = 0;
            for (Dimension dimension : dims) {
                log.put("Dimension_" + dimensionIndex, dimension.getName());
                dimensionIndex++;
            }
        }
        log.put("isCommitDetail", isCommitDetail);
        LogUtil2.logMap("MonitorStatRegister-" + module, monitorPoint, Log.INFO, log);
    }

    /**
     * Dimension entries are logged as DS_ plus the key with the string value, and measure entries
     * as MS_ plus the key with the MeasureValue's getValue() result. For example, dimension
     * net=wifi gives DS_net=wifi. A null set, or one whose map is null, adds nothing, and matching
     * keys in the caller's map are overwritten.
     */
    public static void commitStat(String module, String monitorPoint, DimensionValueSet dimensionValues, MeasureValueSet measureValues, Map<String, Object> log) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "83862");
        if (supported) {
            ipChange.ipc$dispatch(
                    "83862",
                    new Object[]{module, monitorPoint, dimensionValues, measureValues, log});
            return;
        }
        AppMonitor.Stat.commit(module, monitorPoint, dimensionValues, measureValues);

        if (log == null) {
            log = new HashMap<String, Object>();
        }
        if (dimensionValues != null && dimensionValues.getMap() != null) {
            Set<Map.Entry<String, String>> dimensions = dimensionValues.getMap().entrySet();
            for (Map.Entry<String, String> dimension : dimensions) {
                log.put("DS_" + dimension.getKey(), dimension.getValue());
            }
        }

        if (measureValues != null && measureValues.getMap() != null) {
            Set<Map.Entry<String, MeasureValue>> measureSet = measureValues.getMap().entrySet();
            for (Map.Entry<String, MeasureValue> entry : measureSet) {
                MeasureValue measureValue = entry.getValue();
                log.put("MS_" + entry.getKey(), measureValue.getValue());
            }
        }
        LogUtil2.logMap("MonitorStatCommit-" + module, monitorPoint, Log.INFO, log);
    }

    /**
     * Records through the Stat API with no dimensions rather than through AppMonitor.Counter, so
     * the log tag is MonitorStatCommit- and the value lands under Monitor_value.
     */
    public static void commitCounterSimple(String module, String monitorPoint, double value, Map<String, Object> log) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "83872");
        if (supported) {
            ipChange.ipc$dispatch(
                    "83872",
                    new Object[]{module, monitorPoint, value, log});
            return;
        }
        commitStatValue(module, monitorPoint, null, value, log);
    }

    /**
     * Single-value stat commit. Dimensions are logged as DS_ entries as in commitStat, and the
     * value is stored under Monitor_value as a boxed Double, not as a string as in commitCounter.
     */
    public static void commitStatValue(String module, String monitorPoint, DimensionValueSet dimensionValues, double value, Map<String, Object> log) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "83893");
        if (supported) {
            ipChange.ipc$dispatch(
                    "83893",
                    new Object[]{module, monitorPoint, dimensionValues, value, log});
            return;
        }
        AppMonitor.Stat.commit(module, monitorPoint, dimensionValues, value);

        if (log == null) {
            log = new HashMap<String, Object>();
        }
        if (dimensionValues != null && dimensionValues.getMap() != null) {
            Set<Map.Entry<String, String>> dimensions = dimensionValues.getMap().entrySet();
            for (Map.Entry<String, String> dimension : dimensions) {
                log.put("DS_" + dimension.getKey(), dimension.getValue());
            }
        }

        log.put("Monitor_value", value);
        LogUtil2.logMap("MonitorStatCommit-" + module, monitorPoint, Log.INFO, log);
    }


    /**
     * Calls AppMonitor.Stat.begin for the named measure and logs that name under
     * Monitor_measureName.
     */
    public static void beginStat(String module, String monitorPoint, String measureName, Map<String, Object> log) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "83854");
        if (supported) {
            ipChange.ipc$dispatch(
                    "83854",
                    new Object[]{module, monitorPoint, measureName, log});
            return;
        }
        AppMonitor.Stat.begin(module, monitorPoint, measureName);

        if (log == null) {
            log = new HashMap<String, Object>();
        }
        log.put("Monitor_measureName", measureName);
        LogUtil2.logMap("MonitorStatBegin-" + module, monitorPoint, Log.INFO, log);
    }


    /**
     * Mirrors beginStat with AppMonitor.Stat.end and the MonitorStatEnd- tag, taking the same
     * module, monitorPoint and measureName triple.
     */
    public static void endStat(String module, String monitorPoint, String measureName, Map<String, Object> log) {
        IpChange ipChange = $ipChange;
        boolean supported = AndroidInstantRuntime.support(ipChange, "83907");
        if (supported) {
            ipChange.ipc$dispatch(
                    "83907",
                    new Object[]{module, monitorPoint, measureName, log});
            return;
        }
        AppMonitor.Stat.end(module, monitorPoint, measureName);

        if (log == null) {
            log = new HashMap<String, Object>();
        }
        log.put("Monitor_measureName", measureName);
        LogUtil2.logMap("MonitorStatEnd-" + module, monitorPoint, Log.INFO, log);
    }
}
