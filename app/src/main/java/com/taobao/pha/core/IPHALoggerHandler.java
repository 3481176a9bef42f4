/*
 * Declares the reporting contract a host implements, along with the string keys used as module
 * names, points, dimensions and measures in those reports. reportMeasure takes a map of string
 * dimensions and a map of double measures, reportCount sends one value for a point and dimension,
 * reportAlarmSuccess and reportAlarmFail report the two outcomes of a point, and reportStage
 * records a named stage with a timestamp, optionally with a Fragment. Level arguments take
 * PHALoggerLevel constants. Code reaches an implementation through PHAGlobal.loggerHandler(),
 * which returns null when no adapter is set.
 */
package com.taobao.pha.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.Map;

/**
 * 日志管理类。
 *
 */
public interface IPHALoggerHandler {

    /**
     * 埋点相关常量
     */
    String PHA_LOGGER_MODULE = "PHA";

    /**
     * 性能数据埋点
     */
    String PHA_LOGGER_MODULE_POINT_PERFORMANCE = "performance";

    /**
     * Interface fields are implicitly public static final compile-time constants, so using code
     * inlines these strings; changing a value only takes effect once every user is rebuilt.
     */
    String PHA_LOGGER_MEASURE_STATUS = "status";

    /**
     * These keys are matched as exact, case-sensitive strings, and they use camelCase while the
     * module point names further down use snake_case.
     */
    String PHA_LOGGER_MEASURE_FIRST_NAV_START = "firstPageNavigationStart";

    String PHA_LOGGER_MEASURE_ATTACHED_TO_WINDOW = "firstPageAttachedToWindow";

    String PHA_LOGGER_MEASURE_PAGE_NAVIGATION_START = "pageNavigationStart";

    /**
     * The UTC key is separate from pageNavigationStart, so both keys can appear in one report.
     */
    String PHA_LOGGER_MEASURE_PAGE_NAVIGATION_START_UTC = "pageNavigationStartUTC";

    String PHA_LOGGER_MEASURE_PAGE_RENDER_FINISHED = "pageRenderFinished";

    String PHA_LOGGER_MEASURE_PAGE_CREATE_START = "pageCreateStart";

    String PHA_LOGGER_MEASURE_PAGE_LOAD_REQUEST_START = "pageLoadRequestStart";

    String PHA_LOGGER_MEASURE_PHA_COST = "phaCost";

    String PHA_LOGGER_MEASURE_PHA_COST_FROM_ROUTER = "phaCostFromRouter";

    String PHA_LOGGER_MEASURE_WORKER_CREATE_COST = "workerCreateCost";

    String PHA_LOGGER_MEASURE_WORKER_DOWNLOAD_START = "workerDownloadStart";

    String PHA_LOGGER_MEASURE_WORKER_DOWNLOAD_END = "workerDownloadEnd";

    String PHA_LOGGER_MEASURE_WORKER_EVALUATE_END = "workerEvaluateEnd";

    String PHA_LOGGER_MEASURE_CREATE_PHA_WORKER_START = "createPHAWorkerStart";

    String PHA_LOGGER_MEASURE_CREATE_PHA_WORKER_END = "createPHAWorkerEnd";

    String PHA_LOGGER_MEASURE_MANIFEST_CACHE_TYPE = "manifestCacheType";

    /**
     * The constant name includes PHA_HOME_PAGE, but the string itself is homePageRequestCost with
     * no pha prefix.
     */
    String PHA_LOGGER_MEASURE_PHA_HOME_PAGE_REQUEST_COST = "homePageRequestCost";

    String PHA_LOGGER_MEASURE_PHA_HOME_PAGE_WEBVIEW_CREATE_COST = "homePageWebviewCreateCost";

    String PHA_LOGGER_MEASURE_OFFLINE_RESOURCE = "offlineResource";

    String PHA_LOGGER_MEASURE_PHA_WEBVIEW_LOAD_COST = "phaWebviewLoadCost";

    String PHA_LOGGER_MEASURE_TEMPLATE = "template";

    /**
     * FSP: first screen paint
     */
    String PHA_LOGGER_MEASURE_FSP = "fsp";


    /**
     * The constant name joins WORKERJS into one word, while the string spells workerJSLoadCost.
     */
    String PHA_LOGGER_MEASURE_WORKERJS_LOAD_COST = "workerJSLoadCost";

    String PHA_LOGGER_MEASURE_WORKER_JS_GET_TYPE = "workerJSGetType";


    String PHA_LOGGER_MEASURE_PRELOAD_START = "preloadStart";

    String PHA_LOGGER_MEASURE_MANIFEST_START_LOAD = "manifestStartLoad";

    String PHA_LOGGER_MEASURE_MANIFEST_FINISHED_LOAD = "manifestFinishedLoad";

    String PHA_LOGGER_MEASURE_MANIFEST_PARSE_END = "manifestParseEnd";

    String PHA_LOGGER_MEASURE_MANIFEST_PARSE_START = "manifestParseStart";

    String PHA_LOGGER_MEASURE_PRELOAD_PAGE_START_LOAD = "preloadPageStartLoad";

    String PHA_LOGGER_MEASURE_PRELOAD_PAGE_FINISHED_LOAD = "preloadPageFinishedLoad";

    String PHA_LOGGER_MEASURE_MANIFEST_LOAD_COST = "manifestLoadCost";

    /**
     * The status values from here to MANUAL_DESTROYED are upper case with underscores, a different
     * style from the camelCase keys above, so they cannot be mixed up with measure names.
     */
    String PHA_LOGGER_MEASURE_STATUS_PRELOAD_START_EXECUTE = "START_EXECUTE";

    String PHA_LOGGER_MEASURE_STATUS_PRELOAD_TYPE_HIT = "TYPE_HIT";

    String PHA_LOGGER_MEASURE_STATUS_PRELOAD_TYPE_MISS = "TYPE_MISS";

    String PHA_LOGGER_MEASURE_STATUS_PRELOAD_TYPE_NOT_READY = "TYPE_NOT_READY";

    String PHA_LOGGER_MEASURE_STATUS_PRELOAD_TYPE_EXPIRE = "TYPE_EXPIRE";

    String PHA_LOGGER_MEASURE_STATUS_PRELOAD_MANUAL_DESTROYED = "MANUAL_DESTROYED";

    /**
     * 预加载相关埋点
     */
    String PHA_LOGGER_MODULE_POINT_PRELOAD = "preload";

    /**
     * 单个webview所产生的性能数据埋点
     */
    String PHA_LOGGER_MODULE_POINT_SINGLE_WEBVIEW_PERFORMANCE = "single_webview_performance";

    /**
     * 埋点数据中，是否命中了预热
     */
    String PHA_LOGGER_DIMENSION_IS_PREHOT_HIT = "isPrehotHit";

    /**
     * 埋点数据中，是否命中了预加载
     */
    String PHA_LOGGER_DIMENSION_IS_PRELOAD_HIT = "isPreloadHit";
    /**
     * 所加载的 manifest url
     */
    String PHA_LOGGER_DIMENSION_MANIFEST_URL = "manifestUrl";
    /**
     * 当前页面的url
     */
    String PHA_LOGGER_DIMENSION_PAGE_URL = "currentPageUrl";
    /**
     * 预加载的 url
     */
    String PHA_LOGGER_DIMENSION_PRELOAD_URL = "preloadUrl";
    /**
     * 是否为 manifest 页面
     */
    String PHA_LOGGER_DIMENSION_IS_MANIFEST = "isManifest";

    /**
     * 是否命中了manifest预拉取资源
     */
    String PHA_LOGGER_DIMENSION_MANIFEST_PREFETCH_HIT = "isManifestPrefetchHit";

    /**
     * 所命中的manifest预拉取资源是否过期
     */
    String PHA_LOGGER_DIMENSION_MANIFEST_PREFETCH_HIT_EXPIRED = "isManifestPrefetchHitExpired";

    /**
     * 预渲染webview的状态
     */
    String PHA_LOGGER_DIMENSION_PRERENDER_WEBVIEW_STATUS = "preRenderWebviewStatus";

    /**
     * 埋点数据中的错误码
     */
    String PHA_LOGGER_DIMENSION_ERROR_CODE = "errorCode";

    /**
     * 埋点数据中的错误信息
     */
    String PHA_LOGGER_DIMENSION_ERROR_MSG = "errorMsg";

    /**
     * 埋点中的values key 值
     */
    String PHA_LOGGER_DIMENSION_VALUES = "values";

    /**
     * 告警埋点
     */
    String PHA_LOGGER_MODULE_POINT_ALARM = "alarm";

    /**
     * 预加载告警埋点
     */
    String PHA_LOGGER_MODULE_POINT_ALARM_PRELOAD = "alarm_preload";

    /**
     * The failure code is the string "0", not a number, which matches the String errorCode
     * parameter of reportAlarmFail.
     */
    String PHA_LOGGER_CODE_FAIL = "0";

    /**
     * 打开埋点
     */
    String PHA_LOGGER_MODULE_POINT_LAUNCH = "launch";

    /**
     * 失败埋点
     */
    String PHA_LOGGER_MODULE_POINT_FAIL = "fail";

    /**
     * 预拉取数据量统计
     */
    String PHA_LOGGER_DATA_PREFETCH_COUNT = "dataPrefetchCount";

    /**
     * 预拉取数据量成功
     */
    String PHA_LOGGER_DATA_PREFETCH_SUCCESS_COUNT = "dataPrefetchSuccessCount";

    /**
     * 预拉取失败量统计
     */
    String PHA_LOGGER_DATA_PREFETCH_FAIL_COUNT = "dataPrefetchFailCount";

    /**
     * 日志等级定义。
     *
     */
    class PHALoggerLevel {
        /**
         * Levels rise with severity from 1 to 4, so a check such as level >= WARN keeps WARN and
         * ERROR; they are plain ints, not an enum, so any int compiles where a level is expected.
         */
        public static final int VERBOSE = 1;
        public static final int DEBUG = 2;
        public static final int WARN = 3;
        /**
         * ERROR is the highest level defined; there is no INFO level between DEBUG and WARN.
         */
        public static final int ERROR = 4;
    }

    /**
     * 设置当前所处的 activity
     *
     * @param activity current activity
     */
    void setActivity(Activity activity);

    /**
     * 上报性能数据
     * @param phaLoggerLevel 日志级别 {@link PHALoggerLevel}
     * @param module 模块名称
     * @param dimensions key-values 类型的埋点性能数据
     * @param measures key-values 类型的数字指标数据
     */
    void reportMeasure(int phaLoggerLevel, String module,
                       Map<String, String> dimensions, Map<String, Double> measures);

    /**
     * 日志埋点多维度
     *
     * @param phaLoggerLevel 日志级别 {@link PHALoggerLevel}
     * @param module    模块名称
     * @param point     指标
     * @param dimension 维度
     * @param value     值
     */
    void reportCount(int phaLoggerLevel, String module, String point, String dimension, double value);

    /**
     * 日志埋点
     *
     * @param phaLoggerLevel 日志级别 {@link PHALoggerLevel}
     * @param module 模块名称
     * @param point  指标
     */
    @Deprecated
    void reportAlarm(int phaLoggerLevel, String module, String point);

    /**
     * 日志埋点，多维度和成功失败比较
     *
     * @param module 模块名称
     * @param point  指标
     */
    void reportAlarmSuccess(String module, String point, String dimensions);

    /**
     * 日志埋点，多维度和成功失败比较
     *
     * @param module       模块名称
     * @param point        指标
     * @param errorCode    错误码
     * @param errorMessage 错误信息
     */
    void reportAlarmFail(String module, String point, String errorCode, String errorMessage, String dimensions);

    /**
     * 阶段埋点
     *
     * @param stage      埋点阶段
     * @param extraParam 埋点参数
     */
    void reportStage(String stage, Map<String, Object> extraParam, long timeStamp);

    /**
     * Same as the three-argument reportStage but also passes a Fragment, so an implementation has
     * to provide both forms.
     */
    void reportStage(String stage, Map<String, Object> extraParam, long timeStamp, Fragment fragment);
}
