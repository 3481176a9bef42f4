/*
 * Holds the settings for one page rendered into a ContainerView. The context, page id, argument
 * bundle and container are fixed at construction, and every other value is set afterwards. Some
 * setters return this so they can be chained, while the rest return void and must be separate
 * calls. Only setPageLoader does more than store its argument: it also marks the given loader as
 * initialised. Until set, lazy loading is on, the timeout is -1, every other flag is false,
 * numbers are 0 and references are null.
 */
package me.ele.android.lmagex;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.functions.Consumer;

import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.container.ContainerView;
import me.ele.android.lmagex.model.PageModel2;
import me.ele.android.lmagex.model.TemplateModel2;

public class PageConfig {
    /**
     * Set only by the constructor. It is one of the four values, with context, arguments and
     * container, that no setter in this class changes.
     */
    private String pageId;

    private Bundle arguments;

    private Context context;

    private PageContext2 host;

    private ContainerView container;

    private PageModel2 pageLoader;

    private boolean autoStart;

    private JSONObject initialData;

    private JSONObject extraData;

    private String pageKey;

    /**
     * Defaults to true, unlike every other boolean here. Only delayLoad changes it, and isLazyLoad
     * reads it back.
     */
    private boolean lazyLoad = true;

    private String pageTitle;

    private boolean dynamicSize;

    private boolean enableSwipe;

    /**
     * Stored as given, null included. This class never invokes the success or error consumer
     * itself.
     */
    private Consumer<TemplateModel2> successHandler;

    private Consumer<Throwable> errorHandler;

    /**
     * Starts at 0. setRetryCount stores any int, negative values included, with no range check.
     */
    private int retryCount;

    private boolean renderOnce = false;

    private boolean preRender = false;

    private String pageCode;

    private boolean keepAlive;

    private boolean forceReload;

    private boolean scrollable;

    private String templateUrl;

    private boolean preloaded;

    private boolean cacheEnabled;

    private boolean offline;

    private boolean firstScreen;

    private boolean fromCache;

    private String bizType;

    private boolean ignoreError;

    private boolean useSkeleton;

    private boolean flag = false;

    private TrackerProvider.Tracker renderListener;

    /**
     * Takes the four values that have no setter. None is checked for null, so a null passed here
     * is exactly what the matching getter returns later.
     */
    public PageConfig(Context context, String pageId, Bundle arguments, ContainerView container) {
        this.context = context;
        this.pageId = pageId;
        this.arguments = arguments;
        this.container = container;
    }

    /**
     * A plain holder for the tracker; nothing in this class calls it.
     */
    public void setRenderListener(TrackerProvider.Tracker renderListener) {
        this.renderListener = renderListener;
    }

    public TrackerProvider.Tracker getRenderListener() {
        return this.renderListener;
    }

    public Context getContext() {
        return context;
    }

    public String getPageId() {
        return pageId;
    }

    public ContainerView getContainer() {
        return container;
    }

    public PageContext2 getHost() {
        return host;
    }

    /**
     * Returns this, as do setPageLoader, setInitialData, delayLoad, setPageKey, setDynamicSize,
     * setEnableSwipe and setTimeout. Those eight can be chained, and any void setter ends a chain.
     */
    public PageConfig setHost(PageContext2 host) {
        this.host = host;
        return this;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /**
     * Stores the loader first and then calls setInited(true) on it. A non-null loader is therefore
     * marked on every call, even when the same one is set twice. Null clears the loader and skips
     * the call.
     */
    public PageConfig setPageLoader(PageModel2 pageLoader) {
        this.pageLoader = pageLoader;
        if (pageLoader != null) {
            pageLoader.setInited(true);
        }
        return this;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isAutoStart() {
        return this.autoStart;
    }

    /**
     * Keeps the JSON object by reference, so later changes the caller makes to it show through
     * getInitialData.
     */
    public PageConfig setInitialData(JSONObject initialData) {
        this.initialData = initialData;
        return this;
    }

    public void setExtraData(JSONObject extraData) {
        this.extraData = extraData;
    }

    public JSONObject getExtraData() {
        return extraData;
    }

    /**
     * Writes lazyLoad despite the different name. For example, delayLoad(false) turns off the
     * default, after which isLazyLoad returns false.
     */
    public PageConfig delayLoad(boolean delay) {
        this.lazyLoad = delay;
        return this;
    }

    public JSONObject getInitialData() {
        return initialData;
    }

    public boolean isLazyLoad() {
        return lazyLoad;
    }

    public PageModel2 getPageLoader() {
        return pageLoader;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public PageConfig setPageKey(String pageKey) {
        this.pageKey = pageKey;
        return this;
    }

    public String getPageKey() {
        return this.pageKey;
    }

    public PageConfig setDynamicSize(boolean dynamic) {
        this.dynamicSize = dynamic;
        return this;
    }

    public boolean isDynamicSize() {
        return this.dynamicSize;
    }

    public PageConfig setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
        return this;
    }

    public boolean isEnableSwipe() {
        return this.enableSwipe;
    }

    /**
     * Declared among the methods rather than with the other fields. Like them, it starts false
     * until setEnableRefresh is called.
     */
    private boolean enableRefresh;

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    public void setErrorHandler(Consumer<Throwable> errorHandler) {
        this.errorHandler = errorHandler;
    }

    public Consumer<Throwable> getErrorHandler() {
        return errorHandler;
    }

    public Consumer<TemplateModel2> getSuccessHandler() {
        return successHandler;
    }

    public void setSuccessHandler(Consumer<TemplateModel2> successHandler) {
        this.successHandler = successHandler;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isRenderOnce() {
        return renderOnce;
    }

    public void setRenderOnce(boolean renderOnce) {
        this.renderOnce = renderOnce;
    }

    public boolean isPreRender() {
        return preRender;
    }

    public void setPreRender(boolean preRender) {
        this.preRender = preRender;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }

    public boolean isForceReload() {
        return forceReload;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setFirstScreen(boolean firstScreen) {
        this.firstScreen = firstScreen;
    }

    public boolean isFirstScreen() {
        return firstScreen;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }

    /**
     * The int argument widens to the long field, so every int value fits. Returns this for
     * chaining.
     */
    public PageConfig setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Holds -1 until setTimeout is called. Zero and negative arguments are stored unchanged.
     */
    private long timeout = -1;

    private boolean showLoading;

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public boolean isIgnoreError() {
        return ignoreError;
    }

    public void setIgnoreError(boolean ignoreError) {
        this.ignoreError = ignoreError;
    }

    public boolean isPrefetched() {
        return prefetched;
    }

    public void setPrefetched(boolean prefetched) {
        this.prefetched = prefetched;
    }

    /**
     * Declared after its accessors. A Java field is in scope across the whole class body, so the
     * getter and setter above still compile against it.
     */
    private boolean prefetched;

    public boolean isUseSkeleton() {
        return useSkeleton;
    }

    public void setUseSkeleton(boolean useSkeleton) {
        this.useSkeleton = useSkeleton;
    }

    private boolean interceptBack;

    /**
     * Starts false, and setting it only stores the flag; isInterceptBack returns it unchanged.
     */
    public void setInterceptBack(boolean interceptBack) {
        this.interceptBack = interceptBack;
    }

    public boolean isInterceptBack() {
        return interceptBack;
    }

}
