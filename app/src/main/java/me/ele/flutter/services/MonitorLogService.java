/*
 * Forwards monitoring events from Dart to MonitorReporter, picking counter, alarm success, alarm
 * failure or statistic reporting by the "method" argument. String arguments such as module and
 * point fall back to empty strings when absent, and an optional map of extra parameters goes along
 * with each report. A method matching none of the four names reports nothing.
 */
package me.ele.flutter.services;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.lorlaro.flutter.flutterpage.module.PluginService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import me.ele.base.utils.StringUtils2;
import me.ele.flutter.utils.MethodCallArgs;
import me.ele.log.MonitorReporter;

public class MonitorLogService extends PluginService {

    public static final String CHANNEL = "eleme.monitorlog";

    public MonitorLogService(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The method name is read once and tested against each branch in order, and the first
        // match wins.
        String method = MethodCallArgs.getString(call, "method");
        if (StringUtils2.equalsIgnoreNull("count", method)) {
            // Each counter call adds a fixed amount of 1.0, and Dart has no argument to change it.
            MonitorReporter.commitCounter(MethodCallArgs.getStringOrDefault(call, "module", ""), MethodCallArgs.getStringOrDefault(call, "point", ""),
                    1.0, MethodCallArgs.getStringOrDefault(call, "value", ""), MethodCallArgs.getMap(call, "params"));
        } else if (StringUtils2.equalsIgnoreNull("success", method)) {
            MonitorReporter.commitAlarmSuccess(MethodCallArgs.getStringOrDefault(call, "module", ""), MethodCallArgs.getStringOrDefault(call, "point", ""),
                    MethodCallArgs.getStringOrDefault(call, "value", ""), MethodCallArgs.getMap(call, "params"));
        } else if (StringUtils2.equalsIgnoreNull("failure", method)) {
            // Failure reports differ from success reports by carrying the "code" and "msg"
            // arguments, each defaulting to an empty string.
            MonitorReporter.commitAlarmFail(MethodCallArgs.getStringOrDefault(call, "module", ""), MethodCallArgs.getStringOrDefault(call, "point", ""),
                    MethodCallArgs.getStringOrDefault(call, "code", ""), MethodCallArgs.getStringOrDefault(call, "msg", ""),
                    MethodCallArgs.getStringOrDefault(call, "value", ""), MethodCallArgs.getMap(call, "params"));
        } else if (StringUtils2.equalsIgnoreNull("stat", method)) {
            // Dimensions and measures arrive as string maps and are turned into the monitoring
            // library's value sets with its fromStringMap builders.
            MonitorReporter.commitStat(MethodCallArgs.getStringOrDefault(call, "module", ""), MethodCallArgs.getStringOrDefault(call, "point", ""),
                    DimensionValueSet.fromStringMap(MethodCallArgs.getStringMap(call, "dimensionValues")),
                    MeasureValueSet.fromStringMap(MethodCallArgs.getStringMap(call, "measureValues")), MethodCallArgs.getMap(call, "parmas"));
        }
    }
}
