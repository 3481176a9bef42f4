/*
 * Sends custom metrics to APFAnswers and mirrors each one to LogUtil as a long INFO line.
 * reportWaimaiEvent fixes the business name to "waimai" and delegates to reportError. reportError
 * fills null maps with empty ones, tracks the metric, then writes the log line. Failures are
 * printed and swallowed, so callers never see an exception.
 */
package me.ele.flutter.utils;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.log.LogUtil;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class WaimaiReporter {
    /**
     * Each method below first asks AndroidInstantRuntime whether its key is supported; if so, it
     * forwards the boxed arguments to $ipChange.ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String BIZ_NAME = "waimai";
    private static final String TAG;

    static {
        ReportUtil.addClassCallTime(-1157390143);
        TAG = WaimaiReporter.class.getSimpleName();
    }

    /**
     * 上报自定义metric
     */
    public static void reportWaimaiEvent(String name, HashMap<String, Number> values, HashMap<String, String> tags, HashMap<String, Object> extra, LogLevel2 level) {
        if (AndroidInstantRuntime.support($ipChange, "36606")) {
            $ipChange.ipc$dispatch("36606", new Object[]{name,values,tags,extra,level});
        } else {
            reportError(BIZ_NAME, name, values, tags, extra, level);
        }

    }

    /**
     * 上报自定义metric
     */
    public static void reportError(String bizName, String name, HashMap<String, Number> values, HashMap<String, String> tags, HashMap<String, Object> extra, LogLevel2 level) {
        if (AndroidInstantRuntime.support($ipChange, "36630")) {
            $ipChange.ipc$dispatch("36630", new Object[]{bizName,name,values,tags,extra,level});
        } else {
            try {
                // Null maps are replaced with empty ones, so tracking and the toString calls in
                // the log line get non-null values. The replacement is local, so the caller's
                // reference stays null.
                if (values == null) {
                    values = new HashMap<>();
                }
                if (tags == null) {
                    tags = new HashMap<>();
                }
                if (extra == null) {
                    extra = new HashMap<>();
                }
                // The metric is always tracked at LogLevel2.Error, whatever level is passed in.
                APFAnswers.getInstance().trackMetricWithType(name, values, tags, extra, bizName,LogLevel2.Error);

                // Written only if tracking didn't throw; e.g. values {count=1} with empty maps
                // logs "count: fields={count=1} extra={}, tags={}".
                LogUtil.logLong(bizName, name, Log.INFO, String.format("count: fields=%s extra=%s, tags=%s", values.toString(), extra.toString(), tags.toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
