/*
 * Pretty-prints objects and JSON strings to logcat as framed blocks of lines. logObject turns an
 * object into JSON with a lazily created Gson and hands it to logJson. logJson and logWithTag
 * build the line list with formatJson and send each line through printLine, which writes at error
 * level. All output is gated by isEnabled, which combines a switch and extreme performance mode
 * (both read once at class load) with either the tag's loggability or forceEnabled.
 */
package me.ele.altriax.launcher.common.log;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.taobao.android.launcher.common.Switches;

import java.util.ArrayList;
import java.util.List;

import me.ele.altriax.launcher.common.AltriaXTrace;

/**
 * @description: 对象日志打印
 */
public class ObjectLogger {
    private static transient IpChange $ipChange;

    private static final String TAG = "AltriaXObjectLog";

    private static final String SWITCH_KEY = ".altriax_object_log";

    // 分隔线
    private static final String SEPARATOR = "--------------------------------------------------------------------------------------------------------------";

    /**
     * Read once at class load, so later changes to the switch or to extreme performance mode don't
     * alter it; printLine checks the current mode separately.
     */
    private static final boolean ENABLED = Switches.isSwitchOn(SWITCH_KEY) && !AltriaXTrace.isExtremePerformanceMode();

    /**
     * Also fixed at class load, so raising the tag's log level afterwards has no effect in the
     * running process.
     */
    private static final boolean DEBUG_LOGGABLE = Log.isLoggable(TAG, Log.VERBOSE);

    private static boolean forceEnabled = false;

    // 跳过 Log.isLoggable 检查，仍受开关控制
    public static void setForceEnabled(boolean bool) {

        // When AndroidInstantRuntime.support accepts the dispatcher held in $ipChange, the call
        // and its arguments go to ipc$dispatch and the body below is skipped; the other methods
        // here open with the same check.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{bool});
            return;
        }

        forceEnabled = bool;
    }

    // 严格开关
    public static boolean isEnabled() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (boolean) ipChange.ipc$dispatch("", new Object[0]);
        }

        // Example: switch on and not in extreme mode but tag not loggable gives false, unless
        // forceEnabled is set, which gives true.
        if (forceEnabled) {
            return ENABLED;
        }
        return DEBUG_LOGGABLE && ENABLED;
    }

    /**
     * 对象解析为JSON输出
     */
    public static <T> void logObject(@Nullable T obj) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{obj});
            return;
        }

        if (!isEnabled()) {
            return;
        }

        if (obj == null) {
            return;
        }

        try {

            // Created on first use and reused by later calls.
            if (gson == null) {
                gson = new Gson();
            }

            StringBuilder tag = new StringBuilder();
            // The block title is the class name followed directly by the hash code, e.g. class
            // com.example.Foo with hash 42 gives com.example.Foo42.
            tag.append(obj.getClass().getName()).append("").append(obj.hashCode());

            String json = gson.toJson(obj);
            logJson(json, tag.toString());
        } catch (Exception e) {
            // A serialization failure is reported as one line with the message and the top stack
            // frame instead of propagating.
            printLine(TAG, "objectLog error: " + e.getMessage() + " -> " + e.getStackTrace()[0].toString());
        }
    }

    /**
     * Same flow as logJson, but every line goes out under the caller's tag instead of TAG.
     */
    public static void logWithTag(@NonNull String tag, @NonNull String jsonString, @NonNull String title) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{tag, jsonString, title});
            return;
        }

        if (!isEnabled()) {
            return;
        }

        try {
            List<String> logs = formatJson(jsonString, title);
            for (String log : logs) {
                printLine(tag, log);
            }

            logs.clear();
        } catch (Exception e) {
            printLine(tag, "AltriaXObjectLog error: " + e.getMessage() + " -> " + e.getStackTrace()[0].toString());
        }
    }

    public static void logJson(@NonNull String message, @NonNull String title) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{message, title});
            return;
        }

        if (!isEnabled()) {
            return;
        }

        try {
            List<String> logs = formatJson(message, title);
            for (String log : logs) {
                printLine(TAG, log);
            }

            logs.clear();
        } catch (Exception e) {
            printLine(TAG, "AltriaXObjectLog error: " + e.getMessage() + " -> " + e.getStackTrace()[0].toString());
        }
    }

    /**
     * Returns the block as separate lines: separator, blank, title, blank, the pretty-printed JSON
     * lines, blank, separator. It does not consult isEnabled itself.
     */
    public static List<String> formatJson(@NonNull String json, @NonNull String title) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (List) ipChange.ipc$dispatch("", new Object[]{json, title});
        }

        List<String> logs = new ArrayList<>();
        // This runs outside the try, so malformed JSON throws to the caller, where logJson and
        // logWithTag catch it. WriteMapNullValue keeps null-valued keys in the output.
        String jsonFormat = JSON.toJSONString(JSON.parse(json), SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);

        try {
            // 输出标题和EMPTY
            logs.add(SEPARATOR);
            logs.add("");
            logs.add("" + title);
            logs.add("");

            //一行行输出内容
            String line1 = System.getProperty("line.separator");
            if (TextUtils.isEmpty(line1)) {
                line1 = "";
            }
            if (line1 == null || line1.length() == 0) {
                logs.add("\u2223  json string split error");
            } else {
                String[] lines = jsonFormat.split(line1);
                for (String line : lines) {
                    // Tabs become four spaces so indentation stays consistent in logcat.
                    line = line.replaceAll("\t", "    ");
                    logs.add("" + line);
                }
            }

            //输出EMPTY和分隔线
            logs.add("");
            logs.add(SEPARATOR);
        } catch (Exception e) {

            printLine(TAG, "AltriaXObjectLog error: " + e.getMessage() + " -> " + e.getStackTrace()[0].toString());

            // 输出标题和EMPTY
            logs.clear();
            logs.add(SEPARATOR);
            logs.add("");
            logs.add("" + title);
            logs.add("");
            logs.add("\u2223  AltriaXObjectLog error: " + e.getMessage() + " -> " + e.getStackTrace()[0].toString());
            logs.add("");
            logs.add(SEPARATOR);
        }

        return logs;
    }

    private static void printLine(@NonNull String tag, @Nullable String content) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{tag, content});
            return;
        }

        // Checked per line because ENABLED captured the mode only at class load.
        if (AltriaXTrace.isExtremePerformanceMode()) {
            return;
        }

        if (!isEnabled()) {
            return;
        }

        if (content == null) {
            return;
        }

        Log.e(tag, content);
    }

    private static Gson gson;
}
