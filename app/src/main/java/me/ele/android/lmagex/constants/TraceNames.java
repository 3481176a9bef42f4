/*
 * Names the timing segments used to trace page startup, data requests and caching, card
 * processing, template lookup and download, pre-rendering and rendering. Fields named with Prefix
 * hold values ending in an underscore so that an identifier can follow, while the other fields are
 * fixed names. Most values equal their field name. The exceptions include pageloadPageInit, the
 * preRenderTask values and both superOnCreate fields.
 */
package me.ele.android.lmagex.constants;

public class TraceNames {
    /**
     * The value matches the field name; use the value when matching recorded segment names.
     */
    public static final String partialRefreshCache = "partialRefreshCache";

    public static final String mainThreadTask = "mainThreadTask";

    /**
     * A general main-thread callback segment, kept separate from processCardCallbackMainThread
     * below, which is only for card processing.
     */
    public static final String callbackMainThread = "callbackMainThread";

    public static final String parseData = "parseData";

    /**
     * 组装 PageData
     */
    public static final String onAssemblePageData = "onAssemblePageData";

    /**
     * 处理卡片回调主线程
     */
    public static final String processCardCallbackMainThread = "processCardCallbackMainThread";

    /**
     * 处理卡片
     */
    public static final String processCard = "processCard";

    /**
     * Two template segments with no description: one combines template work with pre-rendering,
     * and the other covers preprocessing.
     */
    public static final String templateAndPreRenderTask = "templateAndPreRenderTask";

    public static final String templatePreProcess = "templatePreProcess";

    /**
     * 同步查找模板时间
     */
    public static final String syncTemplateSearch = "syncTemplateSearch";

    /**
     * 异步查找模板时间
     */
    public static final String asyncTemplateSearch = "asyncTemplateSearch";

    /**
     * 同步下载模板时间
     */
    public static final String syncDownloadTemplateTask = "syncDownloadTemplateTask";

    /**
     * 命中预加载
     */
    public static final String hitPrefetch = "hitPrefetch";

    /**
     * 请求前等待预加载
     */
    public static final String waitPrefetch = "waitPrefetch";

    /**
     * 请求前置拦截
     */
    public static final String prepareRequest = "prepareRequest";

    /**
     * 请求前置处理
     */
    public static final String onPrepareRequest = "onPrepareRequest";

    /**
     * 请求页面数据
     */
    public static final String pageRequest = "pageRequest";

    /**
     * 解析 mtop 请求参数
     */
    public static final String mtopParamsParse = "mtopParamsParse";

    /**
     * 准备 mtop 请求参数
     */
    public static final String mtopParamsPrepare = "mtopParamsPrepare";

    /**
     * mtop sdk 请求调用
     */
    public static final String mtopSdkRequest = "mtopSdkRequest";

    /**
     * mtop 恢复请求
     */
    public static final String mtopRecoveryRequest = "mtopRecoveryRequest";

    /**
     * 解析响应数据
     */
    public static final String resolveResponse = "resolveResponse";

    /**
     * 列表合并
     */
    public static final String listMerge = "listMerge";

    /**
     * 保存缓存数据
     */
    public static final String saveCache = "saveCache";

    /**
     * 拉取指定模版的卡片资源
     */
    public static final String loadTemplateItemPrefix = "loadTemplateItem_";

    /**
     * 创建预渲染 container
     */
    public static final String preContainerPrefix = "preContainer_";

    /**
     * 页面初始化
     */
    public static final String pageloadPageInit = "Pageload_PageInit";

    /**
     * 执行异步预渲染任务
     */
    public static final String preRenderTaskAsync = "preRenderTask_async";

    /**
     * 布局后执行异步预渲染任务
     */
    public static final String preRenderTaskAsyncAfterLayout = "preRenderTask_async_after_layout";

    /**
     * 执行同步渲染任务
     */
    public static final String preRenderTaskSync = "preRenderTask_sync";

    /**
     * 预渲染卡片
     */
    public static final String preRenderItemPrefix = "preRenderItem_";

    /**
     * 渲染 MistItem
     */
    public static final String renderMistItemPrefix = "renderMistItem_";

    /**
     * 创建卡片 View
     */
    public static final String createCardViewPrefix = "createCardView_";

    /**
     * 调用 beforeRender 方法
     */
    public static final String beforeRenderCardViewPrefix = "beforeRenderCardView_";

    /**
     * 调用 render 方法
     */
    public static final String realRenderCardViewPrefix = "realRenderCardView_";

    /**
     * 渲染
     */
    public static final String render = "render";
    /**
     * 渲染 container
     */
    public static final String renderContainer = "renderContainer";
    /**
     * 渲染成功
     */
    public static final String onRenderSuccess = "onRenderSuccess";

    /**
     * 等待vsync
     */
    public static final String onWaitVsync = "onWaitVsync";

    /**
     * 拉取页面组件资源
     */
    public static final String loadPageMistItem = "loadPageMistItem";

    /**
     * 初始化数据引擎
     */
    public static final String initLogicEngine = "initLogicEngine";

    /**
     * Has no description; it sits between the logic engine setup and the page model conversion.
     */
    public static final String renderDisplayNode = "renderDisplayNode";

    /**
     * 页面数据模型转换
     */
    public static final String convertPageModel = "convertPageModel";

    /**
     * camelCase names, so these differ from the hyphenated PageEvents values for the same page
     * moments.
     */
    public static final String onPageLoad = "onPageLoad";
    public static final String onPageAppear = "onPageAppear";

    // 页面 PageData 刷新
    public static final String pageSetState = "pageSetState";

    // 页面卡片对比
    public static final String compare = "compare";

    // 页面卡片复用
    public static final String reuse = "reuse";

    // 销毁多余卡片
    public static final String destroyUnUseCard = "destroyUnUseCard";

    // 预加载模板
    public static final String preloadTemplates = "preloadTemplates";

    // 预构建 View
    public static final String preloadViews = "preloadViews";

    /**
     * The singular preloadView is a separate value from the plural preloadViews above.
     */
    public static final String preloadView = "preloadView";

    /**
     * From here on are the startup segments for the activity, fragment, view and controller setup.
     */
    public static final String initElemeLMageX = "initElemeLMageX";

    public static final String initActivity = "initActivity";

    public static final String beforeOnCreate = "beforeOnCreate";

    /**
     * Holds superOnCreate, the same value as fragmentSuperOnCreate below, so the activity and
     * fragment segments share a name.
     */
    public static final String activitySuperOnCreate = "superOnCreate";

    public static final String activityOnCreate = "activityOnCreate";

    public static final String initFragment = "initFragment";

    /**
     * Shares its value with activitySuperOnCreate; only the context of the trace tells the two
     * apart.
     */
    public static final String fragmentSuperOnCreate = "superOnCreate";

    public static final String baseFragmentSetContentView = "baseFragmentSetContentView";

    public static final String fragmentOnCreate = "fragmentOnCreate";

    /**
     * View and manager setup segments, each storing its own name as the value.
     */
    public static final String initLMagexView = "initLMagexView";

    public static final String initController = "initController";

    public static final String initView = "initView";

    public static final String initPageManager = "initPageManager";

    // 开始加载
    public static final String startLoad = "startLoad";

    // 请求场景配置
    public static final String getSceneConfig = "getSceneConfig";

    // 创建 JSController
    public static final String createJSController = "createJSController";

    /**
     * Page context and display info setup; neither field has a description.
     */
    public static final String onCreatePageContext = "onCreatePageContext";

    public static final String createDisplayInfo = "createDisplayInfo";

    // 加载页面数据（已有数据）
    public static final String startLoadWithPageData = "startLoadWithPageData";

    // 加载页面数据（init数据）
    public static final String startLoadWithInitData = "startLoadWithInitData";

    // 加载页面数据（实时请求）
    public static final String startLoadRealTime = "startLoadRealTime";

    // 加载缓存数据
    public static final String startLoadCache = "startLoadCache";

    // 普通刷新
    public static final String refreshLoad = "refreshLoad";

    // 自定义刷新
    public static final String customRefresh = "customRefresh";

    // 局部刷新
    public static final String partialRefresh = "partialRefresh";
}
