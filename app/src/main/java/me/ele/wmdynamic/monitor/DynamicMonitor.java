/*
 * Routes the wm_dynamic module's logging and monitoring through three channels. LogFacade carries
 * text logs tagged with the module name. AppMonitor carries success and fail alarms keyed by a
 * point name (discount, loadjs, menuBlock). SlsUtils carries count events under one metric name.
 * Each track method builds a string dimension map (module, bizCode, value, plus point, type or
 * version) and an object map of error details, then passes both to slsTrackCount. Every member is
 * static and no state is kept apart from the two constants.
 */
package me.ele.wmdynamic.monitor;

import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import me.ele.base.utils.CollectionUtils2;
import me.ele.log.LogFacade;
import me.ele.wm.utils.SlsUtils;
import me.ele.wmdynamic.loader.RenderRequest;

public class DynamicMonitor {
    /**
     * Module name shared by every LogFacade call and every AppMonitor alarm here, so the success
     * and failure commits for one point are grouped under the same module.
     */
    private final static String MODULE = "wm_dynamic";
    /**
     * Metric name for every SLS count event; the "module" dimension (LCEPEngine or
     * LCEPEngineManager) tells engine and manager events apart within it.
     */
    private final static String COUNT_MONITOR = "LCEPEngine_Count";

    ///////////////
    // 日志方法
    ///////////////
    public static void logError(String tag, String message, Throwable e) {
        // The stack trace text is appended to the message and the Throwable is passed as well;
        // with a null e the message ends in ",e=" followed by an empty string.
        LogFacade.error(MODULE, tag, message + ",e=" + stackTraceToString(e), e);
    }

    public static void logInfo(String tag, String message) {
        LogFacade.log(MODULE, tag, Log.INFO, message);
    }

    public static void logWarn(String tag, String message) {
        LogFacade.log(MODULE, tag, Log.WARN, message);
    }

    /**
     * get exception stack
     */
    @NonNull
    public static String stackTraceToString(Throwable e) {
        // Null yields the empty string so callers can concatenate the result without a check,
        // which keeps the @NonNull promise.
        if (e == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes the trace, including any cause chain, into sw through pw.
        e.printStackTrace(pw);
        return sw.toString();
    }

    ///////////////
    // 监控
    ///////////////
    /**
     * 降级事件成功
     */
    public static void reportDiscountSuccess() {
        AppMonitor.Alarm.commitSuccess(MODULE, "discount");
    }

    /**
     * 降级事件失败
     *
     * @param errorCode 错误code
     * @param errorMsg  错误信息
     */
    public static void reportDiscountFailure(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MODULE, "discount", errorCode, errorMsg);
    }

    /**
     * js加载-成功率
     */
    public static void reportLoadJsSuccess() {
        AppMonitor.Alarm.commitSuccess(MODULE, "loadjs");
    }

    /**
     * js加载-失败率
     *
     * @param errorCode 错误code
     * @param errorMsg  错误信息
     */
    public static void reportLoadJsFailure(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MODULE, "loadjs", errorCode, errorMsg);
    }

    ///////////////
    // 监控
    ///////////////
    /**
     * 监控-menuBlock - 成功
     */
    public static void reportMenuBlockSuccess() {
        AppMonitor.Alarm.commitSuccess(MODULE, "menuBlock");
    }

    /**
     * 监控-menuBlock - 失败
     *
     * @param errorCode 失败code
     * @param errorMsg  失败信息
     */
    public static void reportMenuBlockFailure(String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(MODULE, "menuBlock", errorCode, errorMsg);
    }

    /**
     * 上报引擎失败信息
     */
    public static void trackEngineError(String bizCode, String errorCode, String errorMsg, String type, String url) {
        HashMap<String, String> dimensionMap = new HashMap<>();
        dimensionMap.put("module", "LCEPEngine");
        dimensionMap.put("bizCode", bizCode);
        dimensionMap.put("point", "errorCount");
        // The value dimension is "1" here, so each call counts a single occurrence.
        dimensionMap.put("value", "1");
        dimensionMap.put("type", type);

        HashMap<String, Object> errorMap = new HashMap<>();
        errorMap.put("errorCode", errorCode);
        errorMap.put("errorMsg", errorMsg);
        errorMap.put("url", url);

        SlsUtils.slsTrackCount(COUNT_MONITOR, dimensionMap, errorMap, true, 0);
    }

    /**
     * 上报动态化脚本执行失败
     *
     * @param type 失败的type
     */
    public static void trackDynamicError(RenderRequest request, String errorCode, String errorMsg, String type) {
        // A null request drops the event without reporting, since bizCode, version and url all
        // come from it.
        if (request == null) {
            return;
        }
        HashMap<String, String> dimensionMap = new HashMap<>();
        dimensionMap.put("module", "LCEPEngine");
        dimensionMap.put("bizCode", request.getBundleName());
        dimensionMap.put("point", "errorCount");
        dimensionMap.put("value", "1");
        dimensionMap.put("type", type);
        // Unlike trackEngineError, the bundle version is added as a dimension and the url comes
        // from the request's bundle URL.
        dimensionMap.put("version", request.getBundleVersion());

        HashMap<String, Object> errorMap = new HashMap<>();
        errorMap.put("errorCode", errorCode);
        errorMap.put("errorMsg", errorMsg);
        errorMap.put("url", request.getBundleUrl());

        SlsUtils.slsTrackCount(COUNT_MONITOR, dimensionMap, errorMap, true, 0);
    }

    /**
     * 上报动态化某步骤的计数信息
     */
    public static void trackDynamicCount(RenderRequest request, HashMap<String, String> dimensionMap, HashMap<String, Object> argumentMap) {
        if (request == null) {
            return;
        }
        HashMap<String, String> tmpDimensionMap = new HashMap<>();
        // These keys are written into the caller's map before it is copied, so dimensionMap must
        // not be null and the caller's map is changed; caller entries under module, bizCode, value
        // or version are overwritten, while point and type must come from the caller.
        dimensionMap.put("module", "LCEPEngine");
        dimensionMap.put("bizCode", request.getBundleName());
        dimensionMap.put("value", "1");
        dimensionMap.put("version", request.getBundleVersion());

        if (CollectionUtils2.isNotEmpty(dimensionMap)) {
            tmpDimensionMap.putAll(dimensionMap);
        }
        HashMap<String, Object> tmpErrorMap = new HashMap<>();
        // A null or empty argumentMap leaves the error map holding only the url.
        if (CollectionUtils2.isNotEmpty(argumentMap)) {
            tmpErrorMap.putAll(argumentMap);
        }

        // Put after the copy, so the bundle URL replaces any "url" entry the caller placed in
        // argumentMap.
        tmpErrorMap.put("url", request.getBundleUrl());

        SlsUtils.slsTrackCount(COUNT_MONITOR, tmpDimensionMap, tmpErrorMap, true, 0);
    }

    /**
     * 上报引擎管理器失败信息
     */
    public static void trackManagerError(String bizCode, String point, String type, String errorCode, String errorMsg) {
        // Manager errors take the point from the caller instead of the fixed "errorCount", and
        // carry no url.
        HashMap<String, String> dimensionMap = new HashMap<>();
        dimensionMap.put("module", "LCEPEngineManager");
        dimensionMap.put("bizCode", bizCode);
        dimensionMap.put("point", point);
        dimensionMap.put("value", "1");
        dimensionMap.put("type", type);

        HashMap<String, Object> errorMap = new HashMap<>();
        errorMap.put("errorCode", errorCode);
        errorMap.put("errorMsg", errorMsg);

        SlsUtils.slsTrackCount(COUNT_MONITOR, dimensionMap, errorMap, true, 0);
    }

    /**
     * 上报引擎管理器计数信息
     */
    public static void trackManagerCount(String bizCode, HashMap<String, String> dimensionMap, HashMap<String, Object> argumentMap) {
        HashMap<String, String> tmpDimensionMap = new HashMap<>();
        // As in trackDynamicCount, the caller's map gains module and bizCode and must not be null;
        // no value "1" is added here, so the caller supplies any value dimension.
        dimensionMap.put("module", "LCEPEngineManager");
        dimensionMap.put("bizCode", bizCode);

        if (CollectionUtils2.isNotEmpty(dimensionMap)) {
            tmpDimensionMap.putAll(dimensionMap);
        }
        HashMap<String, Object> tmpErrorMap = new HashMap<>();
        // A null or empty argumentMap sends an empty error map.
        if (CollectionUtils2.isNotEmpty(argumentMap)) {
            tmpErrorMap.putAll(argumentMap);
        }

        SlsUtils.slsTrackCount(COUNT_MONITOR, tmpDimensionMap, tmpErrorMap, true, 0);
    }
}
