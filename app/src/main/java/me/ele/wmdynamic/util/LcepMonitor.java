/*
 * Routes monitoring for the dynamic-rendering engine to three sinks: log lines through LogUtil2
 * under the fixed module "wm_dynamic", success and failure alarms through AppMonitor for three
 * named points, and count events through SlsUtils under the single metric LCEPEngine_Count. Each
 * count event is built as two maps, string dimensions (module, bizCode, point, value, type,
 * version) and object details (errorCode, errorMsg, url), then sent in one slsTrackCount call. The
 * config variants take bizCode, version and url from a BundleInfo and do nothing when it is null.
 * The static methods share no mutable state, only the two constants.
 */
package me.ele.wmdynamic.util;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.log.LogUtil2;
import me.ele.wm.utils.SlsUtils;
import me.ele.wmdynamic.render.BundleInfo;

/**
 * 监控上报
 */
public class LcepMonitor {
    /**
     * Module name shared by the log calls and the AppMonitor alarms; count events set their own
     * "module" value instead.
     */
    private static final String MONITOR_MODULE = "wm_dynamic";
    private static final String COUNT_METRIC = "LCEPEngine_Count";

    public static void logError(String tag, String message, Throwable throwable) {
        // The full stack trace is appended to the message text as well as passed as the throwable,
        // so the text alone still carries it.
        LogUtil2.logError2(MONITOR_MODULE, tag, message + ",e=" + stackTraceToString(throwable), throwable);
    }

    public static void logInfo(String tag, String message) {
        LogUtil2.log(MONITOR_MODULE, tag, Log.INFO, message);
    }

    public static void logWarn(String tag, String message) {
        LogUtil2.log(MONITOR_MODULE, tag, Log.WARN, message);
    }

    @NonNull
    public static String stackTraceToString(Throwable throwable) {
        // A null throwable gives an empty string, so logError can be called without an exception
        // and the concatenation still works.
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Each success and failure pair uses the same point name, so AppMonitor counts both outcomes
     * for that point together.
     */
    public static void reportDiscountSuccess() {
        AppMonitor.Alarm.commitSuccess(MONITOR_MODULE, "discount");
    }

    public static void reportDiscountFailure(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MONITOR_MODULE, "discount", errorCode, errorMsg);
    }

    public static void reportLoadJsSuccess() {
        AppMonitor.Alarm.commitSuccess(MONITOR_MODULE, "loadjs");
    }

    public static void reportLoadJsFailure(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MONITOR_MODULE, "loadjs", errorCode, errorMsg);
    }

    public static void reportMenuBlockSuccess() {
        AppMonitor.Alarm.commitSuccess(MONITOR_MODULE, "menuBlock");
    }

    public static void reportMenuBlockFailure(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MONITOR_MODULE, "menuBlock", errorCode, errorMsg);
    }

    public static void reportErrorCount(String bizCode, String errorCode, String errorMsg, String type, String jsUrl) {
        HashMap<String, String> log = new HashMap<>();
        log.put("module", "LCEPEngine");
        log.put("bizCode", bizCode);
        log.put("point", "errorCount");
        // Every event counts as one occurrence, so "value" is always the string "1".
        log.put("value", "1");
        log.put("type", type);

        HashMap<String, Object> obj = new HashMap<>();
        obj.put("errorCode", errorCode);
        obj.put("errorMsg", errorMsg);
        obj.put("url", jsUrl);
        SlsUtils.slsTrackCount(COUNT_METRIC, log, obj, true, 0);
    }

    public static void reportConfigErrorCount(BundleInfo info, String errorCode, String errorMsg, String type) {
        if (info == null) return;
        HashMap<String, String> log = new HashMap<>();
        log.put("module", "LCEPEngine");
        log.put("bizCode", info.getBundleType());
        log.put("point", "errorCount");
        log.put("value", "1");
        log.put("type", type);
        // Unlike reportErrorCount, the bundle's version is added as a dimension and the url comes
        // from the bundle.
        log.put("version", info.getBundleVersion());

        HashMap<String, Object> obj = new HashMap<>();
        obj.put("errorCode", errorCode);
        obj.put("errorMsg", errorMsg);
        obj.put("url", info.getBundleUrl());
        SlsUtils.slsTrackCount(COUNT_METRIC, log, obj, true, 0);
    }


    public static void reportConfigCount(BundleInfo info, Map<String, String> log, Map<String, Object> obj) {
        if (info == null) return;
        HashMap<String, String> logNew = new HashMap<>();
        // The fixed keys are written into the caller's map itself before the copy. They overwrite
        // any caller values with the same keys and remain in the caller's map afterwards. Point
        // and type must come from the caller.
        log.put("module", "LCEPEngine");
        log.put("bizCode", info.getBundleType());
        log.put("value", "1");
        log.put("version", info.getBundleVersion());
        if (CollectionUtils2.isMapNotEmpty(log)) {
            logNew.putAll(log);
        }

        HashMap<String, Object> objNew = new HashMap<>();
        if (CollectionUtils2.isMapNotEmpty(obj)) {
            objNew.putAll(obj);
        }

        // This put runs after the copy, so the bundle url replaces any "url" the caller passed in
        // obj.
        objNew.put("url", info.getBundleUrl());
        SlsUtils.slsTrackCount(COUNT_METRIC,  logNew, objNew, true, 0);
    }

    public static void reportManagerErrorCount(String bizCode, String point, String type,
                                               String errorCode, String errorMsg) {
        // Same shape as reportErrorCount, but with module "LCEPEngineManager", a caller-chosen
        // point and no url.
        HashMap<String, String> log = new HashMap<>();
        log.put("module", "LCEPEngineManager");
        log.put("bizCode", bizCode);
        log.put("point", point);
        log.put("value", "1");
        log.put("type", type);

        HashMap<String, Object> obj = new HashMap<>();
        obj.put("errorCode", errorCode);
        obj.put("errorMsg", errorMsg);
        SlsUtils.slsTrackCount(COUNT_METRIC, log, obj, true, 0);
    }

    public static void reportManagerCount(String bizCode, Map<String, String> log, Map<String, Object> obj) {
        HashMap<String, String> logNew = new HashMap<>();
        // As in reportConfigCount, module and bizCode are written into the caller's map. No
        // "value" key is added here, so the caller must supply it.
        log.put("module", "LCEPEngineManager");
        log.put("bizCode", bizCode);
        if (CollectionUtils2.isMapNotEmpty(log)) {
            logNew.putAll(log);
        }

        HashMap<String, Object> objNew = new HashMap<>();
        if (CollectionUtils2.isMapNotEmpty(obj)) {
            objNew.putAll(obj);
        }
        SlsUtils.slsTrackCount(COUNT_METRIC, logNew, objNew, true, 0);
    }
}
