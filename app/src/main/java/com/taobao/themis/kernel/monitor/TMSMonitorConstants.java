/*
 * Collects the string keys used for launch monitoring: stage names, launch dimensions, flags and
 * the error fields. LaunchMonitorData.commit writes the three error keys into the same JSON object
 * as stage times and extras, after them, so any stage or extra that shares one of those values is
 * replaced. Only the string values reach a report, and several differ from their Java names, so
 * match recorded data by value. Two keys with equal values would overwrite each other in one map.
 */
package com.taobao.themis.kernel.monitor;

/**
 * 应用启动阶段分析点
 */
public class TMSMonitorConstants {
    public static final String CAN_AUTO_LOGIN = "canAutoLogin";

    /**
     * Values stored under these keys through LaunchMonitorData are strings, since addExtra and
     * addExtras keep only strings.
     */
    public static final String IS_FIRST_LOAD = "isFirstLoad";
    public static final String BIZ_TYPE = "bizType";
    public static final String SUB_BIZ_TYPE = "subBizType";
    public static final String SCHEMA_URL = "schemaUrl";
    public static final String OPEN_MODE = "openMode";
    public static final String LAUNCH_TYPE = "launchType";
    public static final String FRAME_TEMP_TYPE = "frameTempType";
    public static final String TEMPLATE_ID = "templateId";
    public static final String CONTAINER_TYPE = "containerType";
    public static final String URL = "url";
    //H5秒开 首屏指标耗时埋点
    public static final String H5_JST_FCP = "H5_JST_FCP";
    /**
     * These two values use a Canvas_ prefix and mixed case, unlike the camelCase keys nearby, so
     * recorded names must be matched byte for byte.
     */
    public static final String KEY_STAGE_CANVAS_FINISH_LOAD = "Canvas_finishLoad";
    public static final String KEY_STAGE_CANVAS_FIRST_FRAME = "Canvas_FirstFrameTime";

    /**
     * Weex RUM 自定义阶段数据
     */
    public static final String RUM_CUSTOM_SPAN = "key_weex_performance_biz_data_span";


    /**
     * Weex RUM 标准阶段数据
     */
    public static final String RUM_PAGE_SPAN = "key_weex_performance_standard_data_span";

    /**
     *Activity 已经被回收
     */
    public static final String RECYCLED_ACTIVITY = "recycledActivity";
    /**
     *用户取消
     */
    public static final String USER_CANCEL = "userCancel";

    /**
     *命中 prefetch dom
     */
    public static final String DOCUMENT_PREFETCH_HIT = "documentPrefetchHit";
    /**
     * Distinct from documentPrefetchHit, so the hit flag and this value can sit side by side in
     * one map.
     */
    public static final String DOCUMENT_PREFETCH_HIT_TIME = "documentPrefetchHitTime";

    /**
     * 提前是否能获取到 appInfo，true：可以
     */
    public static final String IS_APPINFO_LOCAL = "isAppInfoLocal";

    /**
     * 提前是否能获取到 manifest，true：可以
     */
    public static final String MANIFEST_LOCAL = "isManifestLocal";
    /**
     * When passed through addExtras, a Boolean true under these manifest keys arrives as the
     * string "true".
     */
    public static final String MANIFEST_IS_EXPIRED = "isManifestExpired";
    public static final String MANIFEST_SOURCE = "manifestSource";


    /**
     * 是否开启新的 launcher 流程
     */
    public static final String ENABLE_NEW_LAUNCHER = "tmsLaunchTask";

    /**
     * tms app start
     */
    public static final String TMS_APP_START = "TMS_appStart";
    /**
     * tms render start
     */
    public static final String TMS_RENDER_START = "TMS_renderStart";
    /**
     * 应用 ID
     */
    public static final String TMS_APP_ID = "tmsAppId";
    /**
     * Pairs with TMS_APP_ID, whose value is tmsAppId; both are plain camelCase, unlike
     * TMS_APP_START and TMS_RENDER_START, whose values keep a TMS_ prefix.
     */
    public static final String TMS_APP_VERSION = "tmsAppVersion";

    //TMS 引擎框架优化开关
    public static final String GLOBAL_OPTIMIZATION_KEY = "TMS_globalContainerOptimization";
    public static final String GM_VERSION = "gmVersion";
    public static final String IS_AFC_LINK_OPT = "is_tms_link_opt";
    public static final String IS_ELE_LOGIN = "isEleLogin";
    /**
     * Stage points recorded with one-argument addPoint hold epoch milliseconds as strings, so a
     * phase length is an end value minus its start; for example, containerStart 1000 and
     * containerInitEnd 1250 give 250 ms.
     */
    public static final String CONTAINER_START = "containerStart";
    public static final String CONTAINER_INIT_END = "containerInitEnd";
    public static final String CONTAINER_ON_CREATE = "containerOnCreate";
    public static final String INSTANCE_INIT_START = "instanceInitStart";
    public static final String INSTANCE_INIT_END = "instanceInitEnd";
    public static final String INSTANCE_CREATE = "instanceCreate";
    public static final String ENGINE_INIT_START = "engineInitStart";
    public static final String ENGINE_INIT_END = "engineInitEnd";
    public static final String ENGINE_LOAD_BUNDLE_START = "engineLoadBundleStart";
    public static final String ENGINE_LOAD_BUNDLE_END = "engineLoadBundleEnd";

    /**
     * Step, load, parse, fetch and cache-read each have their own start and end pair, so each span
     * can be measured on its own.
     */
    public static final String MANIFEST_STEP_START = "manifestStepStart";
    public static final String MANIFEST_STEP_FINISH = "manifestStepFinish";
    public static final String MANIFEST_LOAD_START = "manifestLoadStart";
    public static final String MANIFEST_LOAD_END = "manifestLoadEnd";
    public static final String MANIFEST_PARSE_START = "manifestParseStart";
    public static final String MANIFEST_PARSE_END = "manifestParseEnd";
    public static final String MANIFEST_FETCH_START = "manifestFetchStart";
    public static final String MANIFEST_FETCH_END = "manifestFetchEnd";
    public static final String MANIFEST_CACHE_READ_START = "manifestCacheReadStart";
    public static final String MANIFEST_CACHE_READ_END = "manifestCacheReadEnd";
    /**
     * These three values end in a capital E, unlike the names of their constants; keep the suffix
     * when matching recorded data.
     */
    public static final String WAIT_MANIFEST = "waitManifestE";
    public static final String WAIT_ENGINE_INIT = "waitEngineInitE";
    public static final String WAIT_THEMIS_INIT = "waitThemisSDKInitE";
    /**
     * MAIN_PACKAGE_ERROR and MAIN_PACKAGE_SIZE sit among the time points, but their values name an
     * error and a size.
     */
    public static final String MAIN_PACKAGE_START = "mainPackageStart";
    public static final String MAIN_PACKAGE_FINISH = "mainPackageFinish";
    public static final String MAIN_PACKAGE_ERROR = "mainPackageError";
    public static final String MAIN_PACKAGE_SIZE = "mainPackageSize";
    public static final String APPINFO_STEP_START = "appInfoStepStart";
    public static final String APPINFO_STEP_FINISH = "appInfoStepFinish";
    public static final String MAIN_DOCUMENT_REQUEST_START = "mainDocumentRequestStart";
    public static final String MAIN_DOCUMENT_REQUEST_FINISH = "mainDocumentRequestFinish";
    public static final String PACKAGE_STEP_START = "packageStepStart";
    public static final String PACKAGE_STEP_FINISH = "packageStepFinish";
    /**
     * The strategy keys name a choice rather than a moment; the two finish keys after them have no
     * matching start key in this class.
     */
    public static final String FRAMEWORK_PACKAGE_STRATEGY = "frameworkPackageStrategy";
    public static final String MAIN_PACKAGE_STRATEGY = "mainPackageStrategy";
    public static final String FRAME_PACKAGE_FINISH = "frameworkPackageFinish";
    public static final String PLUGIN_PACKAGE_FINISH = "pluginPackageFinish";
    public static final String APPINFO_STRATEGY = "appInfoStrategy";
    /**
     * Another value with a trailing E; FIRST_PAGE_CREATED and FIRST_PAGE_START_CREATE are separate
     * keys from PAGE_CREATE_START and PAGE_CREATE_END.
     */
    public static final String SUPER_PAGE_CREATE = "superPageCreateE";
    public static final String FIRST_PAGE_CREATED = "firstPageCreated";
    public static final String FIRST_PAGE_START_CREATE = "firstPageStartCreate";
    public static final String PAGE_CREATE_START = "pageCreateStart";
    public static final String PAGE_CREATE_END = "pageCreateEnd";

    public static final String FIRST_PAGE_RENDER_START = "firstPageRenderStart";//首页渲染开始
    /**
     * The value is firstPageRenderFinish, not a Ready spelling; firstPageRenderSuccess is a
     * separate key, so finishing and succeeding are recorded apart.
     */
    public static final String FIRST_PAGE_RENDER_READY = "firstPageRenderFinish";
    public static final String UC_RENDER_PROCESS_READY = "ucRenderProcessReady";
    public static final String UC_GPU_PROCESS_READY = "ucGpuProcessReady";
    public static final String FIRST_PAGE_RENDER_SUCCESS = "firstPageRenderSuccess";//首页渲染成功

    public static final String HOME_PAGE_RENDER_TYPE = "homePageRenderType";
    //==============    渲染 start
    public static final String KERNEL_TYPE = "kernelType";
    /**
     * Render-phase keys whose values are camelCase except JsError, which starts upper-case.
     */
    public static final String WEB_PAGE_FIRST_LOAD = "webPageFirstLoad";
    public static final String WHITE_SCREEN = "whiteScreen";
    public static final String JS_ERROR = "JsError";
    public static final String LOCAL_LOAD = "localLoad";
    public static final String ONLINE_LOAD = "onlineLoad";
    //==============    渲染 end
    public static final String MAIN_DOCUMENT_HEADER_GET = "mainDocumentHeaderGet";
    /**
     * This value and the network one are different strings, documentTTFB and documentNetworkTTFB,
     * so both can be reported together.
     */
    public static final String MAIN_DOCUMENT_TTFB = "documentTTFB";//文档传输耗时
    public static final String MAIN_DOCUMENT_NETWORK_TTFB = "documentNetworkTTFB";//文档传输耗时

    //==============   处理资源包 相关
    public static final String REMOTE_GFX_LOAD_TIME = "remoteGfxLoadTime";
    public static final String REMOTE_GFX_FROM_NETWORK = "remoteGfxFromNetwork";

    //资源
    public static final String TMS_SLOW_LOADING = "tmsSlowLoading";

    //内存
    public static final String MEMORY_BEFORE = "memoryUsageBeforeStart";
    public static final String MEMORY_FINISH = "memoryUsageFinishStart";

    /**
     * These values use snake_case, unlike almost every other key in this class.
     */
    public static final String AFC_LINK_NAV_START = "afc_link_nav_start";
    public static final String AFC_ID = "afc_id";
    /**
     * RUNTIME_TYPE_KEY and WEB_RENDER_TYPE have the values canvasRuntimeType and renderStrategy,
     * which do not echo the constant names.
     */
    public static final String RUNTIME_TYPE_KEY = "canvasRuntimeType";
    public static final String WEB_RENDER_TYPE = "renderStrategy";
    public static final String IS_TB_FRAGMENT_CONTAINER = "isTMSTBFragmentContainer";

    //=================err code content start
    public static final String ERROR_CODE = "errorCode";
    /**
     * commit writes errorCode, errorMsg and hasError after merging stages and extras, so these
     * keys always win over same-named entries; hasError holds a Boolean that is true only when the
     * error code is non-empty.
     */
    public static final String ERROR_MSG = "errorMsg";
    public static final String HAS_ERROR = "hasError";
    /**
     * Despite the error-block comment above, the keys from here on are general launch and widget
     * dimensions.
     */
    public static final String SOLUTION_TYPE = "solutionType";
    public static final String IS_TB_LOGIN = "isTBLogin";
    public static final String LAST_RECYCLE_TIME = "lastRecycleTime";
    public static final String IS_LAUNCHER_NG = "isLauncherNG";
    public static final String KEY_STAGE_WIDGET_ON_DESTROY = "widgetOnDestroy";
    public static final String KEY_STAGE_WIDGET_FIRST_SCREEN = "widgetFirstScreen";
    /**
     * Unlike the other widget keys around it, this value names a pixel count, not a stage.
     */
    public static final String KEY_STAGE_WIDGET_FIRST_SCREEN_PIXEL_COUNT = "widgetFirstScreenSamePixelCount";
    public static final String KEY_STAGE_WIDGET_PAGEJS_LOADED = "widgetPageJsLoaded";
    public static final String KEY_STAGE_WIDGET_RENDER_START = "widgetRenderStart";
    public static final String KEY_STAGE_WIDGET_RENDER_FINISH = "widgetRenderFinish";
    public static final String KEY_STAGE_WIDGET_FRAMEWORK_LOADED = "widgetFrameworkLoaded";
    public static final String KEY_STAGE_WIDGET_ACTUAL_INTERACTION = "widgetActualInteraction";
    public static final String KEY_DOWNGRADE_SYSTEM_WEB = "downgradeSystemWeb";
    public static final String UNIAPP_ID = "uniappId";
}
