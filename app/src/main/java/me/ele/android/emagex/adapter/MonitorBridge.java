/*
 * Implements the lmagex Tracker2 interface on top of AppMonitor, with APFAnswers and logcat as
 * extra outputs. Most methods forward to one AppMonitor call: registering measures and dimensions,
 * a counter, a success alarm or a failure alarm, while trackEventWithMaps goes to APFAnswers
 * alone. trackEventWithDetails builds AppMonitor value sets from the dimension and metric maps and
 * commits them as a stat. It then mirrors the event to APFAnswers and logcat when those outputs
 * are enabled.
 */
package me.ele.android.emagex.adapter;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.api.Tracker2;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.TraceConfig;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class MonitorBridge implements Tracker2 {

    @Override
    public void trackEventWithLists(String module, String monitorPoint, List<String> dimens, List<String> metrics) {
        AppMonitor.register(module, monitorPoint, MeasureSet.create(metrics), DimensionSet.create(dimens));
    }

    @Override
    public void trackEventWithValue(String module, String monitorPoint, String metric, int value) {
        AppMonitor.Counter.commit(module, monitorPoint, metric, value);
    }

    @Override
    public void trackEventWithMaps(String module, String monitorPoint, Map<String, String> dimens, Map<String, Object> metrics) {
        APFAnswers.getInstance().trackClickWithIdsBuilder("LMagex", "", monitorPoint, (HashMap) metrics, (HashMap) dimens, module, LogLevel2.Info);
    }

    @Override
    public void trackEvent(String module, String monitorPoint, String arg) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
    }

    @Override
    public void trackEventWithTags(String module, String monitorPoint, String value, String errorCode, String message) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, value, errorCode, message);
    }

    @Override
    public void trackEventWithDetails(String module, String monitorPoint, Map<String, String> dimens, Map<String, Double> metrics, Map<String, Object> extras) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        MeasureValueSet measureValueSet = MeasureValueSet.create();

        if (dimens != null) {
            for (Map.Entry<String, String> entry : dimens.entrySet()) {
                String value = entry.getValue();
                // AppMonitor gets the string "null" for empty or missing dimension values, so
                // errorCode="" is committed as "null".
                if (TextUtils.isEmpty(value)) {
                    value = "null";
                }
                dimensionValueSet.setValue(entry.getKey(), value);
            }
        }

        Map<String, Object> metricsMap = new HashMap<>();
        if (metrics != null) {
            for (Map.Entry<String, Double> entry : metrics.entrySet()) {
                // A null metric is committed to AppMonitor as 0 but copied into metricsMap as
                // null, so APFAnswers sees the original value.
                measureValueSet.setValue(entry.getKey(), entry.getValue() == null ? 0 : entry.getValue());
                metricsMap.put(entry.getKey(), entry.getValue());
            }
        }

        AppMonitor.Stat.commit(module, monitorPoint, dimensionValueSet, measureValueSet);

        if (RemoteConfigAdapter.isApfAnswersEnabled()) {
            // Level is Error only when the dimensions hold a non-empty errorCode: errorCode="E1"
            // reports Error, while a null map or errorCode="" reports Info. APFAnswers receives
            // the dimension map as passed in, without the "null" substitutions.
            LogLevel2 level = dimens == null || TextUtils.isEmpty(dimens.get("errorCode")) ? LogLevel2.Info : LogLevel2.Error;
            APFAnswers.getInstance().logWithExtras("LMagex", "", monitorPoint, (HashMap) metricsMap, (HashMap) dimens, (HashMap) extras, module, level);
        }

        if (TraceConfig.enableLogcat) {
            // The logcat line goes through LMagexLogger.error whatever the level, and it prints
            // the maps as passed in, with extras shown as null when absent.
            LMagexLogger.error("MonitorUtil_" + module + "_" + monitorPoint, "monitorStat "
                    + module + " " + monitorPoint + ", dimensionValueSet = " + dimens +
                    ", measureValueSet = " + metrics + ", extras = " + (extras != null ? extras.toString() : null));
        }
    }

}
