/*
 * Reports home-page decision events to APFAnswers under the Smart_UI_Decision module. There are
 * two paths. reportError and reportErrorWithAlgo build result tags and go through trackResult,
 * which records success and consume values. logFormatted, logMessage and logWithParams go through
 * track, which records no values and sets the phase tag to extras. Both paths write their own
 * entries into the tags map they receive before recording.
 */
package me.ele.homepage.emagex.smartui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class SmartUiTracker {
    public static final String MODULE_NAME = "Smart_UI_Decision";

    /**
     * When AndroidInstantRuntime.support accepts this for a method's id, the call goes to
     * ipc$dispatch and that method's body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public static void reportError(boolean success, String subBiz, String model, String templateName, String rankId, int errorCode, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42004")) {
            ipChange.ipc$dispatch("42004", new Object[]{Boolean.valueOf(success), subBiz, model, templateName, rankId, Integer.valueOf(errorCode), params});
            return;
        }
        HashMap<String, String> tags = new HashMap();
        // The model argument is sent under the bizCode key.
        tags.put("bizCode", model);
        tags.put("templateName", templateName);
        tags.put("rankId", rankId);
        tags.put("errorCode", String.valueOf(errorCode));
        // consume is always 0 here, so only the success value carries information.
        trackResult(success, 0, subBiz, tags, params);
    }

    public static void reportErrorWithAlgo(boolean success, String subBiz, String model, String templateName, String rankId, int errorCode, String algoKey, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42011")) {
            ipChange.ipc$dispatch("42011", new Object[]{Boolean.valueOf(success), subBiz, model, templateName, rankId, Integer.valueOf(errorCode), algoKey, params});
            return;
        }
        HashMap<String, String> tags = new HashMap();
        tags.put("bizCode", model);
        tags.put("templateName", templateName);
        tags.put("rankId", rankId);
        tags.put("errorCode", String.valueOf(errorCode));
        // A null or empty algoKey becomes "", so the algoKey tag is present on every report from
        // this method.
        if (algoKey == null || algoKey.length() <= 0) {
            tags.put("algoKey", "");
        } else {
            tags.put("algoKey", algoKey);
        }
        trackResult(success, 0, subBiz, tags, params);
    }

    public static void logFormatted(String subBiz, String tag, String msg, Object... args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41984")) {
            ipChange.ipc$dispatch("41984", new Object[]{subBiz, tag, msg, args});
            return;
        }
        // For example, "rank %s got %d" with ("a", 3) gives "rank a got 3". A pattern that does
        // not match args throws before anything is logged or tracked.
        logMessage(subBiz, tag, String.format(msg, args));
    }

    public static void logMessage(String subBiz, String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41989")) {
            ipChange.ipc$dispatch("41989", new Object[]{subBiz, tag, msg});
            return;
        }
        // The message is written to the local log and also sent as the message param.
        AppLogger.logInfo("HomePage", tag, msg);
        Map<String, Object> params = new HashMap();
        params.put("message", msg);
        // A fresh tags map is passed because track writes into it.
        track(subBiz, tag, new HashMap(), params);
    }

    public static void logWithParams(String subBiz, String tag, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41995")) {
            ipChange.ipc$dispatch("41995", new Object[]{subBiz, tag, params});
            return;
        }
        track(subBiz, tag, new HashMap(), params);
    }

    public static void track(String subBiz, String tag, HashMap<String, String> tags, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42000")) {
            ipChange.ipc$dispatch("42000", new Object[]{subBiz, tag, tags, params});
            return;
        }
        // These puts change the caller's map. phase is fixed to extras here, while trackResult
        // stores subBiz itself as phase.
        tags.put("phase", "extras");
        tags.put("subBiz", subBiz);
        tags.put("TAG", tag);
        // No numeric values are recorded on this path, and params are copied into a new map before
        // recording.
        HashMap<String, Number> values = new HashMap();
        Map<String, Object> htParams = new HashMap(params);
        APFAnswers.getInstance().recordMetricWithModifier(MODULE_NAME, values, tags, htParams, "HomePage", LogLevel2.Info);
    }

    private static void trackResult(boolean success, long consume, String subBiz, Map<String, String> tags, Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41969")) {
            ipChange.ipc$dispatch("41969", new Object[]{Boolean.valueOf(success), Long.valueOf(consume), subBiz, tags, params});
            return;
        }
        HashMap<String, Number> values = new HashMap();
        // success becomes 1 or 0 both as a value and as a string tag; true gives value 1 and tag
        // "1".
        values.put("success", Integer.valueOf(success ? 1 : 0));
        values.put("consume", Long.valueOf(consume));
        // The caller's tags map is changed here, and the recorder receives copies of tags and
        // params.
        tags.put("phase", subBiz);
        tags.put("success", String.valueOf(success ? 1 : 0));
        APFAnswers.getInstance().recordMetricWithModifier(MODULE_NAME, values, new HashMap(tags), new HashMap(params), "HomePage", LogLevel2.Info);
    }
}
