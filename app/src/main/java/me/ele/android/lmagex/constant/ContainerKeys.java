/*
 * Holds the string keys and fixed values that the LMagex container uses for page options,
 * component type names, list paging request parameters, page load modes, refresh prompt styles and
 * page-level storage. The class has only static final constants, so what each key means is set by
 * the code that looks it up. Keys mix camelCase and snake_case text, so a lookup has to use the
 * exact string. Changing a value breaks any config or stored data that still uses the old text.
 */
package me.ele.android.lmagex.constant;

/**
 * LMagex 容器使用的常量 Key
 **/
public class ContainerKeys {

    // 是不是单页面LMagex
    public static final String SINGLE_LMAGEX_PAGE = "singleLMagexPage";
    // 是否开启预取模版优化
    public static final String PRELOAD_TEMPLATE_OPTIMIZATION = "preloadTemplateOptimization";
    // 是否开启ui线程post的优化
    public static final String UI_POST_OPTIMIZATION = "uiPostOptimization";
    public static final String PRELOAD_TEMPLATE_KEY = "preloadTemplateKey";
    // Mist卡片是否并发构造
    public static final String OP_CONCURRENCY_CREATE_MIST = "opConcurrencyCreateMist";
    // 是不是支持下拉关闭
    public static final String PULL_DOWN_TO_CLOSE = "pullDownToClose";
    // 是不是压测页面
    public static final String IS_PERFORMANCE_TEST = "is_performance_test";
    // 是否禁止页面可视区域曝光
    public static final String FORBID_REAL_EXPOSURE_RENDER = "forbidRealExposureRender";
    // 是否禁止在主线程处理卡片
    public static final String FORBID_PROCESS_CARD_IN_MAIN_THREAD = "forbidProcessCardInMainThread";
    // 是否禁止post页面的AppearChanged事件
    public static final String FORBID_POST_APPEAR_CHANGED = "forbidPostAppearChanged";
    // 组件类型
    public static final String COMPONENT_TYPE = "componentType";
    // 目标数据源
    public static final String TARGET_DATA_SOURCE = "targetDataSource";
    // 页面背景色
    public static final String BACKGROUND_COLOR = "backgroundColor";


    // 组件类型
    public static final String MIST = "mist";
    public static final String MIST_P = "mistp";
    public static final String EMPTY_TYPE = "";
    // 客户端自带的原生卡片
    public static final String NATIVE = "native";
    public static final String TAB = "tab";
    public static final String WEEX = "weex";
    public static final String CONTAINER = "container";
    // 列表容器
    public static final String LIST = "list";
    /**
     * Has the same text as LOAD_MORE_FLAG further down, so in a single string-keyed map the
     * component type name and the request flag share one entry.
     */
    public static final String LOAD_MORE = "loadMore";
    public static final String HIDE_ROW_MARGIN = "hideRowMargin";
    public static final String HIDE_LIST_ROW_MARGIN = "hideListRowMargin";


    /**
     * 是不是需要执行Transformer_v1
     */
    public static final String TRANSFORMER_V1 = "transformerV1";
    /**
     * 是不是需要执行Transformer_v2
     */
    public static final String TRANSFORMER_V2 = "transformerV2";

    //打印日志用到的key前缀
    public static final String LOG_PREFIX = "LMagex.LOG.";

    public static final String ULTRON = "ultron";
    public static final String MTOP = "mtop";
    public static final String PIZZA = "pizza";

    public static final String MOCK = "mock";


    //request params

    public static final int DEFAULT_FLAG = 0;
    // 判断当前是否是 加载更多
    public static final String LOAD_MORE_FLAG = "loadMore";
    // 加载更多的偏移量
    public static final String OFFSET = "offset";
    // 每次拉取加载更多的数量
    public static final String LIMIT = "limit";
    /**
     * Grouped with offset and limit under the request params heading, so it is a paging request
     * field rather than a component type.
     */
    public static final String RANK_ID = "rankId";


    //attrs
    //同步的页面类型
    public static final String SYNC = "sync";
    //异步的页面类型
    public static final String ASYNC = "async";
    //异步+下拉刷新
    public static final String ASYNC_REFRESH = "asyncRefresh";

    /**
     * Its text is UNKNOW, which is not the constant's name, so compare against this constant
     * instead of typing the literal.
     */
    public static final String UNKNOWN = "UNKNOW";
    public static final String NONE = "none";
    // 显示默认刷新提示
    public static final String SHOW_REFRESH_TIP = "showRefreshTip";
    // 显示默认Toast
    public static final String SHOW_REFRESH_TOAST = "showRefreshToast";
    // AlertDialog 弹出alert提示是否刷新
    public static final String SHOW_REFRESH_ALERT = "showRefreshAlert";
    /**
     * The value is 10 * 1000 = 10000, which is ten seconds when read as milliseconds.
     */
    public static final int TIMEOUT_MS = 10 * 1000;

    /**
     * From here on the keys are snake_case, while most keys above are camelCase; readers of page
     * options must match the exact spelling.
     */
    public static final String SCENE_NAME = "scene_name";
    // 页面加载的配置名称
    public static final String CONFIG_NAME = "lmagex_config";
    public static final String PAGE_ID = "pageId";
    public static final String PAGE_LIFE_CYCLE_CLASS = "pageLifeCycleClass";
    // 页面是否需要APM
    public static final String PAGE_NEED_APM = "page_need_apm";
    // 页面是否需要开启开发调试工具
    public static final String PAGE_NEED_DEV_TOOL = "page_need_dev_tool";
    public static final String LMAGEX_KEY = "lmagex";
    public static final String PAGE_MODEL = "pageModel";
    // 页面数据
    public static final String PAGE_DATA= "page_data";
    // 标记PageData是从Cache中获取的，还是真实网络请求回来的
    public static final String PAGE_DATA_IS_CACHE = "page_data_is_cache";
    // 页面是否需要开始加载
    public static final String PAGE_NEED_STARTLOAD = "page_need_startload";
    /**
     * Separate from IS_MIST_PAGE below, which is the flag key; the two texts differ only by the
     * is_ prefix, so they are easy to swap by mistake.
     */
    public static final String MIST_PAGE = "mist_page";
    // 是否是 Mist 页面
    public static final String IS_MIST_PAGE = "is_mist_page";
    // 模版是本地的还是请求下来的
    public static final String IS_TEMPLATE_FROM_PACKAGE = "is_template_from_package";
    public static final String PAGE_NAME = "page_name";
    public static final String EMPTY_NAME = "";

    /**
     * 页面级别的 spm 字段存储
     */
    public static final String SPM_PARAMS = "spm_params";
    public static final String SPM_GLOBAL_PARAMS = "spm_global_params";

    public static final String FORBID_AUTO_REFRESH_ON_LOGIN = "forbidAutoRefreshOnLogin";

    public static final String JS_BIZ_TYPE = "js_biztype";


    // 实时曝光忽略的页面底部高度
    public static final String REAL_TIME_EXPOSURE_IGNORE_BOTTOM_HEIGHT = "real_time_expsure_ignore_bottom_height";

    public static final String REFRESH_PAGE_BY_ONLINE = "refreshPageByOnline";

    // 刷新时图片是否渐显
    public static final String IMAGE_FADE_IN_WHEN_REFRESH = "imageFadeInWhenRefresh";

    // 页面优化属性：使用异步线程更新数据
    public static final String UPDATE_PAGE_DATA_ASYNC_LOAD = "updatePageDataAsyncLoad";
}
