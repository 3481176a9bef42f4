/*
 * Names the steps of a page load as plain string labels. They run from activity or fragment
 * creation through config lookup, request, template search and download, pre-rendering and
 * rendering, to refresh diffing and template preload. Entries ending in an underscore are
 * prefixes: a full step name is that prefix followed by a per-item suffix. Labels are compared as
 * text, so two constants with the same value stand for the same step.
 */
package me.ele.android.lmagex.constant;

/**
 * 页面加载各阶段的步骤名
 */
public class LoadStepNames {

    /// 基础的生命周期环节

    /**
     * 页面初始化环节
     */
    public static final String PAGE_LOAD_PAGE_INIT = "Pageload_PageInit";
    public static final String INIT_ELEME_LMAGEX = "initElemeLMageX";
    public static final String INIT_ACTIVITY = "initActivity";
    public static final String BEFORE_ON_CREATE = "beforeOnCreate";
    public static final String SUPER_ON_CREATE = "superOnCreate";
    public static final String ACTIVITY_ON_CREATE = "activityOnCreate";

    public static final String INIT_FRAGMENT = "initFragment";
    /**
     * Has the same text as SUPER_ON_CREATE, so the fragment and activity super.onCreate steps end
     * up under one label.
     */
    public static final String FRAGMENT_SUPER_ON_CREATE = "superOnCreate";
    public static final String BASE_FRAGMENT_SET_CONTENT_VIEW = "baseFragmentSetContentView";
    public static final String FRAGMENT_ON_CREATE = "fragmentOnCreate";

    /**
     * 初始化View
     */
    public static final String INIT_LMAGEX_VIEW = "initLMagexView";
    // 初始化页面的模型
    public static final String INIT_CONTROLLER = "initController";
    //  初始化页面View
    public static final String INIT_VIEW = "initView";
    public static final String INIT_PAGE_MANAGER = "initPageManager";

    public static final String START_LOAD = "startLoad";
    //  获取页面对应的配置
    public static final String GET_SCENE_CONFIG = "getSceneConfig";
    public static final String CREATE_JS_CONTROLLER = "createJSController";

    public static final String ON_CREATE_PAGE_CONTEXT = "onCreatePageContext";
    public static final String CREATE_DISPLAY_INFO = "createDisplayInfo";
    public static final String START_LOAD_WITH_PAGE_DATA = "startLoadWithPageData";
    public static final String START_LOAD_WITH_INIT_DATA = "startLoadWithInitData";
    public static final String START_LOAD_REAL_TIME = "startLoadRealTime";
    public static final String START_LOAD_CACHE = "startLoadCache";

    //  刷新
    public static final String REFRESH_LOAD = "refreshLoad";
    public static final String CUSTOM_REFRESH = "customRefresh";
    public static final String PARTIAL_REFRESH = "partialRefresh";
    public static final String PARTIAL_REFRESH_CACHE = "partialRefreshCache";
    public static final String MAIN_THREAD_TASK = "mainThreadTask";
    public static final String CALLBACK_MAIN_THREAD = "callbackMainThread";
    public static final String PARSE_DATA = "parseData";
    public static final String ON_ASSEMBLE_PAGE_DATA = "onAssemblePageData";
    public static final String PROCESS_CARD_CALLBACK_MAIN_THREAD = "processCardCallbackMainThread";
    public static final String PROCESS_CARD = "processCard";

    /**
     * 模版与预渲染
     */
    public static final String TEMPLATE_AND_PRE_RENDER_TASK = "templateAndPreRenderTask";

    public static final String TEMPLATE_PRE_PROCESS = "templatePreProcess";

    public static final String SYNC_TEMPLATE_SEARCH = "syncTemplateSearch";
    public static final String ASYNC_TEMPLATE_SEARCH = "asyncTemplateSearch";
    public static final String SYNC_DOWNLOAD_TEMPLATE_TASK = "syncDownloadTemplateTask";

    public static final String HIT_PREFETCH = "hitPrefetch";
    public static final String WAIT_PREFETCH = "waitPrefetch";

    public static final String PREPARE_REQUEST = "prepareRequest";
    public static final String ON_PREPARE_REQUEST = "onPrepareRequest";

    public static final String PAGE_REQUEST = "pageRequest";

    public static final String MTOP_PARAMS_PARSE = "mtopParamsParse";
    public static final String MTOP_PARAMS_PREPARE = "mtopParamsPrepare";
    public static final String MTOP_SDK_REQUEST = "mtopSdkRequest";

    public static final String MTOP_RECOVERY_REQUEST= "mtopRecoveryRequest";

    public static final String RESOLVE_RESPONSE = "resolveResponse";

    public static final String LIST_MERGE = "listMerge";
    public static final String SAVE_CACHE = "saveCache";

    //下载模版的步骤的key前缀
    public final static String LOAD_TEMPLATE_ITEM_PREFIX = "loadTemplateItem_";
    /**
     * Like LOAD_TEMPLATE_ITEM_PREFIX, this is a prefix. Appending a per-item suffix such as 3
     * gives the step name preContainer_3.
     */
    public final static String PRE_CONTAINER_PREFIX = "preContainer_";
    //异步预渲染
    public final static String PRE_RENDER_TASK_ASYNC = "preRenderTask_async";
    /**
     * A separate label from PRE_RENDER_TASK_ASYNC, so asynchronous pre-rendering after layout is
     * recorded apart from the plain asynchronous task.
     */
    public final static String PRE_RENDER_TASK_ASYNC_AFTER_LAYOUT = "preRenderTask_async_after_layout";
    //同步预渲染
    public final static String PRE_RENDER_TASK_SYNC = "preRenderTask_sync";
    //预渲染单个item前缀
    public final static String PRE_RENDER_ITEM_PREFIX = "preRenderItem_";
    /**
     * These four prefixes give per-card step names, one for each rendering stage. Each still needs
     * a card suffix appended, as with PRE_RENDER_ITEM_PREFIX.
     */
    public final static String RENDER_MIST_ITEM_PREFIX = "renderMistItem_";
    public final static String CREATE_CARD_VIEW_PREFIX = "createCardView_";
    public final static String BEFORE_RENDER_CARD_VIEW_PREFIX = "beforeRenderCardView_";
    public final static String REAL_RENDER_CARD_VIEW_PREFIX = "realRenderCardView_";

    public final static String RENDER = "render";
    public final static String RENDER_CONTAINER = "renderContainer";
    public final static String ON_RENDER_SUCCESS = "onRenderSuccess";
    public final static String LOAD_PAGE_MIST_ITEM = "loadPageMistItem";
    public final static String INIT_LOGIC_ENGINE = "initLogicEngine";
    public final static String RENDER_DISPLAY_NODE = "renderDisplayNode";
    public final static String CONVERT_PAGE_MODEL = "convertPageModel";
    public final static String ON_PAGE_LOAD_STEP = "onPageLoad";
    /**
     * The camelCase text onPageLoad and onPageAppear differs from the hyphenated on-page-load and
     * on-page-appear event names, so step labels and event names never clash.
     */
    public final static String ON_PAGE_APPEAR_STEP  = "onPageAppear";
    public final static String PAGE_SET_STATE  = "pageSetState";

    /**
     * For refresh
     */
    public final static String COMPARE = "compare";
    public final static String REUSE = "reuse";
    /**
     * Its text is destroyUnUseCard, which differs from the constant's name, so refer to the
     * constant rather than retyping the string.
     */
    public final static String DESTROY_UNUSED_CARD = "destroyUnUseCard";

    /**
     * For preload.
     */
    public final static String PRELOAD_TEMPLATES = "preloadTemplates";
}
