package me.ele.pops2.monitor;

import java.util.HashMap;

/**
 * POPS弹窗CDP模式监控
 */
public class CdpPopupMonitor {

    /**
     * 监控唯一标识
     */
    public static final String MONITOR_NAME = "monitor_cdp_popup";
    public static final String PHASE_REQUEST = "request";
    public static final String PHASE_RENDER = "render";
    public static final String EMPTY_SUB_BIZ = "";
    /**
     * This flag only makes the markPhaseSeen calls happen once. If they ran again, they would just
     * re-add the same keys to a set.
     */
    private static boolean initialized = false;

    /**
     * 监控弹窗事件
     *
     * @param monitor        监控名
     * @param phase          事件，[request、render]
     * @param status         状态，[start、step、end]
     * @param dimensionParam 维度信息，key-value
     * @param extra          业务扩展字段，key-value
     */
    public static void logCdpEvent(String monitor, String phase, String status, HashMap<String, String> dimensionParam, HashMap<String, Object> extra) {
        if (!initialized) {
            initialized = true;
            // Registered with an empty type, for example request + "" gives the key
            // "monitor_cdp_popuprequest". Only events logged with status "" therefore go to
            // _count.
            PopsMonitor.markPhaseSeen(MONITOR_NAME, PHASE_REQUEST, EMPTY_SUB_BIZ);
            PopsMonitor.markPhaseSeen(MONITOR_NAME, PHASE_RENDER, EMPTY_SUB_BIZ);
        }
        // The monitor name is passed through as given. The registered keys use MONITOR_NAME, so
        // counting applies only when the monitor equals it.
        PopsMonitor.logPhase(monitor, phase, status, dimensionParam, extra);
    }

    /**
     * 监控弹窗请求回调一次性监控
     *
     * @param success    弹窗结果
     * @param path       spaceCode
     * @param phase      请求、渲染
     * @param type       类型
     * @param identifier 标识
     * @param errorCode  objectId
     * @param errorMsg   错误信息
     * @param traceId    traceId
     * @param content    返回结构
     * @param ext        额外信息
     */
    public static void logCdpResult(boolean success, String path, String phase, String type, String identifier, String errorCode, String errorMsg, String traceId, String content, String ext) {
        final HashMap<String, String> dimensionParams = new HashMap<>();
        dimensionParams.put(PopsMonitor.CommonKeys.SUCCESS, String.valueOf(success));
        dimensionParams.put("spaceCode", path);
        dimensionParams.put(PopsMonitor.CommonKeys.TYPE, type);
        dimensionParams.put(PopsMonitor.CommonKeys.URL, identifier);
        // The errorCode argument is reported under the "objectId" dimension, and errorMsg under
        // "error".
        dimensionParams.put("objectId", errorCode);
        dimensionParams.put("error", errorMsg);
        final HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put(PopsMonitor.ErrorKeys.TRACE_ID, traceId);
        extraParams.put("content", content);
        extraParams.put("ext", ext);
        // The status is "" so that result events match the keys registered above and are reported
        // as _count.
        logCdpEvent(CdpPopupMonitor.MONITOR_NAME, phase, "", dimensionParams, extraParams);
    }

    /**
     * 监控弹窗耗时类型
     *
     * @param phase    事件，[request、render、load\init\launch]
     * @param path     业务
     * @param type     标识
     * @param time     耗时
     * @param errorMsg 错误信息
     * @param traceId  traceId
     * @param content  返回结构
     */
    public static void logCdpTiming(String phase, String path, String type, long time, String errorMsg, String traceId, String content) {
        // Shares the monitor_epops_timing name with the homepage popups. Here path becomes subBiz
        // and type becomes the url dimension.
        HomepagePopupMonitor.logTiming(phase, path, type, time, errorMsg, traceId, content);
    }

}
