/*
 * Builds the monitor payloads for a popup's request, fetchTemplate and render stages and hands
 * them to PopsMonitor. Each stage helper fills a dimension map (success, sub-business, mtop/lego
 * type) and an extra map (description, trace id, template info), then routes them through
 * logEvent. On its first call, logEvent marks the end status of all three phases as seen, so end
 * events go out as counts and start events as traces. logTiming and logPopRequest skip logEvent
 * and call PopsMonitor.logTiming and logCustom directly under their own monitor names.
 */
package me.ele.pops2.monitor;

import java.util.HashMap;

/**
 * POPS弹窗监控
 */
public class HomepagePopupMonitor {
    /**
     * 监控唯一标识
     */
    public static final String MONITOR_NAME = "monitor_homepage_popup";
    /**
     * Monitor name used only by logPopRequest; its events go through PopsMonitor.logCustom, not
     * through the count/trace split of logPhase.
     */
    public static final String MONITOR_POP_REQUEST = "monitor_poprequest";
    /**
     * These phase strings are also part of the seen-key that logEvent registers, so changing one
     * changes which events PopsMonitor reports as counts.
     */
    public static final String PHASE_REQUEST = "request";
    public static final String PHASE_FETCH_TEMPLATE = "fetchTemplate";
    public static final String PHASE_RENDER = "render";

    /**
     * Only STEP_END is registered as seen, so under MONITOR_NAME an end event is reported as
     * monitor_homepage_popup_count and a start event as monitor_homepage_popup_trace.
     */
    public static final String STEP_START = "start";
    public static final String STEP_END = "end";

    /**
     * 成功
     */
    public static final String KEY_SUCCESS = "success";
    /**
     * 弹窗唯一标识
     */
    public static final String KEY_POP = "pop";
    /**
     * 业务线
     */
    public static final String KEY_SUB_BIZ = "subBiz";
    /**
     * 错误码
     */
    public static final String KEY_ERROR_CODE = "errorCode";
    /**
     * 错误信息
     */
    public static final String KEY_ERROR_MSG = "errorMsg";
    /**
     * 描述
     */
    public static final String KEY_DESC = "desc";
    /**
     * 模板信息
     */
    public static final String KEY_TEMPLATE_INFO = "templateInfo";
    /**
     * traceId
     */
    public static final String KEY_TRACE_ID = "traceId";
    /**
     * mtop/lego
     */
    public static final String KEY_TYPE = "type";
    /**
     * Monitor name for logTiming, which reports through PopsMonitor.logTiming and so never takes
     * part in the count/trace split.
     */
    public static final String MONITOR_TIMING = "monitor_epops_timing";
    /**
     * One-shot flag for logEvent, separate from the flag in CdpPopupMonitor, so each class
     * registers its own seen phases the first time it logs.
     */
    private static boolean initialized = false;

    /**
     * 监控事件
     *
     * @param module         监控名
     * @param intention      阶段
     * @param action         状态
     * @param dimensionParam 维度信息
     * @param extra          扩展字段
     */
    public static void logEvent(String module, String intention, String action, HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        // Registration happens before the first report is sent, so even the very first end event
        // is already counted.
        if (!initialized) {
            initialized = true;
            // Keys are registered against MONITOR_NAME and STEP_END whatever module and action are
            // passed in. A call with another module name only reaches the count path if that
            // combination was marked elsewhere.
            PopsMonitor.markPhaseSeen(MONITOR_NAME, PHASE_REQUEST, STEP_END);
            PopsMonitor.markPhaseSeen(MONITOR_NAME, PHASE_FETCH_TEMPLATE, STEP_END);
            PopsMonitor.markPhaseSeen(MONITOR_NAME, PHASE_RENDER, STEP_END);
        }
        // PopsMonitor.logPhase writes phase and status into dimensionParam in place, and it
        // creates empty maps when null is passed, as logRequestStart does.
        PopsMonitor.logPhase(module, intention, action, dimensionParam, extra);
    }

    /**
     * 监控request-start阶段
     */
    public static void logRequestStart() {
        // Sent with null maps; request/start is not a registered combination, so it goes out as a
        // trace.
        logEvent(MONITOR_NAME, PHASE_REQUEST, STEP_START, null, null);
    }

    /**
     * 监控request-end阶段
     *
     * @param isMtop   是否走mtop请求
     * @param success  是否成功
     * @param subBiz   业务线
     * @param errorMsg 错误信息
     * @param request  描述
     * @param traceId  链路id
     * @param template 模板信息
     */
    public static void logRequestEnd(boolean isMtop, boolean success, String subBiz, String errorMsg, String request
            , String traceId, String template) {
        // Fresh maps are built on every call because logPhase adds phase and status to the
        // dimension map it receives.
        final HashMap<String, String> dimensionParam = new HashMap<>();
        dimensionParam.put(KEY_SUCCESS, String.valueOf(success));
        dimensionParam.put(KEY_ERROR_CODE, errorMsg);
        dimensionParam.put(KEY_SUB_BIZ, subBiz);
        // The boolean becomes a type label: true gives "mtop", false gives "lego".
        dimensionParam.put(KEY_TYPE, isMtop ? "mtop" : "lego");
        final HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put(KEY_DESC, request);
        extraParams.put(KEY_TRACE_ID, traceId);
        extraParams.put(KEY_TEMPLATE_INFO, template);
        // request/end is one of the registered keys, so this event goes to the count stream.
        logEvent(MONITOR_NAME, PHASE_REQUEST, STEP_END, dimensionParam, extraParams);
    }

    /**
     * 监控fetchTemplate-start阶段
     */
    public static void logFetchTemplateStart(String subBiz, String modelCodeSorts) {
        // Only the sub-business is a dimension here; the template ordering string travels in extra
        // under templateInfo.
        final HashMap<String, String> dimensionParams = new HashMap<>();
        dimensionParams.put(KEY_SUB_BIZ, subBiz);
        final HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put(KEY_TEMPLATE_INFO, modelCodeSorts);
        logEvent(MONITOR_NAME, PHASE_FETCH_TEMPLATE, STEP_START, dimensionParams, extraParams);
    }

    /**
     * 监控fetchTemplate-end阶段
     *
     * @param isMtop            是否走mtop请求
     * @param success           是否成功
     * @param subBiz            业务线
     * @param errorMsg          错误信息
     * @param request           描述
     * @param traceId           链路id
     * @param modelCodeWithSort 模板信息
     */
    public static void logFetchTemplateEnd(boolean isMtop, boolean success, String subBiz, String errorMsg, String request
            , String traceId, String modelCodeWithSort) {
        // Same keys as logRequestEnd; only the phase passed to logEvent differs, so both end
        // events are counted under the same monitor.
        final HashMap<String, String> dimensionParam = new HashMap<>();
        dimensionParam.put(KEY_SUCCESS, String.valueOf(success));
        dimensionParam.put(KEY_ERROR_CODE, errorMsg);
        dimensionParam.put(KEY_SUB_BIZ, subBiz);
        dimensionParam.put(KEY_TYPE, isMtop ? "mtop" : "lego");
        final HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put(KEY_DESC, request);
        extraParams.put(KEY_TRACE_ID, traceId);
        extraParams.put(KEY_TEMPLATE_INFO, modelCodeWithSort);
        logEvent(MONITOR_NAME, PHASE_FETCH_TEMPLATE, STEP_END, dimensionParam, extraParams);
    }

    /**
     * 监控render-start阶段
     *
     * @param subBiz  业务
     * @param request 模板信息
     */
    public static void logRenderStart(String subBiz, String request) {
        // No success flag or type is sent at render start, and as a start status it is reported as
        // a trace.
        final HashMap<String, String> dimensionParams = new HashMap<>();
        dimensionParams.put(KEY_SUB_BIZ, subBiz);
        final HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put(KEY_TEMPLATE_INFO, request);
        logEvent(MONITOR_NAME, PHASE_RENDER, STEP_START, dimensionParams, extraParams);
    }

    /**
     * 监控render-end阶段
     *
     * @param isMtop   是否走mtop请求
     * @param success  是否可以显示
     * @param subBiz   业务线
     * @param errorMsg 错误信息
     * @param request  描述
     * @param traceId  链路id
     * @param template 模板信息
     */
    public static void logRenderEnd(boolean isMtop, boolean success, String subBiz, String errorMsg, String request, String traceId, String template) {
        final HashMap<String, String> dimensionParam = new HashMap<>();
        dimensionParam.put(KEY_SUCCESS, String.valueOf(success));
        dimensionParam.put(KEY_ERROR_CODE, errorMsg);
        dimensionParam.put(KEY_SUB_BIZ, subBiz);
        dimensionParam.put(KEY_TYPE, isMtop ? "mtop" : "lego");
        final HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put(KEY_DESC, request);
        extraParams.put(KEY_TRACE_ID, traceId);
        extraParams.put(KEY_TEMPLATE_INFO, template);
        // render/end is the third registered key, so this call is counted.
        logEvent(MONITOR_NAME, PHASE_RENDER, STEP_END, dimensionParam, extraParams);
    }

    /**
     * 监控弹窗耗时类型
     *
     * @param phase         事件，[request、render、load\init\launch]
     * @param subBiz        业务
     * @param identifier    标识
     * @param time          耗时
     * @param errorMsg      错误信息
     * @param traceId       traceId
     * @param templateInfo  模板数据
     */
    public static void logTiming(String phase, String subBiz, String identifier, long time, String errorMsg, String traceId, String templateInfo) {
        // errorMsg is stored under the desc key in extra, and no success dimension is added; time
        // is passed on as the measured value.
        final HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put(KEY_DESC, errorMsg);
        extraParams.put(KEY_TRACE_ID, traceId);
        extraParams.put(KEY_TEMPLATE_INFO, templateInfo);
        HashMap<String, String> dimensions = new HashMap<>();
        // The identifier becomes the url dimension; PopsMonitor.logTiming then adds phase and
        // subBiz to this same map.
        dimensions.put(PopsMonitor.CommonKeys.URL, identifier);
        // CdpPopupMonitor.logCdpTiming forwards here as well, so CDP timings share MONITOR_TIMING
        // with homepage timings.
        PopsMonitor.logTiming(MONITOR_TIMING, phase, subBiz, time, dimensions, extraParams);
    }

    /**
     * 监控弹窗请求监控
     *
     * @param success    弹窗结果
     * @param pop        是否弹窗
     * @param subBiz     业务线
     * @param identifier 标识
     * @param time       耗时
     * @param phase      事件，[request、render、load\init\launch]
     * @param errorMsg   错误信息
     * @param request    描述
     * @param traceId    traceId
     * @param template   模板信息
     */
    public static void logPopRequest(boolean success, boolean pop, String subBiz, String identifier, long time, String phase, String errorMsg, String request, String traceId, String template) {
        // Keys come from PopsMonitor.CommonKeys and ErrorKeys, which hold the same strings as the
        // local KEY_ constants; for example, SUCCESS and KEY_SUCCESS are both "success".
        final HashMap<String, String> dimensionParams = new HashMap<>();
        dimensionParams.put(PopsMonitor.CommonKeys.SUCCESS, String.valueOf(success));
        dimensionParams.put(PopsMonitor.CommonKeys.POP, String.valueOf(pop));
        dimensionParams.put(PopsMonitor.CommonKeys.ERROR_CODE, errorMsg);
        dimensionParams.put(PopsMonitor.CommonKeys.SUB_BIZ, subBiz);
        dimensionParams.put(PopsMonitor.CommonKeys.URL, identifier);
        final HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put(PopsMonitor.ErrorKeys.DESC, request);
        extraParams.put(PopsMonitor.ErrorKeys.TRACE_ID, traceId);
        extraParams.put(KEY_TEMPLATE_INFO, template);
        // logCustom takes numeric measures as a map; the duration goes in under "time", and the
        // long autoboxes to Long, which fits HashMap<String, Number>.
        final HashMap<String, Number> timeFields = new HashMap<>();
        timeFields.put("time", time);
        // The phase comes from the caller; logCustom adds it as a dimension but adds no status.
        PopsMonitor.logCustom(MONITOR_POP_REQUEST, phase, timeFields, dimensionParams, extraParams);
    }
}
