/*
 * Holds the evolving state of one page load: a state code, the originating request, config, page
 * data, error, partially refreshed components, header, footer and per-container trackers. The
 * create factories start a state as realtime or failed, and the mark methods later move it to the
 * full or partial variant of cache, prefetch or failure depending on whether components are set. A
 * lazily created TaskMonitor timer records steps and stages; the page-type label set by setCached,
 * setPrefetched and setComponents is forwarded to it once it exists. A map of templates by unique
 * id lets findComponent substitute a stored template for an incoming one.
 */
package me.ele.android.lmagex.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.loader.TrackerFactory;

public class PageStateModel {

    /**
     * Codes 6 to 8 are the partial variants of 3 to 5, chosen when a component list is set.
     */
    public static final int STATE_IDLE = 1;
    public static final int STATE_REALTIME = 2;

    public static final int STATE_CACHE = 3;

    public static final int STATE_FAILED = 4;

    public static final int STATE_PREFETCH = 5;

    public static final int STATE_PARTIAL_CACHE = 6;

    public static final int STATE_PARTIAL_FAILED = 7;

    public static final int STATE_PARTIAL_PREFETCH = 8;

    private int state;

    private String pageName;

    private PageRequest request;

    private ApiResponse pageConfig;

    private PageModel2 pageData;

    private LMagexException error;

    private PageConfig pageListener;

    /**
     * Non-null marks this state as a partial refresh; the mark methods test it.
     */
    private List<RefreshItem> components;

    private boolean cached;

    private boolean prefetched;

    /**
     * Created on first use by ensureTimer; its label is fixed from the cached, prefetched and
     * partial-refresh flags at that moment, so changing them afterwards does not relabel it.
     */
    private TaskMonitor timer;

    private String pageType;

    /**
     * Keyed by uniqueId; putting a template with an id already present replaces the older one.
     */
    private Map<String, TemplateModel2> componentMap = new HashMap<>();

    /**
     * Atomic flags: firstLoad starts true and loading starts false.
     */
    private AtomicBoolean firstLoad = new AtomicBoolean(true);

    private AtomicBoolean loading = new AtomicBoolean(false);

    private boolean forceUpdate;

    private TemplateModel2 header;

    private PageModel2 footer;

    @JSONField(serialize = false)
    private TrackerFactory.Tracker result;

    private Object payload;

    /**
     * The page name is taken from the request, so request must be non-null; the timer does not
     * exist yet, so setPageType only stores the label here.
     */
    private PageStateModel(int state, PageRequest request, PageConfig pageListener, ApiResponse pageConfig, PageModel2 pageData, LMagexException error) {
        this.state = state;
        this.pageName = request.getPageName();
        this.request = request;
        this.pageListener = pageListener;
        this.pageConfig = pageConfig;
        this.pageData = pageData;
        this.error = error;
        setPageType("realTime");
    }

    public static PageStateModel create(PageRequest request) {
        return new PageStateModel(STATE_REALTIME, request, null, null, null, null);
    }

    /**
     * The error is stored directly rather than through setError, so no business info reaches the
     * timer.
     */
    public static PageStateModel create(PageRequest request, LMagexException error) {
        return new PageStateModel(STATE_FAILED, request, null, null, null, error);
    }

    /**
     * Builds a non-immediate request flagged as prefetch, yet the state starts as STATE_REALTIME
     * until markPrefetch is called.
     */
    public static PageStateModel create(String pageName, Map<String, Object> params) {
        PageRequest request = new PageRequest(pageName, params);
        request.setPrefetch(true);
        return create(request);
    }

    /**
     * Example: with components set to any list, even an empty one, the state becomes 7; with
     * components null it becomes 4.
     */
    public PageStateModel markFailed(LMagexException error) {
        state = components == null ? STATE_FAILED : STATE_PARTIAL_FAILED;
        setError(error);
        return this;
    }

    public PageStateModel markCache() {
        state = components == null ? STATE_CACHE : STATE_PARTIAL_CACHE;
        return this;
    }

    public PageStateModel markPrefetch() {
        state = components == null ? STATE_PREFETCH : STATE_PARTIAL_PREFETCH;
        return this;
    }

    public int getState() {
        return state;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * The type becomes "cache" whatever the argument, even for false.
     */
    public PageStateModel setCached(boolean cached) {
        this.cached = cached;
        setPageType("cache");
        return this;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isPrefetched() {
        return prefetched;
    }

    /**
     * The type becomes "prefetch" whatever the argument, even for false.
     */
    public PageStateModel setPrefetched(boolean prefetched) {
        this.prefetched = prefetched;
        setPageType("prefetch");
        return this;
    }

    public PageRequest getRequest() {
        return request;
    }

    public ApiResponse getPageConfig() {
        return pageConfig;
    }

    public PageModel2 getPageData() {
        return pageData;
    }

    public PageModel2 getPageModel() {
        return pageData;
    }

    public PageConfig getPageListener() {
        return pageListener;
    }

    public LMagexException getError() {
        return error;
    }

    /**
     * Prefetched is checked before cached, so a state with both flags gets
     * "prefetch-partialRefresh"; the type is set even when null is passed, and each item gets a
     * back-reference to this state.
     */
    public PageStateModel setComponents(List<RefreshItem> components) {
        this.components = components;
        if (this.prefetched) {
            setPageType("prefetch-partialRefresh");
        } else if (this.cached) {
            setPageType("partialRefresh-cache");
        } else {
            setPageType("partialRefresh");
        }
        if (components == null) {
            return this;
        }

        for (RefreshItem component : components) {
            component.setPageStateModel(this);
        }

        return this;
    }

    public List<RefreshItem> getComponents() {
        return components;
    }

    public PageStateModel setError(LMagexException error) {
        this.error = error;
        if (error != null) {
            // A null or empty error code is reported as "UNKNOW" together with the message.
            String code = TextUtils.isEmpty(error.getErrorCode()) ? "UNKNOW" : error.getErrorCode();
            timer.setBizInfo(code, error.getMessage());
        }

        return this;
    }

    public PageStateModel setPageData(PageModel2 pageData) {
        this.pageData = pageData;
        // The scene type changes only when a non-empty page id is present; otherwise the previous
        // scene type stays.
        if (pageData != null && pageData.getPageInfo() != null && !TextUtils.isEmpty(pageData.getPageInfo().getPageId())) {
            timer.setSceneType(pageData.getPageInfo().getPageId());
        }
        return this;
    }

    public PageStateModel setPageConfig(ApiResponse pageConfig) {
        this.pageConfig = pageConfig;
        return this;
    }

    public PageStateModel setPageListener(PageConfig pageListener) {
        this.pageListener = pageListener;
        return this;
    }

    public String getPageType() {
        return pageType;
    }

    public PageStateModel setPageType(String pageType) {
        this.pageType = pageType;
        if (timer != null) {
            timer.setRenderType(this.pageType);
        }
        return this;
    }

    public TaskMonitor getTimer() {
        ensureTimer();
        return timer;
    }

    // The timer label names the data source: cache, prefetch, partial refresh or realtime.
    private void ensureTimer() {
        if (timer == null) {
            // Cached takes precedence over prefetched, and within each the request's
            // partial-refresh flag picks the label.
            timer = new TaskMonitor("耗时统计_" + (cached ? "缓存数据" : (prefetched ?
                    (request.isPartialRefresh() ? "预请求局部刷新数据" : "预请求主数据"): (request.isPartialRefresh() ? "局部刷新数据" : "实时数据"))));
            timer.setRenderType(pageType);
            timer.setSceneName(pageName);
        }
    }

    /**
     * Starts a named task on the timer; recordStage or recordEvent later ends a task by name,
     * recordStage passing no detail.
     */
    public void recordStep(String description) {
        ensureTimer();
        timer.startTask(description);
    }

    public void recordStage(String stageName) {
        recordEvent(stageName, null);
    }

    public void recordEvent(String stageName, String detail) {
        ensureTimer();
        timer.endTaskWithDetail(stageName, detail);
    }

    public void putComponent(TemplateModel2 data) {
        componentMap.put(data.uniqueId, data);
    }

    /**
     * Returns the stored template with the same uniqueId if one exists, otherwise the argument
     * itself; null in gives null out.
     */
    public TemplateModel2 findComponent(TemplateModel2 data) {
        if (data == null) {
            return null;
        }

        TemplateModel2 component = componentMap.get(data.uniqueId);
        if (component != null) {
            return component;
        }

        return data;
    }

    public PageStateModel setFirstLoad(boolean firstLoad) {
        this.firstLoad.set(firstLoad);
        return this;
    }

    public boolean isFirstLoad() {
        return firstLoad.get();
    }

    public boolean isLoading() {
        return loading.get();
    }

    public void setLoading(boolean loading) {
        this.loading.set(loading);
    }

    public PageStateModel setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        return this;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public PageStateModel setHeader(TemplateModel2 header) {
        this.header = header;
        return this;
    }

    public TemplateModel2 getHeader() {
        return header;
    }

    public PageStateModel setFooter(PageModel2 footer) {
        this.footer = footer;
        return this;
    }

    public PageModel2 getFooter() {
        return footer;
    }

    /**
     * Concurrent map of trackers per container id, separate from the single result tracker; like
     * result it is excluded from JSON serialization.
     */
    @JSONField(serialize = false)
    private Map<String, TrackerFactory.Tracker> resultMap = new ConcurrentHashMap<>();

    public void putResult(String containerId, TrackerFactory.Tracker result) {
        resultMap.put(containerId, result);
    }

    public TrackerFactory.Tracker removeResult(String containerId) {
        return resultMap.remove(containerId);
    }

    public TrackerFactory.Tracker findResult(String containerId) {
        return resultMap.get(containerId);
    }

    public void setResult(TrackerFactory.Tracker result) {
        this.result = result;
    }

    public TrackerFactory.Tracker getResult() {
        return result;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    /**
     * Public flag with no reader or writer in this class.
     */
    public boolean dirty = false;
}
