/*
 * Collects the configuration for one templated page before it is built. It holds a context with a
 * template group and name, service components keyed by interface type, tables of renderer, parser,
 * transformer and repository classes keyed by type string, and plain flags and timings. Most
 * setters return the builder so calls chain from create(). The setters for headers, mist holder,
 * view classes, callback and initialized return void and end a chain. Getters return the stored
 * values or the live maps, and the two new... methods build view objects by reflection from
 * classes set earlier.
 */
package me.ele.android.lmagex;

import android.content.Context;
import android.content.Intent;

import com.lorrezo.android.mist.api.Env;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.api.BizData;
import me.ele.android.lmagex.api.CacheProvider;
import me.ele.android.lmagex.api.ConfigProvider;
import me.ele.android.lmagex.api.DownloadLifecycleAdapter;
import me.ele.android.lmagex.api.EventProcessor;
import me.ele.android.lmagex.api.ImageAdapter;
import me.ele.android.lmagex.api.InteractionHandler;
import me.ele.android.lmagex.api.LMagexLifecycleFactory;
import me.ele.android.lmagex.api.MistActionMonitor;
import me.ele.android.lmagex.api.MtopStatsListenerImpl;
import me.ele.android.lmagex.api.Component2;
import me.ele.android.lmagex.api.PageLifecycleAdapter;
import me.ele.android.lmagex.api.PrefetchExtension;
import me.ele.android.lmagex.api.StorageAdapter;
import me.ele.android.lmagex.service.track.TrackHandler;
import me.ele.android.lmagex.api.TrackerProvider;
import me.ele.android.lmagex.api.UrlRouter;
import me.ele.android.lmagex.api.bridge.BridgeAdapter;
import me.ele.android.lmagex.api.cache.CacheAdapter;
import me.ele.android.lmagex.api.engine.EngineFactory;
import me.ele.android.lmagex.api.image.ImageLoadService;
import me.ele.android.lmagex.api.login.LoginService;
import me.ele.android.lmagex.api.mist.MistAdapterProvider;
import me.ele.android.lmagex.api.mtop.MtopAdapter;
import me.ele.android.lmagex.navigation.Navigator;
import me.ele.android.lmagex.api.storage.CacheExtension;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.lifecycle.PageLifecycleListener;
import me.ele.android.lmagex.lifecycle.PageMonitor;
import me.ele.android.lmagex.mist.LMagexMistItemController;
import me.ele.android.lmagex.mist.MistSdkConfig;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.android.lmagex.repository.SceneRepository;
import me.ele.android.lmagex.repository.impl.MockRepository;
import me.ele.android.lmagex.repository.impl.MtopRepository;
import me.ele.android.lmagex.transform.BaseProtocol;
import me.ele.android.lmagex.transformer.TransformerV1DataProtocol;
import me.ele.android.lmagex.utils.ReflectUtils;

public class LMagexBuilder {
    //按组件类型存放的组件实例
    Map<Class<? extends Component2>, Component2> components = new HashMap<>();

    /**
     * Stored by setCallback and returned by getCallback; nothing in this class invokes handle.
     */
    public interface ActivityCallback {
        void handle(Context context, Intent innerIntent);
    }

    private String pageKey;
    private String pageUrl;
    private Context context;
    private ActivityCallback callback;
    private boolean debugEnabled;
    private boolean autoRefresh;
    private boolean lazyLoad;
    private boolean swipeEnabled;
    private boolean trackingEnabled;
    private Class<? extends LMagexMistItemController> controllerClass;

    private Env.OnAttrBindListener attrBindListener;
    private Env.TemplateNodeAttributeFilter attrFilter;
    private MistSdkConfig.AppClientInfo mistHolder;

    private Map<String, String> headers;
    private Map<String, Object> globalData;

    private String cacheKey;
    private boolean cacheEnabled = false;//默认不缓存

    private boolean prerenderEnabled = false;//默认关闭
    /**
     * Defaults are a 100 ms retry interval and a 3000 ms timeout. The setters store any long,
     * including zero or negative values, without checking it.
     */
    private long retryIntervalMs = 100L;
    private long timeoutMs = 3000L;

    private String templateGroup;
    private String templateName;
    /**
     * The four tables below map a type string to a class that is instantiated elsewhere.
     * Registering an existing key replaces the earlier class.
     */
    private Map<String, Class<? extends CardRenderer>> renderers = new HashMap<>();
    private Map<String, Class<? extends PageLifecycleListener>> parserClasses = new HashMap<>();
    private Map<String, Class<? extends BaseProtocol>> transformerClasses = new HashMap<>();
    private Map<String, Class<? extends SceneRepository<Map<String, Object>,
            ApiResponse>>> repositoryClasses = new HashMap<>();

    /**
     * Only changed through setInitialized; the builder never sets this flag itself, so it stays
     * false until a caller flips it.
     */
    private boolean initialized = false;

    /**
     * The constructor is private, so create() is the only way to obtain a builder. It preloads
     * default transformer and repository entries before any caller registration, so later register
     * calls with the same keys override them. Both transformer keys are bound to
     * TransformerV1DataProtocol.
     */
    private LMagexBuilder(Context context, String templateGroup, String templateName) {
        this.context = context;
        this.templateGroup = templateGroup;
        this.templateName = templateName;
        transformerClasses.put("transformerV1", TransformerV1DataProtocol.class);
        transformerClasses.put("transformerV2", TransformerV1DataProtocol.class);
        repositoryClasses.put("mtop", MtopRepository.class);
        repositoryClasses.put("mock", MockRepository.class);
    }

    /**
     * Passes the arguments through unchecked. A null context or template name is stored as given
     * and only surfaces when a consumer reads it.
     */
    public static LMagexBuilder create(Context context, String templateGroup, String
            templateName) {
        return new LMagexBuilder(context, templateGroup, templateName);
    }

    /**
     * The flag and setCacheKey are independent here; enabling the cache does not require a key,
     * and setting a key does not enable the cache.
     */
    public LMagexBuilder setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
        return this;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public LMagexBuilder setCacheKey(String key) {
        this.cacheKey = key;
        return this;
    }

    public LMagexBuilder setPageUrl(String url) {
        this.pageUrl = url;
        return this;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public LMagexBuilder setPageKey(String key) {
        this.pageKey = key;
        return this;
    }

    public String getPageKey() {
        return pageKey;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public PageLifecycleAdapter getPageLifecycleAdapter() {
        // Returns null when no PageLifecycleAdapter was set. The cast cannot fail, because only
        // the matching overload writes this key.
        return (PageLifecycleAdapter) components.get(PageLifecycleAdapter.class);
    }

    public LMagexBuilder setComponent(PageLifecycleAdapter component) {
        components.put(PageLifecycleAdapter.class, component);
        return this;
    }

    /**
     * This class has no typed getter for this key. The value is reachable only through the
     * package-visible components map, and the same holds for several other overloads below, such
     * as ImageAdapter, CacheAdapter and LoginService.
     */
    public LMagexBuilder setComponent(DownloadLifecycleAdapter downloadLifecycleAdapter) {
        components.put(DownloadLifecycleAdapter.class, downloadLifecycleAdapter);
        return this;
    }

    public EventProcessor getEventProcessor() {
        return (EventProcessor) components.get(EventProcessor.class);
    }

    public LMagexBuilder setComponent(EventProcessor eventProcessor) {
        components.put(EventProcessor.class, eventProcessor);
        return this;
    }

    public LMagexBuilder setComponent(UrlRouter urlRouter) {
        components.put(UrlRouter.class, urlRouter);
        return this;
    }

    public LMagexBuilder setComponent(ImageAdapter imageAdapter) {
        components.put(ImageAdapter.class, imageAdapter);
        return this;
    }

    public LMagexBuilder setComponent(CacheAdapter cacheAdapter) {
        components.put(CacheAdapter.class, cacheAdapter);
        return this;
    }

    public LMagexBuilder setComponent(LoginService loginService) {
        components.put(LoginService.class, loginService);
        return this;
    }

    public LMagexBuilder setComponent(PrefetchExtension prefetch) {
        components.put(PrefetchExtension.class, prefetch);
        return this;
    }

    public LMagexBuilder setComponent(BizData bizData) {
        components.put(BizData.class, bizData);
        return this;
    }

    public UrlRouter getUrlRouter() {
        return (UrlRouter) components.get(UrlRouter.class);
    }

    /**
     * Returns null unless setComponent(Navigator) was called; no default navigator is supplied.
     */
    public Navigator getNavigator() {
        return (Navigator) components.get(Navigator.class);
    }

    public LMagexBuilder setComponent(Navigator navigator) {
        components.put(Navigator.class, navigator);
        return this;
    }

    public MistAdapterProvider getMistAdapterProvider() {
        return (MistAdapterProvider) components.get(MistAdapterProvider.class);
    }

    public LMagexBuilder setComponent(MistAdapterProvider mistAdapterProvider) {
        components.put(MistAdapterProvider.class, mistAdapterProvider);
        return this;
    }

    public MistActionMonitor getMistActionMonitor() {
        return (MistActionMonitor) components.get(MistActionMonitor.class);
    }

    public LMagexBuilder setComponent(MistActionMonitor mistActionMonitor) {
        components.put(MistActionMonitor.class, mistActionMonitor);
        return this;
    }

    public LMagexBuilder setComponent(ImageLoadService imageLoadService) {
        components.put(ImageLoadService.class, imageLoadService);
        return this;
    }

    public LMagexBuilder setComponent(MtopAdapter mtopAdapter) {
        components.put(MtopAdapter.class, mtopAdapter);
        return this;
    }

    public LMagexBuilder setComponent(ConfigProvider configProvider) {
        components.put(ConfigProvider.class, configProvider);
        return this;
    }

    /**
     * The key is the concrete class MtopStatsListenerImpl, not an interface. A subclass instance
     * is therefore still filed under that class.
     */
    public LMagexBuilder setComponent(MtopStatsListenerImpl mtopStatsListener) {
        components.put(MtopStatsListenerImpl.class, mtopStatsListener);
        return this;
    }

    public LMagexBuilder setComponent(InteractionHandler interactionHandler) {
        components.put(InteractionHandler.class, interactionHandler);
        return this;
    }

    public LMagexBuilder setComponent(BridgeAdapter bridgeAdapter) {
        components.put(BridgeAdapter.class, bridgeAdapter);
        return this;
    }

    public LMagexBuilder setComponent(TrackHandler trackHandler) {
        components.put(TrackHandler.class, trackHandler);
        return this;
    }

    public LMagexBuilder setComponent(StorageAdapter storageAdapter) {
        components.put(StorageAdapter.class, storageAdapter);
        return this;
    }

    /**
     * Despite the getter's name, this reads the entry written by setComponent(TrackHandler); there
     * is no separate visibility listener slot.
     */
    public TrackHandler getVisibilityListener() {
        return (TrackHandler) components.get(TrackHandler.class);
    }

    public LMagexBuilder setComponent(EngineFactory factory) {
        components.put(EngineFactory.class, factory);
        return this;
    }

    public LMagexBuilder setComponent(CacheProvider cache) {
        components.put(CacheProvider.class, cache);
        return this;
    }

    public LMagexBuilder setComponent(CacheExtension cacheExtension) {
        components.put(CacheExtension.class, cacheExtension);
        return this;
    }

    public LMagexBuilder setComponent(TrackerProvider tracker) {
        components.put(TrackerProvider.class, tracker);
        return this;
    }

    public EngineFactory getEngineFactory() {
        return (EngineFactory) components.get(EngineFactory.class);
    }


    /**
     * A null type is silently ignored, so nothing is registered and the chain continues. A null
     * class with a non-null type is stored, leaving that type mapped to null.
     */
    public LMagexBuilder registerRenderer(String type, Class<? extends CardRenderer> clz) {
        if (type != null) {
            renderers.put(type, clz);
        }
        return this;
    }

    /**
     * Returns the builder's own map, so changes made through it alter later lookups here.
     */
    public Map<String, Class<? extends CardRenderer>> getRenderers() {
        return renderers;
    }

    public LMagexBuilder setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        return this;
    }

    public LMagexBuilder setTrackingEnabled(boolean enabled) {
        this.trackingEnabled = enabled;
        return this;
    }

    public boolean getTrackingEnabled() {
        return this.trackingEnabled;
    }

    public LMagexBuilder setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        return this;
    }

    public boolean getAutoRefresh() {
        return autoRefresh;
    }

    public boolean getDebugEnabled() {
        return debugEnabled;
    }

    public LMagexBuilder setComponent(LMagexLifecycleFactory component) {
        components.put(LMagexLifecycleFactory.class, component);
        return this;
    }

    public String getTemplateGroup() {
        return templateGroup;
    }

    public String getTemplateName() {
        return templateName;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Unlike registerRenderer, this has no null guard. HashMap accepts a null key, so a null type
     * becomes an entry under the null key.
     */
    public LMagexBuilder registerParser(String type, Class<? extends PageLifecycleListener>
            parserClz) {
        parserClasses.put(type, parserClz);
        return this;
    }

    public Map<String, Class<? extends PageLifecycleListener>> getParserClasses() {
        return parserClasses;
    }

    /**
     * Registering "transformerV1" or "transformerV2" replaces the default put by the constructor.
     * Any other key adds a new entry alongside the two defaults.
     */
    public LMagexBuilder registerTransformer(String type, Class<? extends BaseProtocol>
            transformerClz) {
        transformerClasses.put(type, transformerClz);
        return this;
    }

    public Map<String, Class<? extends BaseProtocol>> getTransformerClasses() {
        return transformerClasses;
    }

    /**
     * Passing "mtop" or "mock" overrides the constructor's defaults MtopRepository and
     * MockRepository.
     */
    public LMagexBuilder registerRepository(String type, Class<? extends
            SceneRepository<Map<String, Object>, ApiResponse>> repositoryClz) {
        repositoryClasses.put(type, repositoryClz);
        return this;
    }

    /**
     * Live map, as with the other table getters; removing "mtop" or "mock" through it drops those
     * defaults.
     */
    public Map<String, Class<? extends SceneRepository<Map<String, Object>, ApiResponse>>>
    getRepositoryClasses() {
        return repositoryClasses;
    }

    public LMagexBuilder setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
        return this;
    }

    public boolean getLazyLoad() {
        return lazyLoad;
    }

    public LMagexBuilder setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        return this;
    }

    public boolean getSwipeEnabled() {
        return swipeEnabled;
    }

    /**
     * Stays null unless set, since the builder supplies no default controller class.
     */
    public LMagexBuilder setControllerClass(Class<? extends LMagexMistItemController> clz) {
        this.controllerClass = clz;
        return this;
    }

    public Class<? extends LMagexMistItemController> getControllerClass() {
        return controllerClass;
    }

    /**
     * Both Env hooks from the mist api are only held here and handed back unchanged by their
     * getters.
     */
    public LMagexBuilder setAttrBindListener(Env.OnAttrBindListener listener) {
        this.attrBindListener = listener;
        return this;
    }

    public Env.OnAttrBindListener getAttrBindListener() {
        return attrBindListener;
    }

    public LMagexBuilder setAttrFilter(Env.TemplateNodeAttributeFilter attrFilter) {
        this.attrFilter = attrFilter;
        return this;
    }

    public Env.TemplateNodeAttributeFilter getAttrFilter() {
        return attrFilter;
    }

    /**
     * Stores the caller's map reference as is, so later edits to that map are visible through
     * getGlobalData. Passing null clears it.
     */
    public LMagexBuilder setGlobalData(Map<String, Object> globalData) {
        this.globalData = globalData;
        return this;
    }

    public Map<String, Object> getGlobalData() {
        return this.globalData;
    }


    /**
     * Off by default, as the field comment notes; no other setting here turns it on.
     */
    public LMagexBuilder setPrerenderEnabled(boolean enabled) {
        this.prerenderEnabled = enabled;
        return this;
    }

    public boolean getPrerenderEnabled() {
        return prerenderEnabled;
    }

    /**
     * Stored as given with no lower bound. For example, a value of 0 means getRetryIntervalMs
     * returns 0, not the 100 ms default.
     */
    public LMagexBuilder setRetryIntervalMs(long ms) {
        this.retryIntervalMs = ms;
        return this;
    }

    public long getRetryIntervalMs() {
        return retryIntervalMs;
    }

    public LMagexBuilder setTimeoutMs(long ms) {
        this.timeoutMs = ms;
        return this;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }


    public MistSdkConfig.AppClientInfo getMistHolder() {
        return mistHolder;
    }

    /**
     * Void, so unlike most setters it cannot be chained after create().
     */
    public void setMistHolder(MistSdkConfig.AppClientInfo mistHolder) {
        this.mistHolder = mistHolder;
    }

    /**
     * Keeps the caller's map reference without copying it, and returns the same reference from
     * getHeaders. It is null until set.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Neither class has a default. Each must be set through its setter before the matching new...
     * method is called.
     */
    private Class<? extends PageLifecycleListener> viewParserClass;
    private Class<? extends PageMonitor> viewBuilderClass;

    public void setViewParserClass(Class<? extends PageLifecycleListener> viewParserClass) {
        this.viewParserClass = viewParserClass;
    }

    public void setViewBuilderClass(Class<? extends PageMonitor> viewBuilderClass) {
        this.viewBuilderClass = viewBuilderClass;
    }

    /**
     * Delegates to ReflectUtils.newInstance with the host and the class from setViewBuilderClass.
     * What a missing class yields depends on ReflectUtils.
     */
    public PageMonitor newViewBuilder(PageContext2 host) {
        return ReflectUtils.newInstance(host, viewBuilderClass);
    }

    /**
     * Same pattern as newViewBuilder, but it uses viewParserClass, which is separate from the
     * parser table filled by registerParser.
     */
    public PageLifecycleListener newViewParser(PageContext2 host) {
        return ReflectUtils.newInstance(host, viewParserClass);
    }

    /**
     * Reads the entry written by setComponent(LMagexLifecycleFactory), or null if it was never
     * set.
     */
    public LMagexLifecycleFactory getLifeCycleFactory() {
        return (LMagexLifecycleFactory) components.get(LMagexLifecycleFactory.class);
    }

    public ActivityCallback getCallback() {
        return callback;
    }


    /**
     * Void setter; a later call replaces the earlier callback, and null clears it.
     */
    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }

    public boolean getInitialized() {
        return initialized;
    }

    /**
     * Plain flag storage with no side effects. Setting it to true does not run any initialization
     * in this class.
     */
    public void setInitialized(boolean init) {
        this.initialized = init;
    }
}
