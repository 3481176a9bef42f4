/*
 * Collects the host app's settings for the LMagex page engine through a fluent builder. create
 * binds a Context, app key and channel, and most setters or register calls store one value and
 * return the same object so calls can chain. Adapter objects go into one map keyed by their
 * interface Class, so each interface holds at most one instance and a later call replaces the
 * earlier one; the typed getters read that slot back with a cast. Name-to-class registries for
 * renderers, components, handlers, transformers and repositories are handed out as the live maps.
 * Most methods first ask AndroidInstantRuntime whether the $ipChange hook takes the call, and if
 * so forward to it instead of running the body.
 */
package me.ele.android.lmagex;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.loader.ActivityProvider;
import me.ele.android.lmagex.loader.CardInterceptor;
import me.ele.android.lmagex.loader.ServiceModule;
import me.ele.android.lmagex.loader.ConfigProvider2;
import me.ele.android.lmagex.loader.ConfigStore;
import me.ele.android.lmagex.loader.EnvProvider;
import me.ele.android.lmagex.loader.ErrorListener;
import me.ele.android.lmagex.loader.EventReporter;
import me.ele.android.lmagex.api.Logger2;
import me.ele.android.lmagex.loader.MistLifecycleProvider;
import me.ele.android.lmagex.loader.MistRenderer;
import me.ele.android.lmagex.loader.PageActionListener;
import me.ele.android.lmagex.loader.PageViewCallbacks;
import me.ele.android.lmagex.loader.PrefetchListener;
import me.ele.android.lmagex.loader.ResourceHandler;
import me.ele.android.lmagex.loader.ScaleProvider;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.actions.PageActions;
import me.ele.android.lmagex.api.RequestInterceptor;
import me.ele.android.lmagex.api.image.ImageRenderer;
import me.ele.android.lmagex.callback.DataLoader;
import me.ele.android.lmagex.adapter.cache.DataSource;
import me.ele.android.lmagex.service.popup.FetchCallback;
import me.ele.android.lmagex.network.ApiConfig;
import me.ele.android.lmagex.page.PageController;
import me.ele.android.lmagex.service.image.RequestProcessor;
import me.ele.android.lmagex.state.StateProvider;
import me.ele.android.lmagex.service.track.TrackHandler;
import me.ele.android.lmagex.service.track.TrackProcessor;
import me.ele.android.lmagex.callback3.ExtendedPageCallback;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.mist.LMagexMistItemController;
import me.ele.android.lmagex.mist.MistSdkConfig;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.process.Transformer;
import me.ele.android.lmagex.parser.transformer.TransformerV1Parser;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.repository.Repository;
import me.ele.android.lmagex.repository.impl.MockRepository;
import me.ele.android.lmagex.repository.impl.MtopRepository;
import me.ele.android.lmagex.utils.ObjectFactory;

/**
 * The hook results are cast to generic Map and Class types, and those casts are unchecked. This
 * annotation silences the resulting warnings for the whole class.
 */
@SuppressWarnings({"unchecked"})
public class LMagexConfig {

    // A callback given a Context and an Intent. It is stored by the setAnimator overload that
    // takes an IntentListener and handed back by getIntentListener.
    public interface IntentListener {
        /**
         * Receives both arguments as passed by whoever calls it on the listener returned from
         * getIntentListener.
         */
        void onIntent(Context context, Intent intent);
    }

    // registered component instances, keyed by their interface
    Map<Class<? extends ServiceModule>, ServiceModule> components = new HashMap<>();
    // Stays null until setPageUrl runs; getPageUrl returns it unchanged.
    private String pageUrl;
    // Stays null until setBizCode runs; no value is checked or normalized on the way in.
    private String bizCode;
    // Stays null until setScene runs; getScene returns it as stored.
    private String scene;
    // Defaults to false, as a boolean field, and only setTrackEnabled writes it.
    private boolean trackEnabled;

    // Fixed at construction; no setter replaces it, so getContext always returns the Context
    // passed to create.
    private Context context;
    // Fixed at construction from create's argument; getAppKey returns it.
    private String appKey;
    // Fixed at construction from create's argument; getChannel returns it.
    private String channel;
    // Null until setDeviceId is called; it has no hook guard, so set and get always touch the
    // field directly.
    private String deviceId;
    private String customizeGrayString;
    private Map<String, String> customizeMapGray;
    // Starts false; only setStrict changes it and isStrict reads it.
    private boolean strict = false;
    // Starts false, as a boolean field default.
    private boolean debugEnabled;
    // Starts false; setPreload and isPreload are its only writer and reader here.
    private boolean preloadEnabled;
    private boolean cacheEnabled;
    // Starts false; setLazyLoad and isLazyLoad are its writer and reader.
    private boolean lazyLoad;
    // Starts false; setKeepAlive overwrites it with no other effect in this class.
    private boolean keepAlive = false;
    // Starts at 100 ms. setPollIntervalMs stores any long as given, including zero or negative
    // values, with no range check.
    private long pollIntervalMs = 100;
    // Starts at 3000 ms. setLoadTimeoutMs stores any long unchecked, just like the poll interval.
    private long loadTimeoutMs = 3000;
    private boolean useCache = false;
    // Null until setUserAgent; the accessor pair has no hook guard.
    private String userAgent;
    // False by default, since the boolean field has no initializer.
    private boolean customLoadLocalDrawable;

    // Maps card type names to renderer classes. registerRenderer drops entries whose name is null
    // but accepts a null class.
    private Map<String, Class<? extends CardRender>> renderers = new HashMap<>();
    // Maps type names to PageCallback classes. registerComponent stores any key, a null key
    // included, because HashMap allows one null key.
    private Map<String, Class<? extends PageCallback>> viewComponents = new HashMap<>();
    private Map<String, Class<?>> handlers = new HashMap<>();
    // Seeded by the constructor with two built-in keys before any registerTransformer call.
    private Map<String, Class<? extends Transformer>> transformers = new HashMap<>();
    // Seeded by the constructor with the keys "mtop" and "mock". A registerRepository call with
    // either key replaces that built-in class.
    private Map<String, Class<? extends Repository<Map<String, Object>, ApiResponse>>> repositories = new HashMap<>();

    // Holds the map passed to setHeaders; getHeaders returns this same reference, so edits the
    // caller makes later are seen here.
    private Map<String, String> params;
    // The class createBinding instantiates on each call; null until setBindingClass runs.
    private Class<? extends ExtendedPageCallback> bindingClass;
    // The class createComponent instantiates on each call; null until setComponentClass runs.
    private Class<? extends PageCallback> componentClass;
    // Written only by setAnimator(IntentListener), not by any method named for intents.
    private IntentListener intentListener;

    // Null until setMistItemControllerClass; getItemControllerClass returns the Class object
    // itself, not an instance.
    private Class<? extends LMagexMistItemController> itemControllerClass;
    // Null until setAttrBindListener runs.
    private Env.OnAttrBindListener attrBindListener;
    // Null until setAttributeFilter runs.
    private Env.TemplateNodeAttributeFilter attributeFilter;
    // Kept by reference from setRenderParams; getRenderParams returns the same map object.
    private Map<String, Object> renderParams;
    // Written by setConfigReader and read by getClientInfoProvider, despite the differing names.
    private MistSdkConfig.MistClientInfoProvider mistContext;

    // Private, so create is the only way to obtain an instance. It records the three required
    // values and then seeds the registries, so even a fresh config already resolves the built-in
    // transformer and repository keys.
    private LMagexConfig(Context context, String appKey, String channel) {
        this.context = context;
        // Stored as given; no null or empty check is made on the key.
        this.appKey = appKey;
        this.channel = channel;

        // built-in transformers and repositories
        transformers.put("transformerV1", TransformerV1Parser.class);
        // Both versions resolve to the same TransformerV1Parser class. registerTransformer with
        // either key replaces the built-in entry, since HashMap keeps one value per key.
        transformers.put("transformerV2", TransformerV1Parser.class);

        // Seeded before the host can register anything. For example, registerRepository("mtop", X)
        // then makes getRepositories().get("mtop") return X, while "mock" still maps to
        // MockRepository.
        repositories.put("mtop", MtopRepository.class);
        repositories.put("mock", MockRepository.class);
    }

    // Factory that runs the private constructor. If the hook takes the call, whatever it returns
    // is cast to LMagexConfig and the constructor is skipped.
    public static LMagexConfig create(Context context, String appKey, String channel) {
        // Every guarded method follows this pattern: it passes its own string key to support, and
        // on true hands this and its arguments in an Object array to ipc$dispatch, returning that
        // result in place of running the body.
        if (AndroidInstantRuntime.support($ipChange, "75873")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75873", new Object[]{context, appKey, channel});
        }
        return new LMagexConfig(context, appKey, channel);
    }

    // Sets the strict flag and returns this for chaining; the flag has no effect inside this
    // class.
    public LMagexConfig setStrict(boolean strict) {
        if (AndroidInstantRuntime.support($ipChange, "76001")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("76001", new Object[]{this, strict});
        }
        this.strict = strict;
        return this;
    }

    public boolean isStrict() {
        if (AndroidInstantRuntime.support($ipChange, "75860")) {
            // The dispatched result is cast to Boolean and unboxed for the boolean return, so it
            // must be a non-null Boolean.
            return (Boolean) $ipChange.ipc$dispatch("75860", new Object[]{this});
        }
        return this.strict;
    }

    // Overwrites any earlier scene, null included.
    public LMagexConfig setScene(String scene) {
        if (AndroidInstantRuntime.support($ipChange, "75968")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75968", new Object[]{this, scene});
        }
        this.scene = scene;
        return this;
    }

    // Overwrites any earlier bizCode and returns this.
    public LMagexConfig setBizCode(String bizCode) {
        if (AndroidInstantRuntime.support($ipChange, "75931")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75931", new Object[]{this, bizCode});
        }
        this.bizCode = bizCode;
        return this;
    }

    public String getBizCode() {
        if (AndroidInstantRuntime.support($ipChange, "75792")) {
            return (String) $ipChange.ipc$dispatch("75792", new Object[]{this});
        }
        return this.bizCode;
    }

    // Replaces the page URL as given, with no parsing or validation.
    public LMagexConfig setPageUrl(String pageUrl) {
        if (AndroidInstantRuntime.support($ipChange, "75947")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75947", new Object[]{this, pageUrl});
        }
        this.pageUrl = pageUrl;
        return this;
    }

    public String getPageUrl() {
        if (AndroidInstantRuntime.support($ipChange, "75799")) {
            return (String) $ipChange.ipc$dispatch("75799", new Object[]{this});
        }
        return pageUrl;
    }

    public String getScene() {
        if (AndroidInstantRuntime.support($ipChange, "75811")) {
            return (String) $ipChange.ipc$dispatch("75811", new Object[]{this});
        }
        return scene;
    }

    public Logger2 getPresenter() {
        if (AndroidInstantRuntime.support($ipChange, "75819")) {
            return (Logger2) $ipChange.ipc$dispatch("75819", new Object[]{this});
        }
        // Reads the slot filled by setLoggerAdapter. It returns null until that is called, and also
        // after it is called with null.
        return (Logger2) components.get(Logger2.class);
    }

    // Stores the logger in the Logger2 slot of components, which getPresenter reads. A second call
    // replaces the first; for example, after setLoggerAdapter(a) then setLoggerAdapter(b),
    // getPresenter returns b.
    public LMagexConfig setLoggerAdapter(Logger2 presenter) {
        if (AndroidInstantRuntime.support($ipChange, "75972")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75972", new Object[]{this, presenter});
        }
        components.put(Logger2.class, presenter);
        return this;
    }

    // Puts the listener under ErrorListener.class in components, replacing any earlier one;
    // passing null leaves a null value under that key.
    public LMagexConfig setCrashAdapter(ErrorListener eventSource) {
        if (AndroidInstantRuntime.support($ipChange, "75918")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75918", new Object[]{this, eventSource});
        }
        components.put(ErrorListener.class, eventSource);
        return this;
    }

    // Returns what setMonitorAdapter stored under EventReporter.class, or null if nothing has been
    // stored.
    public EventReporter getPipeline() {
        if (AndroidInstantRuntime.support($ipChange, "75838")) {
            return (EventReporter) $ipChange.ipc$dispatch("75838", new Object[]{this});
        }
        return (EventReporter) components.get(EventReporter.class);
    }

    // Fills the EventReporter slot that getPipeline returns.
    public LMagexConfig setMonitorAdapter(EventReporter pipeline) {
        if (AndroidInstantRuntime.support($ipChange, "75995")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75995", new Object[]{this, pipeline});
        }
        components.put(EventReporter.class, pipeline);
        return this;
    }

    // Fills the PageActionListener slot that getRecycler returns.
    public LMagexConfig setRouteAdapter(PageActionListener recycler) {
        if (AndroidInstantRuntime.support($ipChange, "76017")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("76017", new Object[]{this, recycler});
        }
        components.put(PageActionListener.class, recycler);
        return this;
    }

    // Stores the PageViewCallbacks instance under its interface key, replacing any earlier one.
    public LMagexConfig setCommonUIAdapter(PageViewCallbacks loader) {
        if (AndroidInstantRuntime.support($ipChange, "75915")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75915", new Object[]{this, loader});
        }
        components.put(PageViewCallbacks.class, loader);
        return this;
    }

    // Unlike its neighbours this setter has no hook guard, so the put always runs directly.
    public LMagexConfig setLocationAdapter(PageActions locationAdapter) {
        components.put(PageActions.class, locationAdapter);
        return this;
    }

    // Also unguarded; the instance is keyed by ImageRenderer.class.
    public LMagexConfig setImageLoadAdapter(ImageRenderer imageLoadAdapter) {
        components.put(ImageRenderer.class, imageLoadAdapter);
        return this;
    }

    public LMagexConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** Gray-release tag sent with the page resource query; null when the host sets none. */
    public LMagexConfig setCustomizeGrayString(String customizeGrayString) {
        this.customizeGrayString = customizeGrayString;
        return this;
    }

    public String getCustomizeGrayString() {
        return customizeGrayString;
    }

    /** Gray-release key-value pairs sent with the page resource query; null when the host sets none. */
    public LMagexConfig setCustomizeMapGray(Map<String, String> customizeMapGray) {
        this.customizeMapGray = customizeMapGray;
        return this;
    }

    public Map<String, String> getCustomizeMapGray() {
        return customizeMapGray;
    }

    // Registers the DataSource instance; this is separate from the cacheEnabled and useCache
    // flags, which it does not touch.
    public LMagexConfig setCacheAdapter(DataSource dataSource) {
        if (AndroidInstantRuntime.support($ipChange, "75912")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75912", new Object[]{this, dataSource});
        }
        components.put(DataSource.class, dataSource);
        return this;
    }

    // Fills the StateProvider slot, replacing any earlier provider.
    public LMagexConfig setLoginInfoAdapter(StateProvider decorator) {
        if (AndroidInstantRuntime.support($ipChange, "75978")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75978", new Object[]{this, decorator});
        }
        components.put(StateProvider.class, decorator);
        return this;
    }

    // Fills the PrefetchListener slot.
    public LMagexConfig setPrefetchAdapter(PrefetchListener binder) {
        if (AndroidInstantRuntime.support($ipChange, "76013")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("76013", new Object[]{this, binder});
        }
        components.put(PrefetchListener.class, binder);
        return this;
    }

    // Fills the ConfigProvider2 slot in components.
    public LMagexConfig setABConfigAdapter(ConfigProvider2 configProvider) {
        if (AndroidInstantRuntime.support($ipChange, "75889")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75889", new Object[]{this, configProvider});
        }
        components.put(ConfigProvider2.class, configProvider);
        return this;
    }

    // Returns the instance setRouteAdapter stored, or null if none was stored.
    public PageActionListener getRecycler() {
        if (AndroidInstantRuntime.support($ipChange, "75845")) {
            return (PageActionListener) $ipChange.ipc$dispatch("75845", new Object[]{this});
        }
        return (PageActionListener) components.get(PageActionListener.class);
    }

    // Returns the TrackProcessor from setTrackerAdapter, or null.
    public TrackProcessor getPool() {
        if (AndroidInstantRuntime.support($ipChange, "75848")) {
            return (TrackProcessor) $ipChange.ipc$dispatch("75848", new Object[]{this});
        }
        return (TrackProcessor) components.get(TrackProcessor.class);
    }

    public LMagexConfig setTrackerAdapter(TrackProcessor trackProcessor) {
        if (AndroidInstantRuntime.support($ipChange, "76026")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("76026", new Object[]{this, trackProcessor});
        }
        components.put(TrackProcessor.class, trackProcessor);
        return this;
    }

    // Returns the PageController stored by setPageController; the getter name does not match the
    // type it reads.
    public PageController getTracker() {
        if (AndroidInstantRuntime.support($ipChange, "75816")) {
            return (PageController) $ipChange.ipc$dispatch("75816", new Object[]{this});
        }
        return (PageController) components.get(PageController.class);
    }

    // Fills the PageController slot that getTracker reads.
    public LMagexConfig setPageController(PageController pageController) {
        if (AndroidInstantRuntime.support($ipChange, "75971")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75971", new Object[]{this, pageController});
        }
        components.put(PageController.class, pageController);
        return this;
    }

    // Returns what setDownloadAdapter stored under ResourceHandler.class.
    public ResourceHandler getRouter() {
        if (AndroidInstantRuntime.support($ipChange, "75795")) {
            return (ResourceHandler) $ipChange.ipc$dispatch("75795", new Object[]{this});
        }
        return (ResourceHandler) components.get(ResourceHandler.class);
    }

    // Fills the ResourceHandler slot that getRouter returns.
    public LMagexConfig setDownloadAdapter(ResourceHandler router) {
        if (AndroidInstantRuntime.support($ipChange, "75934")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75934", new Object[]{this, router});
        }
        components.put(ResourceHandler.class, router);
        return this;
    }

    // Fills the RequestProcessor slot in components.
    public LMagexConfig setRequestProcessor(RequestProcessor requestProcessor) {
        if (AndroidInstantRuntime.support($ipChange, "75958")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75958", new Object[]{this, requestProcessor});
        }
        components.put(RequestProcessor.class, requestProcessor);
        return this;
    }

    // Fills the RequestInterceptor slot.
    public LMagexConfig setMtopAdapter(RequestInterceptor requestInterceptor) {
        if (AndroidInstantRuntime.support($ipChange, "75998")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75998", new Object[]{this, requestInterceptor});
        }
        components.put(RequestInterceptor.class, requestInterceptor);
        return this;
    }

    // Fills the EnvProvider slot.
    public LMagexConfig setEnvAdapter(EnvProvider envProvider) {
        if (AndroidInstantRuntime.support($ipChange, "75941")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75941", new Object[]{this, envProvider});
        }
        components.put(EnvProvider.class, envProvider);
        return this;
    }

    // Fills the ConfigStore slot.
    public LMagexConfig setRemoteConfigAdapter(ConfigStore scheduler) {
        if (AndroidInstantRuntime.support($ipChange, "76015")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("76015", new Object[]{this, scheduler});
        }
        components.put(ConfigStore.class, scheduler);
        return this;
    }

    // Fills the ScaleProvider slot.
    public LMagexConfig setHardwareAdapter(ScaleProvider observer) {
        if (AndroidInstantRuntime.support($ipChange, "75952")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75952", new Object[]{this, observer});
        }
        components.put(ScaleProvider.class, observer);
        return this;
    }

    // Fills the FetchCallback slot.
    public LMagexConfig setPopupAdapter(FetchCallback fetchCallback) {
        if (AndroidInstantRuntime.support($ipChange, "76011")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("76011", new Object[]{this, fetchCallback});
        }
        components.put(FetchCallback.class, fetchCallback);
        return this;
    }

    // Fills the TrackHandler slot, which getRenderer returns.
    public LMagexConfig setLTrackerLesserAdapter(TrackHandler trackHandler) {
        if (AndroidInstantRuntime.support($ipChange, "75963")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75963", new Object[]{this, trackHandler});
        }
        components.put(TrackHandler.class, trackHandler);
        return this;
    }

    // Fills the ActivityProvider slot.
    public LMagexConfig setAppInfoAdapter(ActivityProvider resolver) {
        if (AndroidInstantRuntime.support($ipChange, "75893")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75893", new Object[]{this, resolver});
        }
        components.put(ActivityProvider.class, resolver);
        return this;
    }

    // Fills the CardInterceptor slot.
    public LMagexConfig setTemplateResolveAdapter(CardInterceptor dispatcher) {
        if (AndroidInstantRuntime.support($ipChange, "76024")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("76024", new Object[]{this, dispatcher});
        }
        components.put(CardInterceptor.class, dispatcher);
        return this;
    }

    // Reads the TrackHandler stored by setLTrackerLesserAdapter, or null.
    public TrackHandler getRenderer() {
        if (AndroidInstantRuntime.support($ipChange, "75808")) {
            return (TrackHandler) $ipChange.ipc$dispatch("75808", new Object[]{this});
        }
        return (TrackHandler) components.get(TrackHandler.class);
    }

    // Fills the ApiConfig slot that getLayoutProvider returns.
    public LMagexConfig setLogicAdapter(ApiConfig apiConfig) {
        if (AndroidInstantRuntime.support($ipChange, "75975")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75975", new Object[]{this, apiConfig});
        }
        components.put(ApiConfig.class, apiConfig);
        return this;
    }

    // Fills the MistRenderer slot.
    public LMagexConfig setMistResolveAdapter(MistRenderer interceptor) {
        if (AndroidInstantRuntime.support($ipChange, "75989")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75989", new Object[]{this, interceptor});
        }
        components.put(MistRenderer.class, interceptor);
        return this;
    }

    // Fills the DataLoader slot.
    public LMagexConfig setDataLoader(DataLoader dataLoader) {
        if (AndroidInstantRuntime.support($ipChange, "75960")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75960", new Object[]{this, dataLoader});
        }
        components.put(DataLoader.class, dataLoader);
        return this;
    }

    // Fills the TrackerFactory slot.
    public LMagexConfig setFullTraceAdapter(TrackerFactory validator) {
        if (AndroidInstantRuntime.support($ipChange, "75944")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75944", new Object[]{this, validator});
        }
        components.put(TrackerFactory.class, validator);
        return this;
    }

    // Returns the ApiConfig from setLogicAdapter, or null.
    public ApiConfig getLayoutProvider() {
        if (AndroidInstantRuntime.support($ipChange, "75822")) {
            return (ApiConfig) $ipChange.ipc$dispatch("75822", new Object[]{this});
        }
        return (ApiConfig) components.get(ApiConfig.class);
    }

    // A null typeName makes this a silent no-op that still returns this, while a non-null name
    // with a null class stores null under that name.
    public LMagexConfig registerRenderer(String typeName, Class<? extends CardRender> renderer) {
        if (AndroidInstantRuntime.support($ipChange, "75876")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75876", new Object[]{this, typeName, renderer});
        }
        if (typeName != null) {
            renderers.put(typeName, renderer);
        }
        return this;
    }

    // Returns the live map, so a caller's put or remove changes what later lookups see.
    public Map<String, Class<? extends CardRender>> getRenderers() {
        if (AndroidInstantRuntime.support($ipChange, "75779")) {
            return (Map) $ipChange.ipc$dispatch("75779", new Object[]{this});
        }
        return renderers;
    }

    // The only writer of debugEnabled, which isDebugEnabled reads.
    public LMagexConfig setDebugMode(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "76008")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("76008", new Object[]{this, enable});
        }
        this.debugEnabled = enable;
        return this;
    }

    // Sets the preload flag that isPreload returns.
    public LMagexConfig setPreload(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "75928")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75928", new Object[]{this, enable});
        }
        this.preloadEnabled = enable;
        return this;
    }

    // Returns the preload flag, false until setPreload(true) is called.
    public boolean isPreload() {
        if (AndroidInstantRuntime.support($ipChange, "75854")) {
            return (Boolean) $ipChange.ipc$dispatch("75854", new Object[]{this});
        }
        return this.preloadEnabled;
    }

    // cacheEnabled, read by isCacheEnabled, is a separate flag from useCache, which setUseCache writes.
    // Changing one leaves the other as it was.
    public LMagexConfig setCache(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "76021")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("76021", new Object[]{this, enable});
        }
        this.cacheEnabled = enable;
        return this;
    }

    public boolean isDebugEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "75866")) {
            return (Boolean) $ipChange.ipc$dispatch("75866", new Object[]{this});
        }
        return this.debugEnabled;
    }

    public boolean isCacheEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "75870")) {
            return (Boolean) $ipChange.ipc$dispatch("75870", new Object[]{this});
        }
        return this.cacheEnabled;
    }

    // Stores the MistLifecycleProvider that getObserver returns. Another overload takes an
    // IntentListener, and Java picks between them by the argument's static type, so an untyped
    // null literal matches both and does not compile.
    public LMagexConfig setAnimator(MistLifecycleProvider animator) {
        if (AndroidInstantRuntime.support($ipChange, "75955")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75955", new Object[]{this, animator});
        }
        components.put(MistLifecycleProvider.class, animator);
        return this;
    }

    // Returns the app key given to create.
    public String getAppKey() {
        if (AndroidInstantRuntime.support($ipChange, "75755")) {
            return (String) $ipChange.ipc$dispatch("75755", new Object[]{this});
        }
        return this.appKey;
    }

    // Unguarded; returns the channel given to create.
    public String getChannel() {
        return this.channel;
    }

    public String getClientVersion() {
        if (AndroidInstantRuntime.support($ipChange, "75759")) {
            return (String) $ipChange.ipc$dispatch("75759", new Object[]{this});
        }
        return this.channel;
    }

    // Returns the Context captured at create.
    public Context getContext() {
        if (AndroidInstantRuntime.support($ipChange, "75783")) {
            return (Context) $ipChange.ipc$dispatch("75783", new Object[]{this});
        }
        return this.context;
    }

    // Puts the class under type with no null check, replacing any class already registered for
    // that type.
    public LMagexConfig registerComponent(String type, Class<? extends PageCallback> componentClass) {
        if (AndroidInstantRuntime.support($ipChange, "75883")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75883", new Object[]{this, type, componentClass});
        }
        viewComponents.put(type, componentClass);
        return this;
    }

    public Map<String, Class<? extends PageCallback>> getComponents() {
        if (AndroidInstantRuntime.support($ipChange, "75813")) {
            return (Map) $ipChange.ipc$dispatch("75813", new Object[]{this});
        }
        // Returns the live viewComponents map, not a copy.
        return viewComponents;
    }

    // The page lifecycle classes by scene name, which LMagexManager.getHandlerByName instantiates.
    public LMagexConfig registerHandler(String sceneName, Class<?> handlerClass) {
        // No null check on either argument; a repeated sceneName replaces the earlier class.
        handlers.put(sceneName, handlerClass);
        return this;
    }

    public Map<String, Class<?>> getHandlers() {
        return handlers;
    }

    // Adds or replaces an entry. For example, registerTransformer("transformerV2", X) makes
    // getTransformers().get("transformerV2") return X, while "transformerV1" still maps to
    // TransformerV1Parser.
    public LMagexConfig registerTransformer(String type, Class<? extends Transformer> componentClass) {
        if (AndroidInstantRuntime.support($ipChange, "75880")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75880", new Object[]{this, type, componentClass});
        }
        transformers.put(type, componentClass);
        return this;
    }

    // Returns the live transformers map, built-ins included.
    public Map<String, Class<? extends Transformer>> getTransformers() {
        if (AndroidInstantRuntime.support($ipChange, "75788")) {
            return (Map) $ipChange.ipc$dispatch("75788", new Object[]{this});
        }
        return transformers;
    }

    // Adds or replaces a repository class by key; a null key is accepted by the HashMap.
    public LMagexConfig registerRepository(String type, Class<? extends Repository<Map<String, Object>, ApiResponse>> componentClass) {
        if (AndroidInstantRuntime.support($ipChange, "75886")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75886", new Object[]{this, type, componentClass});
        }
        repositories.put(type, componentClass);
        return this;
    }

    // Returns the live map, so removing "mtop" through it drops the built-in entry.
    public Map<String, Class<? extends Repository<Map<String, Object>, ApiResponse>>> getRepositories() {
        if (AndroidInstantRuntime.support($ipChange, "75842")) {
            return (Map) $ipChange.ipc$dispatch("75842", new Object[]{this});
        }
        return repositories;
    }

    // Sets the lazy-load flag read by isLazyLoad.
    public LMagexConfig setLazyLoad(boolean lazyLoad) {
        if (AndroidInstantRuntime.support($ipChange, "76019")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("76019", new Object[]{this, lazyLoad});
        }
        this.lazyLoad = lazyLoad;
        return this;
    }

    public boolean isLazyLoad() {
        if (AndroidInstantRuntime.support($ipChange, "75868")) {
            return (Boolean) $ipChange.ipc$dispatch("75868", new Object[]{this});
        }
        return this.lazyLoad;
    }

    // Sets the flag that isTrackEnabled returns.
    public LMagexConfig setTrackEnabled(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "75924")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75924", new Object[]{this, enable});
        }
        this.trackEnabled = enable;
        return this;
    }

    public boolean isTrackEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "75851")) {
            return (Boolean) $ipChange.ipc$dispatch("75851", new Object[]{this});
        }
        return this.trackEnabled;
    }

    // Stores the controller class itself; nothing is instantiated here.
    public LMagexConfig setMistItemControllerClass(Class<? extends LMagexMistItemController> itemController) {
        if (AndroidInstantRuntime.support($ipChange, "75921")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75921", new Object[]{this, itemController});
        }
        this.itemControllerClass = itemController;
        return this;
    }

    public Class<? extends LMagexMistItemController> getItemControllerClass() {
        if (AndroidInstantRuntime.support($ipChange, "75786")) {
            return (Class<? extends LMagexMistItemController>) $ipChange.ipc$dispatch("75786", new Object[]{this});
        }
        return this.itemControllerClass;
    }

    // Stores the listener by reference; a later call replaces it.
    public LMagexConfig setAttrBindListener(Env.OnAttrBindListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "75986")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75986", new Object[]{this, listener});
        }
        this.attrBindListener = listener;
        return this;
    }

    public Env.OnAttrBindListener getAttrBindListener() {
        if (AndroidInstantRuntime.support($ipChange, "75830")) {
            return (Env.OnAttrBindListener) $ipChange.ipc$dispatch("75830", new Object[]{this});
        }
        return this.attrBindListener;
    }

    // Stores the filter by reference; a later call replaces it.
    public LMagexConfig setAttributeFilter(Env.TemplateNodeAttributeFilter filter) {
        if (AndroidInstantRuntime.support($ipChange, "75992")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75992", new Object[]{this, filter});
        }
        this.attributeFilter = filter;
        return this;
    }

    public Env.TemplateNodeAttributeFilter getAttributeFilter() {
        if (AndroidInstantRuntime.support($ipChange, "75835")) {
            return (Env.TemplateNodeAttributeFilter) $ipChange.ipc$dispatch("75835", new Object[]{this});
        }
        return this.attributeFilter;
    }

    // Keeps the caller's map reference rather than a copy.
    public LMagexConfig setRenderParams(Map<String, Object> params) {
        if (AndroidInstantRuntime.support($ipChange, "75984")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75984", new Object[]{this, params});
        }
        this.renderParams = params;
        return this;
    }

    public Map<String, Object> getRenderParams() {
        if (AndroidInstantRuntime.support($ipChange, "75827")) {
            return (Map) $ipChange.ipc$dispatch("75827", new Object[]{this});
        }
        return this.renderParams;
    }

    // Sets the keep-alive flag returned by isKeepAlive.
    public LMagexConfig setKeepAlive(boolean keepAlive) {
        if (AndroidInstantRuntime.support($ipChange, "76005")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("76005", new Object[]{this, keepAlive});
        }
        this.keepAlive = keepAlive;
        return this;
    }

    public boolean isKeepAlive() {
        if (AndroidInstantRuntime.support($ipChange, "75863")) {
            return (Boolean) $ipChange.ipc$dispatch("75863", new Object[]{this});
        }
        return keepAlive;
    }

    // Accepts any long value, including zero or negative, with no range check.
    public LMagexConfig setPollIntervalMs(long pollIntervalMs) {
        if (AndroidInstantRuntime.support($ipChange, "75904")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75904", new Object[]{this, pollIntervalMs});
        }
        this.pollIntervalMs = pollIntervalMs;
        return this;
    }

    public long getPollIntervalMs() {
        if (AndroidInstantRuntime.support($ipChange, "75768")) {
            // The hook result is cast to Long and unboxed with longValue, so it must not be null.
            return ((Long) $ipChange.ipc$dispatch("75768", new Object[]{this})).longValue();
        }
        return pollIntervalMs;
    }

    // Accepts any long value without a range check.
    public LMagexConfig setLoadTimeoutMs(long loadTimeoutMs) {
        if (AndroidInstantRuntime.support($ipChange, "75908")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("75908", new Object[]{this, loadTimeoutMs});
        }
        this.loadTimeoutMs = loadTimeoutMs;
        return this;
    }

    public long getLoadTimeoutMs() {
        if (AndroidInstantRuntime.support($ipChange, "75774")) {
            // Same unboxing as the poll-interval getter; the dispatched value must be a non-null
            // Long.
            return ((Long) $ipChange.ipc$dispatch("75774", new Object[]{this})).longValue();
        }
        return loadTimeoutMs;
    }

    // Returns the provider stored by setConfigReader, or null.
    public MistSdkConfig.MistClientInfoProvider getClientInfoProvider() {
        if (AndroidInstantRuntime.support($ipChange, "75825")) {
            return (MistSdkConfig.MistClientInfoProvider) $ipChange.ipc$dispatch("75825", new Object[]{this});
        }
        return this.mistContext;
    }

    // Returns void, so unlike most setters it cannot be chained.
    public void setConfigReader(MistSdkConfig.MistClientInfoProvider mistContext) {
        if (AndroidInstantRuntime.support($ipChange, "75981")) {
            $ipChange.ipc$dispatch("75981", new Object[]{this, mistContext});
        } else {
            this.mistContext = mistContext;
        }
    }

    // Stores the headers into the params field by reference; getHeaders returns that same map. It
    // returns void and cannot be chained.
    public void setHeaders(Map<String, String> header) {
        if (AndroidInstantRuntime.support($ipChange, "75949")) {
            $ipChange.ipc$dispatch("75949", new Object[]{this, header});
        } else {
            this.params = header;
        }
    }

    public Map<String, String> getHeaders() {
        if (AndroidInstantRuntime.support($ipChange, "75802")) {
            return (Map) $ipChange.ipc$dispatch("75802", new Object[]{this});
        }
        return this.params;
    }

    // Sets the class that createComponent instantiates; returns void.
    public void setComponentClass(Class<? extends PageCallback> componentClass) {
        if (AndroidInstantRuntime.support($ipChange, "75896")) {
            $ipChange.ipc$dispatch("75896", new Object[]{this, componentClass});
        } else {
            this.componentClass = componentClass;
        }
    }

    // Sets the class that createBinding instantiates; returns void.
    public void setBindingClass(Class<? extends ExtendedPageCallback> bindingClass) {
        if (AndroidInstantRuntime.support($ipChange, "75898")) {
            $ipChange.ipc$dispatch("75898", new Object[]{this, bindingClass});
        } else {
            this.bindingClass = bindingClass;
        }
    }

    // Makes a new object on every call by passing the context and the stored bindingClass to
    // ObjectFactory.createInstance, so setBindingClass must run first for a configured type to be
    // used.
    public ExtendedPageCallback createBinding(PageContext2 contenxt) {
        if (AndroidInstantRuntime.support($ipChange, "75748")) {
            return (ExtendedPageCallback) $ipChange.ipc$dispatch("75748", new Object[]{this, contenxt});
        }
        return ObjectFactory.createInstance(contenxt, this.bindingClass);
    }

    // Makes a new PageCallback on every call from componentClass through
    // ObjectFactory.createInstance; call setComponentClass before this.
    public PageCallback createComponent(PageContext2 contenxt) {
        if (AndroidInstantRuntime.support($ipChange, "75737")) {
            return (PageCallback) $ipChange.ipc$dispatch("75737", new Object[]{this, contenxt});
        }
        return ObjectFactory.createInstance(contenxt, this.componentClass);
    }

    // Returns the MistLifecycleProvider stored by setAnimator(MistLifecycleProvider), or null.
    public MistLifecycleProvider getObserver() {
        if (AndroidInstantRuntime.support($ipChange, "75805")) {
            return (MistLifecycleProvider) $ipChange.ipc$dispatch("75805", new Object[]{this});
        }
        return (MistLifecycleProvider) components.get(MistLifecycleProvider.class);
    }

    // Returns the listener stored by setAnimator(IntentListener), or null.
    public IntentListener getIntentListener() {
        if (AndroidInstantRuntime.support($ipChange, "75766")) {
            return (IntentListener) $ipChange.ipc$dispatch("75766", new Object[]{this});
        }
        return intentListener;
    }

    // Shares its name with the MistLifecycleProvider setter but writes intentListener instead,
    // returns void, and leaves the components map untouched.
    public void setAnimator(IntentListener mintentListener) {
        if (AndroidInstantRuntime.support($ipChange, "75901")) {
            $ipChange.ipc$dispatch("75901", new Object[]{this, mintentListener});
        } else {
            this.intentListener = mintentListener;
        }
    }

    // The user agent the JS engine's config is given; null until the host sets it.
    public LMagexConfig setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    // When true, the host's own loader (the image adapter) loads local drawables for mist cards
    // instead of the app's resources; false by default.
    public LMagexConfig setCustomLoadLocalDrawable(boolean customLoadLocalDrawable) {
        this.customLoadLocalDrawable = customLoadLocalDrawable;
        return this;
    }

    public boolean isCustomLoadLocalDrawable() {
        return customLoadLocalDrawable;
    }

    // Defaults to false and is independent of isCacheEnabled.
    public boolean isUseCache() {
        if (AndroidInstantRuntime.support($ipChange, "75857")) {
            return (Boolean) $ipChange.ipc$dispatch("75857", new Object[]{this});
        }
        return useCache;
    }

    // Writes useCache only; cacheEnabled keeps its own value.
    public void setUseCache(boolean useCache) {
        if (AndroidInstantRuntime.support($ipChange, "75938")) {
            $ipChange.ipc$dispatch("75938", new Object[]{this, useCache});
        } else {
            this.useCache = useCache;
        }
    }

    // Static, so one hook is shared by every LMagexConfig instance and every guard passes this
    // same field to AndroidInstantRuntime.support.
    private static transient IpChange $ipChange;

    // Main-thread block watching (BlockTaskWatcher): off unless turned on here; a message counts
    // as blocking from blockTaskThresholdMs, and records are kept for blockWatchDuration ms.
    private boolean needLogBlockTask = false;
    private long blockTaskThresholdMs = 200;
    private long blockWatchDuration = 30000;

    // These three getters read their fields directly, without the hook guard most accessors have.
    public boolean isNeedLogBlockTask() {
        return needLogBlockTask;
    }

    // Returns the threshold in milliseconds, 200 unless the field is changed.
    public long getBlockTaskThresholdMs() {
        return blockTaskThresholdMs;
    }

    // Returns the watch window in milliseconds, 30000 unless the field is changed.
    public long getBlockWatchDuration() {
        return blockWatchDuration;
    }
}
