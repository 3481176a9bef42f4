/*
 * Routes logging requests from Dart, picked by the "method" argument, to local map logging, error
 * logging or AnswersReporter error reports. It replies true for each of the four known methods and
 * false for anything else. String arguments default to empty when absent. Both reporting branches
 * catch any exception, print it and still reply true, so a bad argument does not fail the Dart
 * call.
 */
package me.ele.flutter.services;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.lorlaro.flutter.flutterpage.module.PluginService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.flutter.utils.AnswersReporter;
import me.ele.flutter.utils.MethodCallArgs;
import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.event.LogLevel2;

public class RealtimeLogService extends PluginService {

    public static final String CHANNEL = "eleme.realtimelog";

    public RealtimeLogService(MethodChannel channel) {
        super(channel);
    }

    @Override
    public void onDartCallNative(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String method = MethodCallArgs.getString(call, "method");
        if (StringUtils2.equalsIgnoreNull("info", method)) {
            // The level name is turned into a number by toLogLevel, so "debug" logs at 3 and
            // "warn" or a missing level logs at 4.
            LogUtil2.logMapLocal(MethodCallArgs.getStringOrDefault(call, "module", ""), MethodCallArgs.getStringOrDefault(call, "tag", ""),
                    toLogLevel(MethodCallArgs.getStringOrDefault(call, "level", "")), MethodCallArgs.getMap(call, "params"));
            result.success(true);
        } else if (StringUtils2.equalsIgnoreNull("error", method)) {
            // Params, level and code are packed into one map and logged as a single JSON string
            // with no Throwable attached.
            Map errorParam = new HashMap();
            errorParam.put("params", MethodCallArgs.getMap(call, "params"));
            // Here the level is read as an integer defaulting to 6, unlike the info branch, which
            // takes a level name.
            errorParam.put("level", MethodCallArgs.getIntOrDefault(call, "level", 6));
            errorParam.put("error_code", MethodCallArgs.getInt(call, "code"));
            LogUtil2.logError(MethodCallArgs.getStringOrDefault(call, "module", ""),
                    MethodCallArgs.getStringOrDefault(call, "tag", ""), JSON.toJSONString(errorParam), (Throwable) null);
            result.success(true);
        } else if (StringUtils2.equalsIgnoreNull("monitor", method)) {
            try {
                String module = MethodCallArgs.getStringOrDefault(call, "module", "");
                String point = MethodCallArgs.getStringOrDefault(call, "point", "");
                Map<String, Number> measures = MethodCallArgs.getNumberMap(call, "measures");
                Map<String, String> tags = MethodCallArgs.getStringMap(call, "tags");
                Map<String, Object> extra = MethodCallArgs.getMap(call, "params");
                // This branch always reports at the Error level, whatever the arguments hold.
                AnswersReporter.reportError(module, point, MethodCallArgs.toHashMap(measures), MethodCallArgs.toHashMap(tags), MethodCallArgs.toHashMap(extra), LogLevel2.Error);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.success(true);
        } else if (StringUtils2.equalsIgnoreNull("apf_answers", method)) {
            try {
                String module = MethodCallArgs.getStringOrDefault(call, "module", "");
                String point = MethodCallArgs.getStringOrDefault(call, "point", "");
                // Defaults to "info", and only the exact, case-sensitive string "error" selects
                // Error, so "ERROR" or "warn" are reported as Info.
                String level = MethodCallArgs.getStringOrDefault(call, "level", "info");
                Map<String, String> tags = MethodCallArgs.getStringMap(call, "tags");
                Map<String, Number> fields = MethodCallArgs.getNumberMap(call, "fields");
                Map<String, Object> extra = MethodCallArgs.getMap(call, "extra");
                AnswersReporter.reportError(module, point, MethodCallArgs.toHashMap(fields), MethodCallArgs.toHashMap(tags), MethodCallArgs.toHashMap(extra),
                        TextUtils.equals(level, "error") ? LogLevel2.Error : LogLevel2.Info);
            } catch (Exception e) {
                e.printStackTrace();
            }
            result.success(true);
        } else {
            // Unknown methods reply false rather than raising an error, so Dart can tell the
            // request was not handled.
            result.success(false);
        }
    }

    /**
     * Maps a level name to a number: "error" gives 6, "debug" gives 3, and any other name, empty
     * included, gives 4.
     */
    private int toLogLevel(String level) {
        if (StringUtils2.equalsIgnoreNull("error", level)) {
            return 6;
        } else if (StringUtils2.equalsIgnoreNull("debug", level)) {
            return 3;
        } else {
            return 4;
        }
    }
}
