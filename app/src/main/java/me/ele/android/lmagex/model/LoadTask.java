/*
 * Carries one page load through its life: the request parameters, the chosen load type, the
 * response and page model, any error, and a lazily built PerformanceMonitor. The static factories
 * build the task, and the chained setters fill it in as loading proceeds. The load type depends on
 * call order, because the mark and failure methods pick a partial-refresh type only when
 * components were set first. The source tag is recomputed by several setters, and the last call
 * wins. It is forwarded to the timer once the timer exists.
 */
package me.ele.android.lmagex.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.exception.LMagexException;

public class LoadTask {

    /**
     * 普通页面请求
     */
    public static final int TYPE_BASE = 1;
    /**
     * 携带参数请求
     */
    public static final int TYPE_PARAMS = 2;
    /**
     * 刷新部分组件页面
     */
    public static final int TYPE_PARTIAL_REFRESH = 3;
    /**
     * 错误场景
     */
    public static final int TYPE_ERROR = 4;
    /**
     * 预请求场景
     */
    public static final int TYPE_PREFETCH = 5;
    /**
     * 刷新部分组件页面-指定组件
     */
    public static final int TYPE_PREFETCH_PARTIAL = 6;
    /**
     * 错误场景-刷新部分组件
     */
    public static final int TYPE_REFRESH_PARTIAL = 7;
    /**
     * 预请求-刷新部分组件页面
     */
    public static final int TYPE_REFRESH_CACHE = 8;

    /**
     * Taken from params at construction and never reassigned, so it stays equal to params.getUrl()
     * at that moment.
     */
    private String url;
    private LoadParams2 params;
    private PageConfig dataProvider;
    private MagexResponse requestSource;
    private PageModel2 pageInfo;
    private LMagexException error;
    /**
     * Null means the whole page is loaded; a non-null list switches the mark and failure methods
     * to their component-level types.
     */
    private List<RefreshItem> components;
    private int loadType;

    private boolean fromCache;

    private PerformanceMonitor timer;

    private String sourceTag;

    private boolean prefetch;

    private boolean fullRefresh;


    /**
     * Keyed by TemplateModel2.uniqueId, so putting a second entry with the same id replaces the
     * first.
     */
    private Map<String, TemplateModel2> cacheEntries = new HashMap<>();

    /**
     * Defaults to true, so a task renders unless a caller turns it off.
     */
    private boolean shouldRender = true;

    /**
     * params must be non-null because its URL is read here. The timer does not exist yet, so the
     * initial "realTime" tag is stored but reaches the timer only when ensureTimer creates it.
     */
    private LoadTask(int loadType,
                     LoadParams2 params,
                     PageConfig dataProvider,
                     MagexResponse requestSource,
                     PageModel2 pageInfo,
                     LMagexException error) {
        this.loadType = loadType;
        this.url = params.getUrl();
        this.params = params;
        this.dataProvider = dataProvider;
        this.requestSource = requestSource;
        this.pageInfo = pageInfo;
        this.error = error;
        setSourceTag("realTime");
    }

    /**
     * Marks the parameters as real-time and produces a TYPE_PARAMS task.
     */
    public static LoadTask create(String url, Map<String, Object> lbsExtras) {
        LoadParams2 params = new LoadParams2(url, lbsExtras);
        params.setRealTime(true);
        return createWithParams(params);
    }

    public static LoadTask createWithParams(LoadParams2 params) {
        return new LoadTask(TYPE_PARAMS, params, null, null, null, null);
    }

    public static LoadTask createFailed(LoadParams2 params, LMagexException error) {
        return new LoadTask(TYPE_ERROR, params, null, null, null, error);
    }

    /**
     * With no components the type becomes TYPE_ERROR; with components it becomes
     * TYPE_REFRESH_PARTIAL. The error is then recorded on the timer through reportError.
     */
    public LoadTask setFailure(LMagexException t) {
        loadType = (components == null ? TYPE_ERROR : TYPE_REFRESH_PARTIAL);
        reportError(t);
        return this;
    }

    /**
     * Must follow setComponents to get the component-level type. Otherwise TYPE_PARTIAL_REFRESH is
     * chosen.
     */
    public LoadTask markLocalRefresh() {
        loadType = components == null ? TYPE_PARTIAL_REFRESH : TYPE_PREFETCH_PARTIAL;
        return this;
    }

    /**
     * As with markLocalRefresh, components decide between TYPE_PREFETCH and TYPE_REFRESH_CACHE.
     */
    public LoadTask markPrefetch() {
        loadType = components == null ? TYPE_PREFETCH : TYPE_REFRESH_CACHE;
        return this;
    }

    public int getLoadType() {
        return loadType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Sets the tag to "cache" whatever value is passed, including false.
     */
    public LoadTask setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        this.setSourceTag("cache");
        return this;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public boolean isPrefetch() {
        return prefetch;
    }

    /**
     * Like setFromCache, this sets the "prefetch" tag regardless of the flag value.
     */
    public LoadTask setPrefetch(boolean prefetch) {
        this.prefetch = prefetch;
        this.setSourceTag("prefetch");
        return this;
    }

    public LoadParams2 getParams() {
        return params;
    }

    public MagexResponse getRequestSource() {
        return requestSource;
    }

    public PageModel2 getPageInfo() {
        return pageInfo;
    }

    public PageConfig getDataProvider() {
        return dataProvider;
    }

    public LMagexException getError() {
        return error;
    }

    /**
     * The tag depends on flags already set, so setPrefetch or setFromCache must run before this
     * call. Prefetch takes priority over cache; for example, both true gives
     * "prefetch-partialRefresh".
     */
    public LoadTask setComponents(List<RefreshItem> components) {
        this.components = components;
        if (prefetch) {
            setSourceTag("prefetch-partialRefresh");
        } else if (fromCache) {
            setSourceTag("partialRefresh-cache");
        } else {
            setSourceTag("partialRefresh");
        }
        return this;
    }

    public List<RefreshItem> getComponents() {
        return components;
    }

    /**
     * A non-null error is written to timer directly without ensureTimer, so the timer must already
     * exist. An empty error code is reported as "UNKNOW".
     */
    public LoadTask reportError(LMagexException t) {
        this.error = t;

        if (t != null) {
            String errorCode = TextUtils.isEmpty(t.getErrorCode()) ? "UNKNOW" : t.getErrorCode();
            timer.setPhase(errorCode, t.getMessage());
        }

        return this;
    }

    /**
     * Same timer precondition as reportError, but the timer is touched only when the page model
     * carries a non-empty page id.
     */
    public LoadTask setPageInfo(PageModel2 pageInfo) {
        this.pageInfo = pageInfo;
        if (pageInfo != null && pageInfo.getPageInfo() != null && !TextUtils.isEmpty(pageInfo.getPageInfo().getPageId())) {
            timer.setPageType(pageInfo.getPageInfo().getPageId());
        }
        return this;
    }

    public LoadTask setRequestSource(MagexResponse requestSource) {
        this.requestSource = requestSource;
        return this;
    }

    public LoadTask setDataProvider(PageConfig dataProvider) {
        this.dataProvider = dataProvider;
        return this;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    /**
     * Before the timer exists, the tag is only stored; ensureTimer copies it over later.
     */
    public LoadTask setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        if (timer != null) {
            timer.setSource(this.sourceTag);
        }
        return this;
    }

    public PerformanceMonitor getTimer() {
        ensureTimer();
        return timer;
    }

    /**
     * The name is fixed when the timer is first created, and later flag changes do not rename it.
     * Cache wins over prefetch, and then forceRefresh picks the variant. For example, fromCache
     * false, prefetch true and forceRefresh false gives "耗时统计_预请求主数据".
     */
    private void ensureTimer() {
        if (timer == null) {
            String timeName = fromCache ? "缓存数据" : (prefetch ? (params.isForceRefresh() ? "预请求局部刷新数据" : "预请求主数据") : (params.isForceRefresh() ? "局部刷新数据" : "实时数据"));

            timer = new PerformanceMonitor("耗时统计_" + timeName);
            timer.setSource(sourceTag);
            timer.setSceneName(url);
        }
    }

    /**
     * Starts a timed step that recordEvent or recordEventDetail later ends under the same event
     * name.
     */
    public void recordStep(String eventName) {
        ensureTimer();
        timer.start(eventName);
    }

    public void recordEvent(String eventName) {
        recordEventDetail(eventName, null);
    }

    public void recordEventDetail(String eventName, String eventDetail) {
        ensureTimer();
        timer.endWithDetail(eventName, eventDetail);
    }

    public void putCacheEntry(TemplateModel2 pageLoadInfo) {
        cacheEntries.put(pageLoadInfo.uniqueId, pageLoadInfo);
    }

    /**
     * Falls back to the passed model when no entry shares its uniqueId, so callers get null only
     * for a null argument.
     */
    public TemplateModel2 resolveCacheEntry(TemplateModel2 loadInfo) {
        if (loadInfo == null) {
            return null;
        }
        TemplateModel2 cache = cacheEntries.get(loadInfo.uniqueId);
        return cache != null ? cache : loadInfo;
    }

    public LoadTask setShouldRender(boolean shouldRender) {
        this.shouldRender = shouldRender;
        return this;
    }

    public boolean shouldRender() {
        return shouldRender;
    }

    public LoadTask setFullRefresh(boolean fullRefresh) {
        this.fullRefresh = fullRefresh;
        return this;
    }

    public boolean isFullRefresh() {
        return fullRefresh;
    }
}
