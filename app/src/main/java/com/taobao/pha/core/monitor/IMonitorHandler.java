/*
 * Defines the contract the PHA core uses to report monitoring data, together with the string
 * constants callers pass to it. Alarms are reported as a failure, with message and code, or as a
 * success. Counters carry a double value, measures carry a String dimensions map next to a Double
 * measures map, and stage events carry a timestamp and a Fragment. The constants give the module
 * name, the monitor point names, and the keys for dimensions, counts and measures. How reports are
 * stored or sent is left to each implementation.
 */
package com.taobao.pha.core.monitor;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * 监控处理器
 *
 */
public interface IMonitorHandler {
  /**
   * The module name, passed as monitorModule to the report methods.
   */
  String PHA_MONITOR_MODULE                     = "PHA";
  /**
   * Monitor point names, passed as monitorPoint; each one identifies the area being reported, such
   * as manifest requests, JS APIs, launch or worker JS.
   */
  String PHA_MONITOR_MODULE_POINT_MANIFEST_REQUEST     = "manifestRequest";
  String PHA_MONITOR_MODULE_POINT_JS_API        = "jsapi";
  String PHA_MONITOR_MODULE_POINT_LAUNCH        = "launch";
  String PHA_MONITOR_MODULE_POINT_OFFLINE_RESOURCE = "offlineResource";
  String PHA_MONITOR_MODULE_POINT_PACKAGE_RESOURCE = "packageResource";
  String PHA_MONITOR_MODULE_POINT_INIT_TEMPLATE = "initTemplate";
  String PHA_MONITOR_MODULE_POINT_PRERENDER_WEBVIEW = "prerenderWebView";
  String PHA_MONITOR_MODULE_POINT_WORKER_JS = "workerjs";
  String PHA_MONITOR_MODULE_POINT_THREAD_HANDLER = "threadHandler";
  String PHA_MONITOR_MODULE_POINT_BUILT_IN_LIBRARY = "builtInLibrary";
  String PHA_MONITOR_MODULE_POINT_PREFETCH_DATA = "prefetchData";
  String PHA_MONITOR_MODULE_POINT_GET_PREFETCHED_DATA = "getPrefetchedData";
  String PHA_MONITOR_MODULE_POINT_UCT2 = "uct2";
  String PHA_MONITOR_MODULE_POINT_LOAD_SUB_PAGE = "loadSubPage";
  String PHA_MONITOR_MODULE_POINT_LOAD_APPWORKER = "loadAppWorker";
  /**
   * The value is "tab_frame" rather than anything like "measure", so anything matching on the
   * value must use "tab_frame".
   */
  String PHA_MONITOR_MODULE_POINT_MEASURE = "tab_frame";
  String PHA_MONITOR_MODULE_POINT_ALARM = "alarm";
  String PHA_MONITOR_MODULE_POINT_PERFORMANCE = "performance";
  String PHA_MONITOR_MODULE_POINT_WHITE_SCREEN = "whiteScreen";

    /**
     * Dimension keys; their values are strings such as an error code, an error message, page or
     * manifest URLs and fragment or preload-hit flags, which fits the String-valued dimensions map
     * of reportMeasure.
     */
    String PHA_MONITOR_DIMENSION_VALUES = "values";
    String PHA_MONITOR_DIMENSION_ERROR_CODE = "errorCode";
    String PHA_MONITOR_DIMENSION_ERROR_MSG = "errorMsg";
    String PHA_MONITOR_DIMENSION_PAGE_URL = "currentPageUrl";
    String PHA_MONITOR_DIMENSION_PRELOAD_URL = "preloadUrl";
    String PHA_MONITOR_DIMENSION_IS_FRAGMENT = "isFragment";
    String PHA_MONITOR_DIMENSION_IS_HIT = "isPreloadHit";
    String PHA_MONITOR_DIMENSION_IS_MANIFEST = "isManifest";
    String PHA_MONITOR_DIMENSION_MANIFEST_URL = "manifestUrl";
  /**
   * Key names for the data prefetch totals: all attempts, successes and failures.
   */
  String PHA_MONITOR_DATA_PREFETCH_COUNT = "dataPrefetchCount";
  String PHA_MONITOR_DATA_PREFETCH_SUCCESS_COUNT = "dataPrefetchSuccessCount";
  String PHA_MONITOR_DATA_PREFETCH_FAIL_COUNT = "dataPrefetchFailCount";
  /**
   * Measure keys that name points in page, manifest, preload page and worker loading; several come
   * in start and end pairs, such as manifestParseStart and manifestParseEnd.
   */
  String PHA_MONITOR_MEASURE_PAGE_NAVIGATION_START = "pageNavigationStart";
  String PHA_MONITOR_MEASURE_PAGE_CREATE_START = "pageCreateStart";
  String PHA_MONITOR_MEASURE_PAGE_RENDER_FINISHED = "pageRenderFinished";
  String PHA_MONITOR_MEASURE_FSP = "fsp";
  String PHA_MONITOR_MEASURE_FIRST_NAV_START = "firstPageNavigationStart";
  String PHA_MONITOR_MEASURE_MANIFEST_PARSE_START = "manifestParseStart";
  String PHA_MONITOR_MEASURE_MANIFEST_PARSE_END = "manifestParseEnd";
  String PHA_MONITOR_MEASURE_MANIFEST_FINISHED_LOAD = "manifestFinishedLoad";
  String PHA_MONITOR_MEASURE_MANIFEST_START_LOAD = "manifestStartLoad";
  String PHA_MONITOR_MEASURE_PRELOAD_PAGE_FINISHED_LOAD = "preloadPageFinishedLoad";
  String PHA_MONITOR_MEASURE_PRELOAD_PAGE_START_LOAD = "preloadPageStartLoad";
  String PHA_MONITOR_MEASURE_WORKER_EVALUATE_END = "workerEvaluateEnd";
  String PHA_MONITOR_MEASURE_WORKER_EVALUATE_START = "workerEvaluateStart";
  String PHA_MONITOR_MEASURE_WORKER_DOWNLOAD_END = "workerDownloadEnd";
  String PHA_MONITOR_MEASURE_WORKER_DOWNLOAD_START = "workerDownloadStart";
  String PHA_MONITOR_MEASURE_CREATE_PHA_WORKER_END = "createPHAWorkerEnd";
  String PHA_MONITOR_MEASURE_CREATE_PHA_WORKER_START = "createPHAWorkerStart";
  String PHA_MONITOR_MEASURE_STATUS = "status";
  String PHA_MONITOR_MEASURE_PAGE_LOAD_REQUEST_START = "pageLoadRequestStart";
  String PHA_MONITOR_MEASURE_PRELOAD_START = "preloadStart";
  String PHA_MONITOR_MEASURE_TEMPLATE = "template";
  /**
   * A separate key from pageNavigationStart above, so both values can be reported side by side.
   */
  String PHA_MONITOR_MEASURE_PAGE_NAVIGATION_START_UTC = "pageNavigationStartUTC";
  String PHA_MONITOR_MEASURE_OFFLINE_RESOURCE = "offlineResource";
  String PHA_MONITOR_MEASURE_CONTAINER_TYPE = "containerType";
  String PHA_MONITOR_MEASURE_MANIFEST_CACHE_TYPE = "manifestCacheType";

    /**
     * Key for how the worker JS was obtained.
     */
    String PHA_MONITOR_MEASURE_WORKER_JS_GET_TYPE = "workerJSGetType";
    /**
     *
     * @param monitorModule 监控模块,
     * @param monitorPoint 监控点
     */
    void reportAlarmFail(String monitorModule, String monitorPoint, String detailKey, String detailMsg, String detailCode);

    /**
     * The success form of reportAlarmFail: it takes the same module, point and detail key, but no
     * message or code.
     */
    void reportAlarmSuccess(String monitorModule, String monitorPoint, String detailKey);

    /**
     * The value is a double, so counts such as dataPrefetchCount are passed as floating-point
     * numbers.
     */
    void reportCount(String monitorModule, String monitorPoint, String detailKey, double value);

    /**
     * Dimensions hold string attributes and measures hold numbers; the two maps are passed
     * separately.
     */
    void reportMeasure(String monitorModule, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures);

    /**
     * 阶段统计
     * @param params 事件参数
     * @param timeStamp 事件时间戳
     * @param fragment 对应的 Fragment
     */
    void reportStage(String stageName, Map<String, Object> params, long timeStamp, Fragment fragment);
}
