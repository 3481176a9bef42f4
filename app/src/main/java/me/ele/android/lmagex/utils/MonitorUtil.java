/*
 * Builds the container's telemetry: it declares the shape of each reported event and turns runtime
 * objects into tagged reports. The register methods, reached through registerAll, pass each
 * event's tag names and metric names to the EventReporter service that LMagexInitializer supplies.
 * The commit methods then read pages, cards, templates, resources and TaskMonitor timings into a
 * String tag map, a Double metric map and sometimes an extra-info map, send them to that reporter,
 * and most also forward them to CallbackDispatcher. Every method returns quietly when no reporter
 * is registered. Each commit body sits inside a catch of Throwable, so a bad model only costs that
 * one report plus a debug log.
 */
package me.ele.android.lmagex.utils;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.loader.EventReporter;
import me.ele.android.lmagex.state.PageState;
import me.ele.android.lmagex.state.StateProvider;
import me.ele.android.lmagex.callback2.CallbackDispatcher;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.mist.LMagexMistEnv;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.EmptyMonitor;
import me.ele.android.lmagex.model.PageConfig2;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.res.model.ResModel;

/**
 * LMagex 埋点注册与上报
 */
public class MonitorUtil {

    /**
     * Metric names of the PageLoad event, listed by registerPageLoad; commitPageLoad fills each
     * one from a named TaskMonitor task duration.
     */
    public static final String REQUEST_SERVER_TIME = "requestServerTime";
    public static final String REQUEST_FIRST_DATA_TIME = "requestFirstDataTime";
    public static final String REQUEST_RECEIVED_DATA_TIME = "requestReceivedDataTime";
    public static final String REQUEST_LIB_TIME = "requestLibTime";
    public static final String REQUEST_TIME = "requestTime";
    public static final String PARSE_DATA_TIME = "parseDataTime";
    public static final String SYNC_DOWNLOAD_TIME = "syncDownloadTime";
    public static final String LOAD_TEMPLATE_TIME = "loadTemplateTime";
    public static final String PRE_RENDER_TIME = "preRenderTime";
    public static final String LOAD_AND_PRE_RENDER_TIME = "loadAndPreRenderTime";
    public static final String RENDER_TIME = "renderTime";
    public static final String CONTAINER_TOTAL_TIME = "containerTotalTime";
    /**
     * ############################# 埋点BizCode通用错误码 #############################
     */
    public static final String UNKNOWN_CODE = "UNKNOWN";
    /**
     * Shared errorCode tag values for callers to report; UNKNOWN_CODE is a different string from
     * UNKNOW_VALUE below, which only stands in for missing tag values, so don't swap one for the
     * other.
     */
    public static final String ERROR_PARAMS_CODE = "ERROR_PARAMS";
    //  请求结果无View
    public static final String EMPTY_VIEW_CODE = "EMPTY_VIEW";
    public static final String EMPTY_URL_CODE = "EMPTY_URL";
    public static final String CACHE_CORE_CODE = "CACHE_CORE";
    public static final String NOT_FOUND_POPUP_CARD_CODE = "NOT_FOUND_POPUP_CARD";
    public static final String NOT_FOUND_CARD_CODE = "NOT_FOUND_CARD";
    public static final String PARENT_NOT_LIST_CODE = "PARENT_NOT_LIST";
    public static final String NOT_FOUND_INDEX_CODE = "NOT_FOUND_INDEX";
    public static final String NOT_FOUND_DOWNGRADE_TEMPLATE_CODE = "NOT_FOUND_DOWNGRADE_TEMPLATE";
    public static final String NOT_FOUND_ADAPTER_CODE = "NOT_FOUND_ADAPTER";
    public static final String VIBRATE_ERROR_CODE = "VIBRATE_ERROR";
    /**
     * ########################## 通用字段 ##############################
     */
    // LMagex 埋点日志 - 模块
    public static final String MODULE_NAME = "LMagex";
    /**
     * Log tag for the debug and warning messages written when a commit bails out or throws.
     */
    private static final String TAG = "MonitorUtil";
    /**
     * The private keys below are tag or metric names that only this class writes, so renaming one
     * changes the reported schema without touching any caller.
     */
    private static final String PAGE_ID_KEY = "pageId";
    private static final String TEMPLATE_DOWNLOAD_TIME_KEY = "templateDownloadTime";
    private static final String TEMPLATE_FILE_TIME_KEY = "templateFileTime";
    private static final String TEMPLATE_PARSE_TIME_KEY = "templateParseTime";
    private static final String TEMPLATE_LOAD_TIME_KEY = "templateLoadTime";
    private static final String COST_TIME_KEY = "costTime";
    /**
     * Placeholder written when a scene, page id, card name, template name or network value is
     * empty or can't be reached.
     */
    private static final String UNKNOW_VALUE = "UNKNOW";
    private static final String DEVICE_LEVEL_KEY = "deviceLevel";
    /**
     * ########################## 专属字段 ##############################
     */
    // ApiCalling / CardRender
    private static final String CARD_NAME_KEY = "cardName";
    // CardRender 卡片类型 - mist / flex
    private static final String CARD_TYPE_KEY = "cardType";
    // LoadTemplate
    private static final String LOADED_TEMPLATE_VERSION_KEY = "loadedTemplateVersion";
    // DownloadTemplate
    private static final String DOWNLOAD_STRATEGY_KEY = "downloadStrategy";
    // LoadTemplate
    private static final String LOAD_SOURCE_KEY = "loadSource";
    // LoadTemplate
    private static final String IS_DEGRADE_KEY = "isDegrade";
    // LoadTemplate
    private static final String IS_BINARY_KEY = "isBinary";
    // PageLoad AD 场景可用，与 BizCode 相同
    private static final String CONTAINER_BIZ_CODE_KEY = "containerBizCode";
    /**
     * DownloadTemplate tag that carries ResModel.type, so downloads of different resource kinds
     * can be told apart.
     */
    private static final String RES_TYPE_KEY = "resType";
    // ApiCalling 接口名
    private static final String API_NAME_KEY = "apiName";
    // mtop 监听
    private static final String REQUEST_IP_PORT_KEY = "requestIPPort";
    /**
     * Goes into PageLoad's extra-info map, not its tags, and falls back to UNKNOW_VALUE when the
     * monitor has no network stats listener.
     */
    private static final String REQUEST_TRACE_ID_KEY = "requestTraceId";
    // PageLoad cardId
    private static final String CARD_ID_KEY = "cardId";
    // CardRender 是否为广告 0 否 1 是
    private static final String IS_AD_KEY = "isAd";
    /**
     * CardRender tag: "1" when a mist card's parsed template has an Env with useCore set,
     * otherwise "0".
     */
    private static final String MIST_CORE_KEY = "mistcore";
    // PageLoad 接口重试次数
    private static final String REQUEST_RETRY_TIMES_KEY = "requestRetryTimes";
    // PageLoad 接口接受响应大小 byte
    private static final String REQUEST_RECV_SIZE_KEY = "requestRecvSize";
    // PageLoad 容器可视时间
    private static final String APM_VISIBLE_TIME_KEY = "apmVisibleTime";
    // PageLoad 容器可交互时间
    private static final String APM_USABLE_TIME_KEY = "apmUsableTime";
    // PageLoad 容器当前模板渲染进度
    private static final String APM_RENDER_PERCENT_KEY = "apmRenderPercent";
    // PageLoad 容器当前模板布局百分比
    private static final String LAYOUT_PERCENT_KEY = "layoutPercent";
    // PageLoad 子容器渲染时间
    private static final String CHILD_CONTAINER_RENDER_TIME_KEY = "childContainerRenderTime";

    // PageLoad 模板加载个数
    private static final String LOAD_TEMPLATE_COUNT_KEY = "loadTemplateCount";

    // PageLoad 预渲染卡片个数
    private static final String PRE_RENDER_COUNT_KEY = "preRenderCount";

    // CardRender 卡片渲染耗时
    private static final String RENDER_TIME_KEY = "renderTime";

    // 实验室细分页面实验
    public static final String GRAY_MODULE_NAME = "alsc_transformer";
    /**
     * Event name reported by commitPageGrayHit under GRAY_MODULE_NAME, the only commit here that
     * uses a module other than MODULE_NAME.
     */
    public static final String PAGE_GRAY_HIT = "PageGrayHit";

    // PageLoad - 页面加载
    public static final String PAGE_LOAD = "PageLoad";

    // CardRender - 卡片渲染
    public static final String CARD_RENDER = "CardRender";

    // DownloadTemplate - 下载模板
    public static final String DOWNLOAD_TEMPLATE = "DownloadTemplate";

    // LoadTemplate - 加载模板
    public static final String LOAD_TEMPLATE = "LoadTemplate";

    // API Calling
    public static final String API_CALLING = "ApiCalling";

    // preset_tpl_use_count - 模板使用次数
    public static final String PRESET_TPL_USE_COUNT = "preset_tpl_use_count";
    /**
     * Event name for commitAllLooperUITask; its metric names are built at run time from task
     * names, so no register method lists them.
     */
    public static final String UI_LOOPER_TASK = "UILooperTask";
    public static final String SCENE_NAME_KEY = "sceneName";
    public static final String DEBUG_KEY = "debug";
    /**
     * Most commits put their error code under this key; in PageLoad it is "0" on success,
     * otherwise the monitor's biz name.
     */
    public static final String ERROR_CODE_KEY = "errorCode";
    // LoadTemplate 降级类型
    public static final String DEGRADE_TYPE_KEY = "degradeType";
    public static final String DATA_TYPE_KEY = "dataType";
    /**
     * Set by commitPageLoad to "apm" when called with isApm, else "normal".
     */
    public static final String REPORT_TYPE_KEY = "reportType"; // apm or normal
    public static final String PARTIAL_TYPE_KEY = "partialType";
    public static final String TEMPLATE_NAME_KEY = "templateName";
    public static final String TEMPLATE_VERSION_KEY = "templateVersion";
    public static final String IS_TOUCHED_KEY = "isTouched"; // 是否已触摸
    public static final String APM_STATUS_KEY = "apmStatus"; // apm 状态
    public static final String ERROR_CODE_ALT_KEY = "errorCode";
    /**
     * PageLoad tag that joins scene, render type, extra info, extra tag and error code with
     * underscores, giving a single key to filter alarms on.
     */
    public static final String ALARM_FILTER_KEY = "alarmFilterKey";
    public static final String SUCCESS_KEY = "success";

    /**
     * First PageLoad metric, read from the monitor's page-config-read task.
     */
    public static final String SCENE_CONFIG_TIME = "sceneConfigTime";

    /**
     * PageLoad metric taken from the network stats listener's data speed, or 0 without a listener.
     */
    public static final String REQUEST_DATA_SPEED = "requestDataSpeed";


    /**
     * Runs all seven registrations; each one looks up the reporter on its own and skips when it is
     * missing, so their order carries no dependency.
     */
    public static void registerAll() {
        registerPageLoad();
        registerCardRender();
        registerDownloadTemplate();
        registerLoadTemplate();
        registerApiCalling();
        registerMistCore();
        registerMistRenderFailed();

    }

    /**
     * Declares ApiCalling with the same tag and metric keys that the third commitApiCalling
     * overload fills.
     */
    private static void registerApiCalling() {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        List<String> tagList = new ArrayList<>();
        tagList.add(SCENE_NAME_KEY);
        tagList.add(PAGE_ID_KEY);
        tagList.add(CARD_NAME_KEY);
        tagList.add(TEMPLATE_NAME_KEY);
        tagList.add(API_NAME_KEY);
        tagList.add(DEBUG_KEY); // 是否为调试
        tagList.add(ERROR_CODE_KEY);

        List<String> metricsList = new ArrayList<>();
        metricsList.add(SUCCESS_KEY);
        metricsList.add(COST_TIME_KEY); // 接口调用耗时
        // reportListEvent takes module, event name, then the dimension list and the measure list,
        // in that order.
        reporter.reportListEvent(MODULE_NAME, API_CALLING, tagList, metricsList);
    }

    /**
     * Declares PageLoad as two lists: shared tags describing the page, and timing, progress and
     * success metrics that commitPageLoad fills.
     */
    private static void registerPageLoad() {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }

        // Group 1 - 公共信息
        List<String> groupInfoTagList = new ArrayList<>();
        groupInfoTagList.add(SCENE_NAME_KEY);
        groupInfoTagList.add(PAGE_ID_KEY);

        groupInfoTagList.add(DEBUG_KEY); // 是否为调试
        groupInfoTagList.add(ERROR_CODE_KEY); // 错误码
        groupInfoTagList.add(DATA_TYPE_KEY);
        groupInfoTagList.add(REPORT_TYPE_KEY); // 埋点报警类型 - normal / apm
        groupInfoTagList.add(PARTIAL_TYPE_KEY); // 局部刷新类型
        groupInfoTagList.add(DEVICE_LEVEL_KEY); // 设备档位
        // commitPageLoad puts the page name under this key in its extra-info map, not in its tags.
        groupInfoTagList.add(CONTAINER_BIZ_CODE_KEY); // Ad 特殊

        // Group 2 - 指标
        List<String> groupMetricsList = new ArrayList<>();
        // The request-phase sub-timings that commitPageLoad also reports (build params, sign,
        // parse and so on) are not listed here; only these names are declared for PageLoad.
        groupMetricsList.add(SCENE_CONFIG_TIME); // 场景配置加载耗时

        groupMetricsList.add(REQUEST_TIME); // 网络请求耗时
        groupMetricsList.add(REQUEST_SERVER_TIME); // 服务端耗时

        groupMetricsList.add(REQUEST_FIRST_DATA_TIME); // 网络请求到端上首次获取到数据耗时
        groupMetricsList.add(REQUEST_RECEIVED_DATA_TIME); // 网络请求到端上接受完成耗时
        groupMetricsList.add(REQUEST_LIB_TIME); // 网络请求库总耗时

        groupMetricsList.add(PARSE_DATA_TIME); // 数据解析耗时
        groupMetricsList.add(SYNC_DOWNLOAD_TIME); // 同步下载耗时
        groupMetricsList.add(LOAD_TEMPLATE_TIME); // 模板加载耗时
        groupMetricsList.add(PRE_RENDER_TIME); // 预渲染耗时
        groupMetricsList.add(LOAD_AND_PRE_RENDER_TIME); // 模板加载与预渲染并发总耗时
        groupMetricsList.add(RENDER_TIME); // 布局完成耗时
        groupMetricsList.add(CONTAINER_TOTAL_TIME); // 容器启动到布局完成

        groupMetricsList.add(APM_VISIBLE_TIME_KEY); // apm 可视状态耗时
        groupMetricsList.add(APM_USABLE_TIME_KEY); // apm 可交互状态耗时
        groupMetricsList.add(SUCCESS_KEY); // 是否成功
        groupMetricsList.add(APM_RENDER_PERCENT_KEY); // 渲染加载进度
        groupMetricsList.add(LAYOUT_PERCENT_KEY); // 布局百分比
        // commitPageLoad fills this from an action count on the monitor, not from a task duration.
        groupMetricsList.add(CHILD_CONTAINER_RENDER_TIME_KEY); // 子容器加载耗时

        // Registers under MODULE_NAME with the PAGE_LOAD name that commitPageLoad reports to.
        reporter.reportListEvent(MODULE_NAME, PAGE_LOAD, groupInfoTagList, groupMetricsList);

    }

    /**
     * Declares CardRender; commitCardRender also sends cardType, mistcore and isAd tags beyond
     * this list.
     */
    private static void registerCardRender() {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        List<String> tagList = new ArrayList<>();
        tagList.add(SCENE_NAME_KEY);
        tagList.add(PAGE_ID_KEY);
        tagList.add(CARD_NAME_KEY);
        tagList.add(TEMPLATE_NAME_KEY); // 模板名
        tagList.add(TEMPLATE_VERSION_KEY); // 模板版本
        tagList.add(DEBUG_KEY); // 是否为调试
        tagList.add(ERROR_CODE_KEY);

        List<String> metricsList = new ArrayList<>();
        metricsList.add(SUCCESS_KEY);
        metricsList.add(RENDER_TIME_KEY);
        reporter.reportListEvent(MODULE_NAME, CARD_RENDER, tagList, metricsList);
    }

    /**
     * Declares DownloadTemplate to match commitDownloadTemplate, which also adds a gzip tag.
     */
    private static void registerDownloadTemplate() {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        List<String> tagList = new ArrayList<>();
        tagList.add(SCENE_NAME_KEY);
        tagList.add(PAGE_ID_KEY);
        tagList.add(TEMPLATE_NAME_KEY); // 模板名
        tagList.add(TEMPLATE_VERSION_KEY); // 模板版本
        tagList.add(DOWNLOAD_STRATEGY_KEY); // 下载策略
        tagList.add(DEBUG_KEY); // 是否为调试
        tagList.add(ERROR_CODE_KEY);
        tagList.add(RES_TYPE_KEY);

        List<String> metricsList = new ArrayList<>();
        metricsList.add(SUCCESS_KEY);
        metricsList.add(TEMPLATE_DOWNLOAD_TIME_KEY); // 模板下载耗时
        reporter.reportListEvent(MODULE_NAME, DOWNLOAD_TEMPLATE, tagList, metricsList);
    }

    /**
     * Declares LoadTemplate; isDegrade is "0" when the loaded file's md5 matches the expected md5
     * and "1" otherwise.
     */
    private static void registerLoadTemplate() {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        List<String> tagList = new ArrayList<>();
        tagList.add(SCENE_NAME_KEY);
        tagList.add(PAGE_ID_KEY);
        tagList.add(TEMPLATE_NAME_KEY); // 模板名
        tagList.add(TEMPLATE_VERSION_KEY); // 模板版本
        tagList.add(LOAD_SOURCE_KEY);  // 加载来源
        tagList.add(IS_DEGRADE_KEY); // 是否为降级数据  0 - 无降级  1 - 有降级
        tagList.add(DEBUG_KEY); // 是否为调试
        tagList.add(ERROR_CODE_KEY);

        List<String> metricsList = new ArrayList<>();
        metricsList.add(SUCCESS_KEY);
        metricsList.add(TEMPLATE_FILE_TIME_KEY); // 模板文件耗时
        metricsList.add(TEMPLATE_PARSE_TIME_KEY); // 模板解析耗时
        metricsList.add(TEMPLATE_LOAD_TIME_KEY); // 模板加载耗时

        reporter.reportListEvent(MODULE_NAME, LOAD_TEMPLATE, tagList, metricsList);
    }

    /**
     * Declares two events by literal name rather than by constant, each keyed by template id.
     */
    private static void registerMistCore() {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        // A single-dimension event with one success measure, built from immutable singleton lists.
        reporter.reportListEvent(MODULE_NAME, "mist_core_attach_2",
            Collections.singletonList("tplId"),
            Collections.singletonList("success"));

        // Render performance is split by template id, engine and stage, with one timecost measure.
        List<String> render_dimensions = new ArrayList<>();
        render_dimensions.add("tplId");
        render_dimensions.add("engine");
        render_dimensions.add("stage");
        reporter.reportListEvent(MODULE_NAME, "mist_core_render_perf",
            render_dimensions,
            Collections.singletonList("timecost"));

    }

    /**
     * Declares the render-failure event with a count measure, split by template id and reason.
     */
    private static void registerMistRenderFailed() {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        reporter.reportListEvent(MODULE_NAME, "mist_core_render_failed_2", Arrays.asList("tplId", "reason"),
            Collections.singletonList("count"));
    }

    /**
     * Reports one PageLoad event from a TaskMonitor's named task timings and network stats, then
     * hands the same maps to CallbackDispatcher with the root view. An APM call goes ahead even
     * when the business has turned the monitor off, but it is dropped when the APM usable time is
     * not positive.
     */
    public static void commitPageLoad(PageContext2 pageContext, TaskMonitor monitor, boolean isApm) {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }

        // An EmptyMonitor stands for a page with nothing to measure, so it is logged and no event
        // is sent.
        if (monitor instanceof EmptyMonitor) {
            MagexLogger.logDebugPlain(TAG, "commitPageLoad error monitor is EmptyMonitor");
            return;
        }

        boolean isOpenSDK = false;
        StateProvider stateProvider = LMagexInitializer.getService(StateProvider.class);
        if (stateProvider != null) {
            PageState pageState = stateProvider.getState();
            if (pageState != null) {
                isOpenSDK = pageState.enabled;
            }
        }

        try {
            // A normal report honours the monitor's enabled flag; an APM report skips this check.
            if (!isApm && !monitor.isEnabled()) { // 非 apm 且 业务方不允许埋点
                MagexLogger.logWarn(TAG, "biz set not report");
                return;
            }
            // Marks the monitor as first screen before any map is built, so the flag is set even
            // when the APM check below returns early.
            monitor.setFirstScreen(true);

            // Group 公共信息
            String errorCode = TextUtils.isEmpty(monitor.getBizName()) ? "0" : monitor.getBizName();

            Map<String, String> tags = new HashMap<>();

            // An empty scene name falls back to UNKNOW_VALUE so the tag is never blank.
            tags.put(SCENE_NAME_KEY, TextUtils.isEmpty(monitor.getSceneName()) ? UNKNOW_VALUE : monitor.getSceneName());
            tags.put(DATA_TYPE_KEY, monitor.getRenderType());
            tags.put(REPORT_TYPE_KEY, isApm ? "apm" : "normal");
            // Partial-refresh type: the literal string "null" when extra info is empty, so full
            // loads still carry a value.
            tags.put(PARTIAL_TYPE_KEY, TextUtils.isEmpty(monitor.getExtraInfo()) ? "null" : monitor.getExtraInfo());
            tags.put(ERROR_CODE_KEY, errorCode); // 加载状态 0 成功，其他为错误码
            tags.put(CARD_ID_KEY, monitor.getExtraTag() != null ? monitor.getExtraTag() : "");
            // Plain string concatenation turns null parts into "null"; for example scene "home",
            // render type "net", no extra info or tag, and a success code give
            // "home_net_null_null_0".
            tags.put(ALARM_FILTER_KEY, monitor.getSceneName() + "_" + monitor.getRenderType() + "_" + monitor.getExtraInfo() + "_" + monitor.getExtraTag() + "_" + errorCode);
            // Reports the monitor's printToLog flag as "1" or "0".
            tags.put("hasNoCodeCard", monitor.printToLog ? "1" : "0");

            // The listener can be null, for example when no network request ran; each metric read
            // from it then falls back to 0.
            ApiResponse.NetworkStats2 listener = monitor.getListener();
            Map<String, Double> metrics = new HashMap<>();

            // Multiplying by 1.0 turns the long durations into doubles, which the Double metric
            // map needs.
            metrics.put(SCENE_CONFIG_TIME, monitor.getTaskDuration("页面配置读取耗时") * 1.0);


            // Sub-timings of the request, each read from its own named task; they are sent even
            // though registerPageLoad doesn't list them.
            metrics.put("requestLMagexBuildParams", monitor.getTaskDuration("LMagex构造Mtop参数耗时") * 1.0);
            metrics.put("requestMtopBuildParams", monitor.getTaskDuration("Mtop 内参数构建耗时") * 1.0);
            metrics.put("requestMtopComputeSign", monitor.getTaskDuration("Mtop 内计算签名耗时") * 1.0);
            metrics.put("requestMtopNetTotalTime", monitor.getTaskDuration("Mtop 内网络总耗时") * 1.0);
            metrics.put("requestMtopAllTime", monitor.getTaskDuration("Mtop 内所有耗时") * 1.0);
            metrics.put("requestLMagexParseDataTime", monitor.getTaskDuration("LMagex解析出Data耗时") * 1.0);
            metrics.put("requestLMagexParseRetCode", monitor.getTaskDuration("LMagex解析出RetCode") * 1.0);

            // Data speed, received size and retry count come straight from the listener; without
            // one each is reported as 0.0.
            metrics.put(REQUEST_DATA_SPEED, (listener != null ? listener.getDataSpeed() : 0) * 1.0);
            metrics.put(REQUEST_RECV_SIZE_KEY, (listener != null ? listener.getRecvSize() : 0) * 1.0);
            metrics.put(REQUEST_RETRY_TIMES_KEY, (listener != null ? listener.getRetryTimes() : 0) * 1.0);

            metrics.put(REQUEST_SERVER_TIME, monitor.getTaskDuration("网络请求服务端耗时") * 1.0);
            metrics.put(REQUEST_FIRST_DATA_TIME, monitor.getTaskDuration("网络请求到端上首次接收数据耗时") * 1.0);
            metrics.put(REQUEST_RECEIVED_DATA_TIME, monitor.getTaskDuration("网络请求到端上数据接收完成耗时") * 1.0);
            metrics.put(REQUEST_LIB_TIME, monitor.getTaskDuration("网络请求库总耗时") * 1.0);
            metrics.put(REQUEST_TIME, monitor.getTaskDuration("网络请求耗时") * 1.0);

            metrics.put(PARSE_DATA_TIME, monitor.getTaskDuration("数据解析耗时") * 1.0);
            metrics.put(SYNC_DOWNLOAD_TIME, monitor.getTaskDuration("同步模版下载耗时") * 1.0);

            metrics.put(LOAD_TEMPLATE_TIME, monitor.getTaskDuration("模版加载耗时") * 1.0);
            metrics.put(PRE_RENDER_TIME, monitor.getTaskDuration("预渲染耗时") * 1.0);
            metrics.put(LOAD_AND_PRE_RENDER_TIME, monitor.getTaskDuration("模版加载与预渲染并发总耗时") * 1.0);
            metrics.put(RENDER_TIME, monitor.getTaskDuration("布局完成耗时") * 1.0);
            // A full load (no extra info) uses the recorded container-start-to-layout task; a
            // partial refresh measures from the start of data fetching up to now.
            if (TextUtils.isEmpty(monitor.getExtraInfo())) {
                metrics.put(CONTAINER_TOTAL_TIME, monitor.getTaskDuration("容器启动到布局完成") * 1.0);
            } else {
                // 局部刷新时取数据获取开始至今的耗时
                TaskMonitor.TaskRecord record = monitor.getRecord("数据获取总耗时");
                // Elapsed time since the record started, on the uptimeMillis clock; for example
                // start 10000 and now 10350 give 350.0. With no record it is 0.0. This only holds
                // if startTime was taken with SystemClock.uptimeMillis.
                metrics.put(CONTAINER_TOTAL_TIME, record != null ? (SystemClock.uptimeMillis() - record.startTime) * 1.0 : 0.0);
            }

            metrics.put(APM_VISIBLE_TIME_KEY, monitor.getTaskDuration("APM 可视状态耗时") * 1.0);

            // Read before it is stored because an APM report is sent only once the page has
            // reached the usable state.
            long apmUsableTime = monitor.getTaskDuration("APM 可交互状态耗时");
            if (isApm && apmUsableTime <= 0) {
                // Returns before anything is sent; the first-screen flag set above stays set.
                return;
            }
            metrics.put(APM_USABLE_TIME_KEY, apmUsableTime * 1.0);

            // The monitor's progress value is reported as the render percent.
            metrics.put(APM_RENDER_PERCENT_KEY, monitor.getProgress() * 1.0);
            // The monitor's priority value is reported as the layout percent.
            metrics.put(LAYOUT_PERCENT_KEY, monitor.getPriority() * 1.0);

            // 子容器加载耗时
            metrics.put(CHILD_CONTAINER_RENDER_TIME_KEY, monitor.getActionCount("子容器布局卡片耗时") * 1.0);
            // 是否成功 1 成功 0 不成功
            metrics.put(SUCCESS_KEY, (TextUtils.isEmpty(monitor.getBizName()) ? 1 : 0) * 1.0);

            // Template-load and pre-render counts are cast straight to double; neither is listed
            // in registerPageLoad.
            metrics.put(LOAD_TEMPLATE_COUNT_KEY, (double) monitor.getLoadTemplateCount());
            metrics.put(PRE_RENDER_COUNT_KEY, (double) monitor.getPreRenderCount());

            // 额外分析使用数据，不进行数据报表存储的
            Map<String, Object> extraInfo = new HashMap<>();
            // 请求 RequestTraceId
            extraInfo.put(REQUEST_TRACE_ID_KEY, listener != null ? listener.getEagleEyeTraceId() : UNKNOW_VALUE);
            // AD 页面使用 - biz traceCode
            extraInfo.put(CONTAINER_BIZ_CODE_KEY, monitor.getPageName());
            // request ip port
            extraInfo.put(REQUEST_IP_PORT_KEY, listener != null ? listener.getIp_port() : UNKNOW_VALUE);

            // Sends tags, metrics and the extra-info map, which holds trace id, page name and
            // ip/port.
            reporter.reportMapEventWithMetrics(MODULE_NAME, PAGE_LOAD, tags, metrics, extraInfo);
            // Needs a non-null pageContext with a root page whose view is an LMagexView; otherwise
            // the cast or dereference throws and the catch below only logs it, after the report
            // above has already been sent.
            CallbackDispatcher.getInstance().onViewStateChanged((LMagexView) pageContext.getRootPage().getView(), tags, metrics, extraInfo, monitor.getBizVersion());
        } catch (Throwable throwable) {
            // Any failure in building or dispatching is swallowed here, so page loading itself is
            // never interrupted by telemetry.
            MagexLogger.logDebugThrowable(TAG, "commitPageLoad error", throwable);
        }
    }

    /**
     * Reports one card's render result: scene and page come from the card's parent page config,
     * template name and version from its template, plus mist-core and ad flags. A null cardModel
     * throws inside the try and is only logged.
     */
    public static void commitCardRender(CardModel cardModel, boolean success, String errorMessage, long costTime) {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        try {
            // Scene and page id stay UNKNOW_VALUE unless both the parent page and its config
            // exist.
            PageModel2 pageModel = cardModel.getParentPage();
            String sceneName = UNKNOW_VALUE;
            String pageId = UNKNOW_VALUE;
            if (pageModel != null) {
                PageConfig2 pageConfig = pageModel.getPageInfo();
                if (pageConfig != null) {
                    sceneName = pageConfig.getSceneCode();
                    pageId = pageConfig.getPageId();
                }
            }

            String templateName = UNKNOW_VALUE; // 模板名
            String templateVersion = UNKNOW_VALUE; // 模板版本
            // Despite the name, this holds the mist-core usage flag, "1" or "0", reported under
            // MIST_CORE_KEY.
            String mistErrorCode = "0"; // 是否使用 mist core
            TemplateModel2 templateModel = cardModel.getTemplate();
            if (templateModel != null) {
                templateName = templateModel.name;
                templateVersion = String.valueOf(templateModel.fileVersion);
                // The core flag is only looked at for cards typed "mist" whose parsed template
                // data is a TemplateModelImpl.
                if (TextUtils.equals(cardModel.getType(), "mist") && templateModel.parseData instanceof TemplateModelImpl) {
                    Env env = ((TemplateModelImpl) templateModel.parseData).getEnv();
                    if (env != null && env.useCore) {
                        mistErrorCode = "1";
                    }
                }
            }

            Map<String, String> tags = new HashMap<>();
            tags.put(SCENE_NAME_KEY, sceneName);
            tags.put(PAGE_ID_KEY, pageId);

            tags.put(CARD_NAME_KEY, cardModel.getName());
            tags.put(CARD_TYPE_KEY, cardModel.getType());

            // Debug flag is "1" when LMagexInitializer reports debug mode, else "0".
            tags.put(DEBUG_KEY, LMagexInitializer.isDebugMode() ? "1" : "0");

            tags.put(TEMPLATE_NAME_KEY, templateName);
            tags.put(TEMPLATE_VERSION_KEY, templateVersion);
            // The card's own render error code is used as the errorCode tag.
            tags.put(ERROR_CODE_KEY, cardModel.getRenderErrorCode());
            tags.put(MIST_CORE_KEY, mistErrorCode);

            // isAd is only set when the card has fields. It looks at fields.restaurant.adShopExt
            // first and falls back to fields.restaurant.adInfo; a value that isn't a JSONObject
            // fails the cast and the whole report is dropped in the catch.
            JSONObject fields = cardModel.getFields();
            if (fields != null) {
                JSONObject restaurant = (JSONObject) fields.get("restaurant");
                JSONObject adInfo = null;
                if (restaurant != null) {
                    adInfo = (JSONObject) restaurant.get("adShopExt");
                    if (adInfo == null) {
                        adInfo = (JSONObject) restaurant.get("adInfo");
                    }
                }
                tags.put(IS_AD_KEY, adInfo != null && adInfo.getBoolean("isAd") ? "1" : "0");
            }

            Map<String, Double> metrics = new HashMap<>();
            // Success is 1.0 or 0.0 and render time is the caller's costTime.
            metrics.put(SUCCESS_KEY, success ? 1.0 : 0.0);
            metrics.put(RENDER_TIME_KEY, costTime * 1.0);

            Map<String, Object> extra = new HashMap<>();
            extra.put("errorMsg", cardModel.getRenderErrorMessage());

            // Sent with a null extra-info map.
            reporter.reportMapEventWithMetrics(MODULE_NAME, CARD_RENDER, tags, metrics,null);
            // The dispatcher gets the card's stored render error message.
            CallbackDispatcher.getInstance().onDataLoaded(tags, metrics, cardModel.getRenderErrorMessage());

        } catch (Throwable throwable) {
            MagexLogger.logDebugThrowable(TAG, "commitCardRender error", throwable);
        }
    }

    /**
     * Reports one resource download with its strategy, type, gzip flag, timing and the caller's
     * error code and message.
     */
    public static void commitDownloadTemplate(ResModel resModel, boolean success, String errorCode,
                                              String errorMessage,
                                              long downloadTime) {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        try {

            Map<String, String> tags = new HashMap<>();
            String sceneName = UNKNOW_VALUE;
            String pageId = UNKNOW_VALUE;
            // A TemplateModel2 supplies its own scene and page id; a plain resource of type
            // "lmagex" uses its name as the scene and keeps page id UNKNOW_VALUE; any other
            // resource keeps both as UNKNOW_VALUE.
            if (resModel instanceof TemplateModel2) {
                sceneName = ((TemplateModel2) resModel).getSceneName();
                pageId = ((TemplateModel2) resModel).getPageId();
            } else if (TextUtils.equals(resModel.type, "lmagex")) {
                sceneName = resModel.name;
            }
            tags.put(SCENE_NAME_KEY, sceneName);
            tags.put(PAGE_ID_KEY, pageId);

            tags.put(DEBUG_KEY, LMagexInitializer.isDebugMode() ? "1" : "0");

            tags.put(TEMPLATE_NAME_KEY, resModel.name);
            tags.put(TEMPLATE_VERSION_KEY, String.valueOf(resModel.version));
            tags.put(DOWNLOAD_STRATEGY_KEY, resModel.downloadStrategy);
            tags.put(ERROR_CODE_KEY, errorCode);
            tags.put(RES_TYPE_KEY, resModel.type);
            // Records whether the download response was gzip-encoded, as "gzip" or "normal".
            tags.put("gzip", resModel.isResponseGzip ? "gzip" : "normal");

            Map<String, Double> metrics = new HashMap<>();
            metrics.put(SUCCESS_KEY, success ? 1.0 : 0.0);
            metrics.put(TEMPLATE_DOWNLOAD_TIME_KEY, downloadTime * 1.0);
            Map<String, Object> extraInfo = new HashMap<>();
            // The caller's error message goes to the reporter in extra info and also to the
            // dispatcher below.
            extraInfo.put("errorMsg", errorMessage);

            // Reported under DOWNLOAD_TEMPLATE with tags, metrics and the error message.
            reporter.reportMapEventWithMetrics(MODULE_NAME, DOWNLOAD_TEMPLATE, tags, metrics, extraInfo);
            CallbackDispatcher.getInstance().onDataRemoved(tags, metrics, errorMessage);
        } catch (Throwable throwable) {
            MagexLogger.logDebugThrowable(TAG, "commitDownloadTemplate error", throwable);
        }
    }

    /**
     * Reports one template load with its source, degrade and binary flags and its file, parse and
     * load timings. It then records the template's preset use once, and forwards the result with
     * the root view when pageContext is given.
     */
    public static void commitLoadTemplate(PageContext2 pageContext, TemplateModel2 templateModel, boolean success, Throwable throwable) {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        try {
            Map<String, String> tags = new HashMap<>();
            tags.put(SCENE_NAME_KEY, templateModel.getSceneName());
            tags.put(PAGE_ID_KEY, templateModel.getPageId());
            tags.put(DEBUG_KEY, LMagexInitializer.isDebugMode() ? "1" : "0");

            tags.put(TEMPLATE_NAME_KEY, templateModel.name);
            tags.put(TEMPLATE_VERSION_KEY, String.valueOf(templateModel.version));
            tags.put(LOADED_TEMPLATE_VERSION_KEY, String.valueOf(templateModel.fileVersion));
            // A template served from the model cache reports "TemplateModelCache" as its source
            // instead of its own source field.
            tags.put(LOAD_SOURCE_KEY, templateModel.isFromTemplateModelCache ? "TemplateModelCache" : templateModel.source);
            // TextUtils.equals treats two nulls as equal, so a template with neither md5 set
            // reports "0"; differing md5 values, for example expected "a1" against loaded "b2",
            // report "1".
            tags.put(IS_DEGRADE_KEY, TextUtils.equals(templateModel.md5, templateModel.fileMd5) ? "0" : "1");
            // Any fileData that isn't a String, null included, is reported as binary "1".
            tags.put(IS_BINARY_KEY, templateModel.fileData instanceof String ? "0" : "1");
            tags.put(ERROR_CODE_KEY, templateModel.loadErrorCode);
            // A missing degrade type is sent as the string "null" so the tag is always present.
            tags.put(DEGRADE_TYPE_KEY, templateModel.degradeType != null ? templateModel.degradeType : "null");
            tags.put("isNoCode", templateModel.isNoCode ? "1" : "0");

            Map<String, Double> metrics = new HashMap<>();
            metrics.put(SUCCESS_KEY, success ? 1.0 : 0.0);
            metrics.put(TEMPLATE_FILE_TIME_KEY, templateModel.fileTime * 1.0);
            metrics.put(TEMPLATE_PARSE_TIME_KEY, templateModel.parseTime * 1.0);
            metrics.put(TEMPLATE_LOAD_TIME_KEY, templateModel.loadTime * 1.0);

            Map<String, Object> stringObjectMap = new HashMap<>();
            // The stack trace is attached only when the caller passed a throwable.
            if (throwable != null) {
                String destroyExceptionStack = MagexLogger.throwableToString(throwable);
                stringObjectMap.put("throwable", destroyExceptionStack);
            }
            reporter.reportMapEventWithMetrics(MODULE_NAME, LOAD_TEMPLATE, tags, metrics, stringObjectMap);
            // Runs after every template load, but the persisted flag inside lets only the first
            // load per template name produce an event.
            MonitorUtil.commitPresetTemplateUseCount(templateModel.name, null);
            // pageContext may be null here, in which case the dispatcher receives a null view.
            CallbackDispatcher.getInstance().onViewParamsUpdated(pageContext != null ? (LMagexView) pageContext.getRootPage().getView() : null, tags, metrics, templateModel.loadErrorMessage);
        } catch (Throwable throwable1) {
            MagexLogger.logDebugThrowable(TAG, "commitLoadTemplate error", throwable1);
        }
    }

    /**
     * Sends the preset-template-use event at most once per template name, tracked by a flag stored
     * in KVCacheUtils under "CommitPresetCount_" plus the name. A null name gives the key
     * "CommitPresetCount_null".
     */
    public static void commitPresetTemplateUseCount(String templateName, HashMap<String, Object> stringObjectMap) {
        String commitUseCountKey = "CommitPresetCount_" + templateName;
        // A stored "1" means this template was already reported, so nothing is sent.
        if (TextUtils.equals(KVCacheUtils.getValue(commitUseCountKey), "1")) {
            return; // 已上报过
        }
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            // Returns before the flag is written, so a later call with a reporter present will
            // still send the event.
            return;
        }
        try {
            Map<String, String> tags = new HashMap<>();
            tags.put(TEMPLATE_NAME_KEY, templateName);
            reporter.reportMapEvent(MODULE_NAME, PRESET_TPL_USE_COUNT, tags, stringObjectMap);
            // The flag is written only after reportMapEvent returns without throwing, so a failed
            // report is tried again next time.
            KVCacheUtils.putValue(commitUseCountKey, "1");
        } catch (Throwable throwable1) {
            MagexLogger.logDebugThrowable(TAG, "commitPresetTemplateUseCount error", throwable1);
        }
    }


    /**
     * Gets the card from the event's mist env and delegates. This overload has no catch, so an
     * event whose context env isn't an LMagexMistEnv throws to the caller.
     */
    public static void commitApiCalling(PageContext2 pageContext, String apiName, NodeEvent event, boolean success, String errorCode, long costTime, Object params, Object userInfo) {
        commitApiCalling(pageContext, apiName, ((LMagexMistEnv) event.context.env).getCardModel(), success, errorCode, costTime, params, userInfo);
    }

    /**
     * Resolves scene, page id, card name and template name from the card, each defaulting to
     * UNKNOW_VALUE, then delegates. A null card reports all four as UNKNOW_VALUE.
     */
    public static void commitApiCalling(PageContext2 pageContext, String apiName, CardModel cardModel, boolean success, String errorCode, long costTime, Object params, Object userInfo) {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        try {

            String sceneName = UNKNOW_VALUE;
            String pageId = UNKNOW_VALUE;
            String cardName = UNKNOW_VALUE; // 卡片名
            String templateName = UNKNOW_VALUE; // 模板名

            if (cardModel != null) {
                cardName = cardModel.getName();
                PageModel2 pageModel = cardModel.getParentPage();
                if (pageModel != null) {
                    PageConfig2 pageConfig = pageModel.getPageInfo();
                    if (pageConfig != null) {
                        sceneName = pageConfig.getSceneCode();
                        pageId = pageConfig.getPageId();
                    }
                }

                TemplateModel2 templateModel = cardModel.getTemplate();
                if (templateModel != null) {
                    templateName = templateModel.name;
                }
            }

            // The delegate looks the reporter up again and turns empty values from the page config
            // into UNKNOW_VALUE.
            commitApiCalling(pageContext, apiName, sceneName, pageId, templateName, cardName, success, errorCode, costTime, params, userInfo);

        } catch (Throwable throwable) {
            MagexLogger.logDebugThrowable(TAG, "commitApiCalling error", throwable);
        }

    }

    /**
     * Final ApiCalling step: fills empty names with placeholders, reports success and cost, then
     * passes params and userInfo through to the dispatcher.
     */
    public static void commitApiCalling(PageContext2 pageContext, String apiName, String sceneName, String pageId, String templateName,
                                        String cardName, boolean success, String errorCode, long costTime, Object params, Object userInfo) {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        try {

            // Empty or null names become UNKNOW_VALUE; apiName and errorCode are sent as given.
            sceneName = TextUtils.isEmpty(sceneName) ? UNKNOW_VALUE : sceneName;
            pageId = TextUtils.isEmpty(pageId) ? UNKNOW_VALUE : pageId;
            templateName = TextUtils.isEmpty(templateName) ? UNKNOW_VALUE : templateName;
            cardName = TextUtils.isEmpty(cardName) ? UNKNOW_VALUE : cardName;

            Map<String, String> tags = new HashMap<>();
            tags.put(SCENE_NAME_KEY, sceneName);
            tags.put(PAGE_ID_KEY, pageId);
            tags.put(CARD_NAME_KEY, cardName);
            tags.put(TEMPLATE_NAME_KEY, templateName);
            tags.put(API_NAME_KEY, apiName);

            tags.put(DEBUG_KEY, LMagexInitializer.isDebugMode() ? "1" : "0");
            tags.put(ERROR_CODE_KEY, errorCode);

            Map<String, Double> metrics = new HashMap<>();
            metrics.put(SUCCESS_KEY, success ? 1.0 : 0.0);
            metrics.put(COST_TIME_KEY, costTime * 1.0);

            reporter.reportMapEventWithMetrics(MODULE_NAME, API_CALLING, tags, metrics, null);
            // A null pageContext sends a null view; otherwise the root page's view must be an
            // LMagexView.
            CallbackDispatcher.getInstance().onViewDataUpdated(pageContext != null ? (LMagexView) pageContext.getRootPage().getView() : null, tags, metrics, params, userInfo);

        } catch (Throwable throwable) {
            MagexLogger.logDebugThrowable(TAG, "commitApiCalling error", throwable);
        }
    }


    /**
     * Turns each (task name, duration) pair into one metric under UILooperTask for a scene,
     * optionally echoing them to logcat.
     */
    public static void commitAllLooperUITask(String sceneName, List<Pair<String, Long>> list) {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        try {
            Map<String, String> tags = new HashMap<>();
            tags.put(SCENE_NAME_KEY, sceneName);
            Map<String, Double> metrics = new HashMap<>();

            // Logging is gated on TraceUtil2.enableLogcat; reporting runs either way.
            if (TraceUtil2.enableLogcat) {
                MagexLogger.logInfo("AllUIThreadLooper", "可视到可交互耗时所有任务:");
                MagexLogger.logInfo("AllUIThreadLooper", "sceneName = " + sceneName);
            }
            // The metric key is the task name plus " costTime = ", for example ("inflate", 12)
            // gives key "inflate costTime = " with 12.0. Repeated names overwrite, so the last
            // pair wins, and a null list throws into the catch.
            for (Pair<String, Long> pair : list) {
                metrics.put(pair.first + " costTime = ", (double) pair.second);
                if (TraceUtil2.enableLogcat) {
                    MagexLogger.logInfo("AllUIThreadLooper", pair.first + " costTime = " + pair.second);
                }
            }

            // Sent with an empty, non-null extra-info map.
            reporter.reportMapEventWithMetrics(MODULE_NAME, UI_LOOPER_TASK, tags, metrics, new HashMap<String, Object>());

        } catch (Throwable throwable1) {
            MagexLogger.logDebugThrowable(TAG, "commitAllLooperUITask error", throwable1);
        }
    }

    /**
     * Reports whether a page hit the gray experiment as isHitGray 1.0 or 0.0, tagged only by page
     * id.
     */
    public static void commitPageGrayHit(String pageId, boolean isHit) {
        EventReporter reporter = LMagexInitializer.getService(EventReporter.class);
        if (reporter == null) {
            return;
        }
        try {
            Map<String, String> tags = new HashMap<>();
            tags.put(PAGE_ID_KEY, pageId);
            Map<String, Double> metrics = new HashMap<>();
            metrics.put("isHitGray", isHit ? 1.0 : 0.0);
            // Reports under GRAY_MODULE_NAME, so this event sits outside the LMagex module used
            // everywhere else.
            reporter.reportMapEventWithMetrics(GRAY_MODULE_NAME, PAGE_GRAY_HIT, tags, metrics, new HashMap<String, Object>());
        } catch (Throwable throwable1) {
            MagexLogger.logDebugThrowable(TAG, "commitPageGrayHit error", throwable1);
        }
    }
}
