/*
 * Holds string keys for page switches and options, card and data-source type names, request
 * parameter names, refresh modes and page argument keys, plus two int constants. Values mix
 * styles: camelCase switches, lowercase type names and snake_case page arguments. Only the value
 * counts when a key is looked up, so a value must not change even where the field name could.
 */
package me.ele.android.lmagex.constants;

public class PageKeys {
    // 是否开启了单页面
    public static final String singleLMagexPage = "singleLMagexPage";

    // 是否开启了预加载模板加载优化
    public static final String preloadTemplateOptimization = "preloadTemplateOptimization";

    // 是否开启 ui 相关 post 优化
    public static final String uiPostOptimization = "uiPostOptimization";

    // 预加载模板
    public static final String preloadTemplateKey = "preloadTemplateKey";

    // 预加载 View
    public static final String preloadViewsKey = "preloadViewsKey";

    // 是否并发创建 mist
    public static final String opConcurrencyCreateMist = "opConcurrencyCreateMist";

    // 下拉关闭
    public static final String pullDownToClose = "pullDownToClose";

    // 是否为性能测试
    public static final String isPerformanceTest = "is_performance_test";

    // 禁止实时曝光渲染
    public static final String forbidRealExposureRender = "forbidRealExposureRender";

    // 禁止在主线程处理卡片
    public static final String forbidProcessCardInMainThread = "forbidProcessCardInMainThread";

    // 是否禁用 post appearChanged
    public static final String forbidPostAppearChanged = "forbidPostAppearChanged";

    // 延迟 requestLayout
    public static final String delayRequestLayout = "delayRequestLayout";

    // 是否执行反向预渲染
    public static final String needReversePreRender = "needReversePreRender";

    // 反向预渲染 body 卡片数量
    public static final String reversePreRenderBodyCount = "reversePreRenderBodyCount";

    // body 预渲染卡片数量
    public static final String bodyPreRenderCount = "bodyPreRenderCount";

    // mist next 复用开关
    public static final String mistNextReuse = "mistNextReuse";

    // 禁止加载时切换线程
    public static final String forbidLoadingSwitchThread = "forbidLoadingSwitchThread";
    // 仅隐藏内容 loading
    public static final String onlyHideContentLoading = "onlyHideContentLoading";

    /**
     * The two keys that select a card's component type and its data source.
     */
    public static final String componentType = "componentType";
    public static final String targetDataSource = "targetDataSource";

    public static final String backgroundColor = "backgroundColor";

    /**
     * Lowercase with no separator, like the other type names that follow.
     */
    public static final String notFoundType = "notfound";

    //mist 卡片类型
    public static final String mistType = "mist";
    /**
     * The mist variants are separate values from mistType, so an equality check against mistType
     * does not match mistnext or mistp.
     */
    public static final String mistNextType = "mistnext";
    public static final String mistPType = "mistp";

    public static final String h5Type = "h5";

    /**
     * The value ends with a dot, so a name can be appended directly after it.
     */
    public static final String logPrefix = "LMagex.LOG.";
    public static final String showRefreshAlert = "showRefreshAlert";
    public static final String nativeType = "native";
    public static final String tabType = "tab";
    public static final String weexType = "weex";
    public static final String containerType = "container";
    public static final String listType = "list";
    /**
     * Holds loadMore, the same string as requestLoadMore below, so the two can't be told apart by
     * value.
     */
    public static final String listLoadMore = "loadMore";
    public static final String hideRowMargin = "hideRowMargin";
    public static final String hideListRowMargin = "hideListRowMargin";

    /**
     * Two separate transformer keys, distinguished only by their V1 and V2 suffix.
     */
    public static final String transformerV1 = "transformerV1";
    public static final String transformerV2 = "transformerV2";

    /**
     * Source type names, all lowercase and compared as written.
     */
    public static final String ultronType = "ultron";
    public static final String mtopType = "mtop";
    public static final String pizzaType = "pizza";
    public static final String mockType = "mock";

    /**
     * An int, unlike the string keys around it.
     */
    public static final int defaultFlag = 0;

    public static final String requestLoadMore = "loadMore";

    //常用参数名
    public static final String offsetParam = "offset";
    /**
     * Request parameter names are used as given: offset, limit and rankId.
     */
    public static final String limitParam = "limit";
    public static final String rankIdParam = "rankId";

    //刷新模式
    public static final String syncMode = "sync";
    public static final String asyncMode = "async";

    /**
     * asyncRefresh is its own value, not asyncMode with a suffix, so checks against asyncMode
     * don't match it.
     */
    public static final String asyncRefreshMode = "asyncRefresh";

    /**
     * Holds UNKNOW, the same string as ErrorCodes.unknownError; noneState below is lowercase, so
     * the two states never compare equal.
     */
    public static final String unknownState = "UNKNOW";
    public static final String noneState = "none";
    public static final String showRefreshTip = "showRefreshTip";
    public static final String showRefreshToast = "showRefreshToast";

    /**
     * The second int constant; its value is 10000.
     */
    public static final int defaultTimeout = 10000;

    public static final String sceneNameKey = "scene_name";
    public static final String configName = "lmagex_config";

    // 页面 id key
    public static final String pageIdKey = "pageId";
    /**
     * Page argument keys from here on mostly use snake_case, while pageLifeCycleClass and
     * pageIdKey above it keep camel case.
     */
    public static final String pageLifeCycleClass = "pageLifeCycleClass";
    public static final String pageNeedApm = "page_need_apm";
    public static final String pageNeedDevTool = "page_need_dev_tool";

    public static final String lmagexTag = "lmagex";
    public static final String pageModelKey = "pageModel";
    public static final String pageDataKey = "page_data";
    /**
     * Goes with pageDataKey just above it: one key carries the data and this one carries a flag
     * for whether it came from cache.
     */
    public static final String pageDataIsCache = "page_data_is_cache";

    public static final String pageNeedStartLoad = "page_need_startload";

    /**
     * mist_page and is_mist_page are different keys, so a lookup by one does not find a value
     * stored under the other.
     */
    public static final String mistPageKey = "mist_page";
    public static final String isMistPage = "is_mist_page";
    public static final String isTemplateFromPackage = "is_template_from_package";

    public static final String pageNameKey = "page_name";

    /**
     * The spm keys share the spm_ prefix; spm_b, spm_params and spm_global_params are three
     * separate entries.
     */
    public static final String spmB = "spm_b";
    public static final String spmParams = "spm_params";
    public static final String spmGlobalParams = "spm_global_params";

    public static final String forbidAutoRefreshOnLogin = "forbidAutoRefreshOnLogin";

    public static final String jsBizType = "js_biztype";

    public static final String realTimeExposureIgnoreBottomHeight = "real_time_expsure_ignore_bottom_height";

    public static final String refreshPageByOnline = "refreshPageByOnline";

    public static final String imageFadeInWhenRefresh = "imageFadeInWhenRefresh";

    public static final String updatePageDataAsyncLoad = "updatePageDataAsyncLoad";

}
