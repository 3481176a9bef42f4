/*
 * Static entry point that sets the framework up once and then serves as a process-wide registry
 * for the rest of the code. The initCore method records the config, installs an RxJava error hook,
 * registers card renderers and bridge handlers, and wires the resource layer to services pulled
 * from the config. Afterwards the static methods resolve services, create cards, lifecycle
 * callbacks, converters and repositories by reflection, track live page contexts, and attach
 * performance monitors to views. All of them read the static config set by initCore; several
 * return null or false before that, while getContext, getHandlerByName, getComponent and
 * getRepository dereference it directly and need init to have run.
 */
package me.ele.android.lmagex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Trace;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lorrezo.android.mist.api.MistCore;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import me.ele.R;
import me.ele.android.lmagex.loader.ServiceModule;
import me.ele.android.lmagex.api.Storage2;
import me.ele.android.lmagex.actions.PageActions;
import me.ele.android.lmagex.bridge.HandlerRegistry;
import me.ele.android.lmagex.bridge.action.login.LoginAction2;
import me.ele.android.lmagex.bridge.action.mtop.SendMtopAction;
import me.ele.android.lmagex.action.AddCustomDataHandler;
import me.ele.android.lmagex.action.AddGlobalDataHandler;
import me.ele.android.lmagex.action.AddPageParamsHandler;
import me.ele.android.lmagex.action.ChangeStatusBarHandler;
import me.ele.android.lmagex.action.ClosePageHandler;
import me.ele.android.lmagex.action.ClosePopupHandler;
import me.ele.android.lmagex.action.DeleteCardAction;
import me.ele.android.lmagex.action.HideLoadingAction;
import me.ele.android.lmagex.action.InsertItemToListAction;
import me.ele.android.lmagex.action.OpenPopupAction;
import me.ele.android.lmagex.action.PartialRefreshAction;
import me.ele.android.lmagex.action.PostMessageAction;
import me.ele.android.lmagex.action.RefreshPageAction;
import me.ele.android.lmagex.action.RefreshTabAction;
import me.ele.android.lmagex.action.ScrollToCardAction;
import me.ele.android.lmagex.action.ScrollToPositionAction;
import me.ele.android.lmagex.action.ShowAlertAction;
import me.ele.android.lmagex.action.ShowLoadingAction;
import me.ele.android.lmagex.action.SmoothScrollToCardAction;
import me.ele.android.lmagex.action.SmoothScrollToPositionAction;
import me.ele.android.lmagex.action.SubscribeMessageAction;
import me.ele.android.lmagex.bridge.action.tracker.SpmClickAction;
import me.ele.android.lmagex.bridge.action.tracker.SpmCustomExposureAction;
import me.ele.android.lmagex.bridge.action.tracker.SpmExposureAction;
import me.ele.android.lmagex.bridge.action.sticky.ChangeStickyOptionAction;
import me.ele.android.lmagex.bridge.handlers.storage.GetStorageSyncHandler;
import me.ele.android.lmagex.bridge.handlers.storage.RemoveStorageSyncHandler;
import me.ele.android.lmagex.bridge.handlers.storage.SetStorageSyncHandler;
import me.ele.android.lmagex.vibrate.VibrateAction;
import me.ele.android.lmagex.container.LMagexFragment;
import me.ele.android.lmagex.lifecycle2.LifecycleWrapper;
import me.ele.android.lmagex.lifecycle2.PageLifecycleCallback;
import me.ele.android.lmagex.message.GlobalMessageDispatcher;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.LoadParams2;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.model.MagexResponse;
import me.ele.android.lmagex.mist.LMagexMistManager;
import me.ele.android.lmagex.mist.node.GuideAddon;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.RenderRegistry;
import me.ele.android.lmagex.render.impl.DefaultRenderRegistry;
import me.ele.android.lmagex.render.impl.card.PlaceholderCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreCard;
import me.ele.android.lmagex.repository.DataRepository;
import me.ele.android.lmagex.repository.impl.RealTimeRepository;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.res.ResConfig;
import me.ele.android.lmagex.res.ResInitialize;
import me.ele.android.lmagex.loader.ResourceHandler;
import me.ele.android.lmagex.res.adapter.Downloader2;
import me.ele.android.lmagex.res.adapter.Logger2;
import me.ele.android.lmagex.res.adapter.Monitor2;
import me.ele.android.lmagex.res.adapter.RemoteConfig2;
import me.ele.android.lmagex.res.download.DownloadCallback;
import me.ele.android.lmagex.res.download.DownloadRequest2;
import me.ele.android.lmagex.res.download.DownloadResponse;
import me.ele.android.lmagex.scheduler.WorkSchedulers;
import me.ele.android.lmagex.convert.DataConverter;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.android.lmagex.utils.ReflectUtils;
import me.ele.android.lmagex.utils.TraceConfig;

/**
 * LMagex框架入口，负责初始化及全局注册
 */
public class LMagexManager {

    public static ViewCallback globalCallback;

    /**
     * Set on the first initCore call and never cleared, so every later call only logs an error and
     * returns without touching config or the registries.
     */
    private static boolean initialized;
    /**
     * Assigned in initCore before anything that calls getService or getConfig, because getService
     * returns null and initResManager reads the debug flag through it while this is still null.
     */
    private static LMagexConfig config;
    public static String fallbackValue = "UNKNOW";
    /**
     * Executor that hands each command to the scheduler returned by
     * WorkSchedulers.getWorkScheduler() instead of running it on the calling thread.
     */
    public static Executor scheduler = new Executor() {
        @Override
        public void execute(Runnable command) {
            WorkSchedulers.getWorkScheduler().scheduleDirect(command);
        }
    };


    public static EventCallback globalStorage;

    /**
     * Shared for the whole process: initCore adds the load-more card and the configured renderers,
     * and getCardClass looks types up in it.
     */
    private static final RenderRegistry renderer = new DefaultRenderRegistry();

    /**
     * Holds the bridge handler instances created once in registJsBridges; getBridgeRegistry hands
     * out this same instance.
     */
    private static final HandlerRegistry bridgeRegistry = new HandlerRegistry();

    /**
     * Single dispatcher instance shared by every caller of getEventTracker.
     */
    private static final GlobalMessageDispatcher eventTracker = new GlobalMessageDispatcher();
    /**
     * Page contexts added by addCard and dropped by removeCard; getCards only ever exposes a copy
     * of it.
     */
    private static final List<PageContext2> cards = new ArrayList<>();

    /**
     * Times the whole init call; getInitMonitor returns it so later code can read or extend the
     * same measurements.
     */
    private static final PerformanceMonitor initMonitor = new PerformanceMonitor("LMagex初始化耗时");

    private static final CountDownLatch latch = new CountDownLatch(1);

    /**
     * 初始化函数，有且只能调用一次
     *
     * @param config lmagex配置项
     */
    public static void init(LMagexConfig config) {
        // The initialized guard lives in initCore, so on a repeated call the steps after it here
        // still run and are timed again.
        initMonitor.start("初始化总耗时");
        // Must come first, since it stores the config that the Mist and database steps below may
        // rely on through getConfig and getService.
        initCore(config);
        LMagexMistManager.init2();
        ResInitialize.syncDatabase();

        initMonitor.end("初始化总耗时");
        initMonitor.scheduleLog();
        LMagexLogger.debug("Init", "Inited");
    }


    /**
     * lmagex核心初始化流程，注册card，bridge，服务
     */
    public static void initCore(LMagexConfig config) {
        if (initialized) {
            LMagexLogger.error("Init", "LMagex has Inited");
            return;
        }
        initialized = true;

        // Stored before any other step, because initResManager and the getService calls below read
        // it through the static accessors.
        LMagexManager.config = config;

        //初始化自定义埋点配置
        TraceConfig.init(config.getContext(),config.isDebugEnabled());

        //日志初始化
        LMagexLogger.init();

        // Local monitor for the per-step timings of this method, separate from the static
        // initMonitor that init uses for the total.
        PerformanceMonitor performanceMonitor = new PerformanceMonitor("InitLMagex");
        Trace.beginSection("initLMagex");
        // Sections nest inside initLMagex; each beginSection here is matched by an endSection on
        // the same thread, or the outer section would close at the wrong point.
        Trace.beginSection("initRXJavaErrorHandler");
        performanceMonitor.start("Init RXJavaErrorHandler");

        //增加RxJava ErrorHandler，记录错误后交给原有的ErrorHandler
        Consumer<? super Throwable> defaultErrorHandler = RxJavaPlugins.getErrorHandler();
        // The previous handler is captured first, so a throwable is logged and then still reaches
        // it; when there was none, the throwable is only logged and RxJava's own default of
        // rethrowing it no longer applies.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LMagexLogger.errorWithThrowable("ErrorHandler", "catch error", throwable);
                if (defaultErrorHandler != null) {
                    defaultErrorHandler.accept(throwable);
                }
            }
        });
        performanceMonitor.end("Init RXJavaErrorHandler");
        Trace.endSection();

        //注册加载更多组件
        Trace.beginSection("registCard");
        performanceMonitor.start("registCard");
        // Added before the config's renderers, so the load-more type is present even when the
        // config lists none.
        renderer.registerRenderClass("loadMore", LoadMoreCard.class);

        //注册所有自定义组件
        renderer.registerRenderClasses(config.getRenderers());
        performanceMonitor.end("registCard");
        Trace.endSection();

        //初始化各种桥
        Trace.beginSection("initApiCenter");
        performanceMonitor.start("initApiCenter");
        registJsBridges();
        performanceMonitor.end("initApiCenter");
        Trace.endSection();

        //初始化资源管理器
        Trace.beginSection("initResManager");
        performanceMonitor.start("initResManager");
        // Passes the application context rather than the config context, so the resource layer
        // holds no Activity.
        initResManager((Application) config.getContext().getApplicationContext());
        performanceMonitor.end("initResManager");
        Trace.endSection();

        Trace.beginSection("initMonitor");
        performanceMonitor.start("initMonitor");
        MonitorUtil.registerAll();
        performanceMonitor.end("initMonitor");
        Trace.endSection();

        Trace.beginSection("observeLocationChanged");
        performanceMonitor.start("observeLocationChanged");
        // getService can return null when the config has no PageActions module, so reset is
        // skipped in that case.
        PageActions pageActions = getService(PageActions.class);
        if (pageActions != null) {
            pageActions.reset();
        }
        performanceMonitor.end("observeLocationChanged");
        Trace.endSection();

        // The addon is registered by class name, so a renamed or moved GuideAddon class changes
        // the string Mist receives.
        MistCore.registerAddonNodeStub("guide", GuideAddon.class.getName());

        //初始化打印
        performanceMonitor.scheduleLog();
        // Closes the outer initLMagex section opened above, after the guide addon registration, so
        // that step is counted in it.
        Trace.endSection();
    }

    /**
     * Creates one new instance of each bridge handler and adds it to the static registry, wrapping
     * each in its own trace section so per-handler cost shows up separately under initApiCenter. A
     * handler added here needs both a beginSection and an endSection, otherwise the enclosing
     * trace sections fall out of balance.
     */
    private static void registJsBridges() {
        Trace.beginSection("registSetStorageSync");
        bridgeRegistry.register(new SetStorageSyncHandler());
        Trace.endSection();
        Trace.beginSection("registGetStorageSync");
        bridgeRegistry.register(new GetStorageSyncHandler());
        Trace.endSection();
        Trace.beginSection("registRemoveStorageSync");
        bridgeRegistry.register(new RemoveStorageSyncHandler());
        Trace.endSection();
        Trace.beginSection("registOpenPopup");
        bridgeRegistry.register(new OpenPopupAction());
        Trace.endSection();
        Trace.beginSection("registClosePopup");
        bridgeRegistry.register(new ClosePopupHandler());
        Trace.endSection();
        Trace.beginSection("registSpmClick");
        bridgeRegistry.register(new SpmClickAction());
        Trace.endSection();
        Trace.beginSection("registSpmExposure");
        bridgeRegistry.register(new SpmExposureAction());
        Trace.endSection();
        Trace.beginSection("registSpmCustomExposure");
        bridgeRegistry.register(new SpmCustomExposureAction());
        Trace.endSection();
        Trace.beginSection("registSendMtop");
        bridgeRegistry.register(new SendMtopAction());
        Trace.endSection();
        Trace.beginSection("registPostMessage");
        bridgeRegistry.register(new PostMessageAction());
        Trace.endSection();
        Trace.beginSection("resgistSubscribeMessage");
        bridgeRegistry.register(new SubscribeMessageAction());
        Trace.endSection();
        Trace.beginSection("registClosePage");
        bridgeRegistry.register(new ClosePageHandler());
        Trace.endSection();
        Trace.beginSection("registISLogin");
        bridgeRegistry.register(new LoginAction2());
        Trace.endSection();
        Trace.beginSection("registChangeStatusBar");
        bridgeRegistry.register(new ChangeStatusBarHandler());
        Trace.endSection();
        Trace.beginSection("registAddCustomData");
        bridgeRegistry.register(new AddCustomDataHandler());
        Trace.endSection();
        Trace.beginSection("registVibrate");
        bridgeRegistry.register(new VibrateAction());
        Trace.endSection();
        Trace.beginSection("registDeleteCard");
        bridgeRegistry.register(new DeleteCardAction());
        Trace.endSection();
        Trace.beginSection("registInsertItemToList");
        bridgeRegistry.register(new InsertItemToListAction());
        Trace.endSection();
        Trace.beginSection("registRefreshPage");
        bridgeRegistry.register(new RefreshPageAction());
        Trace.endSection();
        Trace.beginSection("registRefreshTab");
        bridgeRegistry.register(new RefreshTabAction());
        Trace.endSection();

        Trace.beginSection("registerShowAlert");
        bridgeRegistry.register(new ShowAlertAction());
        Trace.endSection();

        Trace.beginSection("registerSmoothScrollToPosition");
        bridgeRegistry.register(new SmoothScrollToPositionAction());
        Trace.endSection();

        Trace.beginSection("registerSmoothScrollToCard");
        bridgeRegistry.register(new SmoothScrollToCardAction());
        Trace.endSection();

        Trace.beginSection("registerScrollToCard");
        bridgeRegistry.register(new ScrollToCardAction());
        Trace.endSection();

        Trace.beginSection("registerScrollToPosition");
        bridgeRegistry.register(new ScrollToPositionAction());
        Trace.endSection();

        Trace.beginSection("addPageParams");
        bridgeRegistry.register(new AddPageParamsHandler());
        Trace.endSection();

        Trace.beginSection("addGlobalData");
        bridgeRegistry.register(new AddGlobalDataHandler());
        Trace.endSection();

        Trace.beginSection("showLoading");
        bridgeRegistry.register(new ShowLoadingAction());
        Trace.endSection();

        Trace.beginSection("hideLoading");
        bridgeRegistry.register(new HideLoadingAction());
        Trace.endSection();

        Trace.beginSection("partialRefresh");
        bridgeRegistry.register(new PartialRefreshAction());
        Trace.endSection();

        Trace.beginSection("changeStickyOption");
        bridgeRegistry.register(new ChangeStickyOptionAction());
        Trace.endSection();

    }

    /**
     * 初始化res管理器
     */
    public static void initResManager(Application application) {
        // Fills a ResConfig with logging, download, directory and remote-config adapters, then
        // passes it to ResInitialize.init as the last step.
        ResConfig resConfig = new ResConfig();
        // Reads the static config, so this method depends on initCore having stored it first.
        resConfig.debug = getConfig().isDebugEnabled();
        resConfig.application = application;
        resConfig.logger = new Logger2() {
            @Override
            public void info(String tag, String message) {
                LMagexLogger.warn(tag, message);
            }

            @Override
            public void debug(String tag, String message) {
                LMagexLogger.debug(tag, message);
            }

            @Override
            public void warn(String tag, String message) {
                LMagexLogger.verbose(tag, message);
            }

            @Override
            public void error(String tag, String message) {
                LMagexLogger.error(tag, message);
            }

            @Override
            public void debug(String tag, String message, Throwable e) {
                LMagexLogger.errorWithThrowable(tag, message, e);
            }
        };
        resConfig.monitor = new Monitor2() {
            @Override
            public void record(String module, String method, String msg) {
            }

            @Override
            public void record(String module, String method, String msg, int code) {
            }

            @Override
            public void record(String module, String method, String msg, String url, String errorMsg) {
            }
        };
        // Each call looks up ResourceHandler again, so an adapter added to the config later is
        // picked up. Without one, enqueue returns -1, setConcurrency does nothing and
        // downloadSync returns null.
        resConfig.downloader = new Downloader2() {

            @Override
            public int enqueue(final DownloadRequest2 request, DownloadCallback downloadListener) {
                ResourceHandler downloader = getService(ResourceHandler.class);
                if (downloader == null) {
                    return -1;
                }
                return downloader.compare(request, downloadListener);
            }

            @Override
            public void setConcurrency(int output) {
                ResourceHandler downloader = getService(ResourceHandler.class);
                if (downloader == null) {
                    return;
                }
                downloader.setMaxConcurrency(output);
            }

            @Override
            public DownloadResponse downloadSync(DownloadRequest2 downloadRequest) {
                ResourceHandler downloader = getService(ResourceHandler.class);
                if (downloader == null) {
                    return null;
                }
                return downloader.load(downloadRequest);
            }
        };
        // getDir creates the app-private directory when it is absent, so the download path is
        // always set.
        resConfig.downloadDirectory = application.getDir("res_download", Context.MODE_PRIVATE).getAbsolutePath();

        // getExternalFilesDir returns null when external storage is unavailable; devDirectory is
        // then left unset.
        File devTemplateDirectory = application.getExternalFilesDir("mist_dev_templates");
        if (devTemplateDirectory != null) {
            resConfig.devDirectory = devTemplateDirectory.getAbsolutePath();
        }

        resConfig.remoteConfig = new RemoteConfig2() {
            @Override
            public String getConfig(String key) {
                Storage2 remoteConfigAdapter = getService(Storage2.class);
                if (remoteConfigAdapter != null) {
                    return remoteConfigAdapter.getValue(key);
                } else {
                    LMagexLogger.error("ResConfig", "remoteConfigAdapter is null");
                }
                return null;
            }

            @Override
            public Map<String, String> getModuleConfigs(String module) {
                Storage2 remoteConfigAdapter = getService(Storage2.class);
                // Returns null when no Storage2 service is registered, otherwise whatever map the
                // service holds for that module.
                return remoteConfigAdapter == null ? null : remoteConfigAdapter.getMap(module);
            }

            @Override
            public Map<String, String> getModuleFileConfigs(String module) {
                // File configs come from the same lookup as module configs, so both calls return
                // the same result for a module.
                return getModuleConfigs(module);
            }
        };

        // The store is cleared before init runs, so the resource layer starts against an empty
        // Storage2.
        Storage2 remoteConfig = getService(Storage2.class);
        if (remoteConfig != null) {
            remoteConfig.clear();
        }
        ResInitialize.init(resConfig);
    }

    public static LMagexConfig getConfig() {
        // Null until initCore has run.
        return config;
    }

    public static Context getContext() {
        // Dereferences config without a check, so calling it before init throws a
        // NullPointerException.
        return config.getContext();
    }

    /**
     * Looks the module up by its exact class key in config.components and returns null both before
     * init and when the class was never registered. The cast is unchecked, so a mismatched entry
     * only fails with a ClassCastException where the caller stores the result.
     */
    public static <T extends ServiceModule> T getService(Class<T> clazz) {
        if (config == null) {
            return null;
        }
        return (T) config.components.get(clazz);
    }

    /**
     * Creates the render for a card once and caches it on the CardModel, so later calls for the
     * same model return the same instance. When no class resolves for the card's type, a
     * PlaceholderCard is bound and the model is flagged as not found.
     */
    public static <T extends CardRender> T getOrBindCard(PageContext2 context, CardModel card) {
        T bindCard = (T) card.getBindCard();
        if (bindCard == null) {
            bindCard = createCard(context, card.getType());
            if (bindCard instanceof PlaceholderCard) {
                // 置notFound = true
                card.setNotFoundCard(true);
            }
            card.bindCard(bindCard);
        }
        return (T) bindCard;
    }

    /**
     * A null type, or a class that ReflectUtils cannot instantiate, falls back to a
     * PlaceholderCard, so the result is never null. performOnCreate runs on whichever instance is
     * returned, so callers get an already-created render.
     */
    public static <T extends CardRender> T createCard(PageContext2 context, String type) {
        CardRender inner = null;
        if (type != null) {
            inner = ReflectUtils.createInstance(context, getCardClass(context, type));
        }
        if (inner == null) {
            inner = new PlaceholderCard();
        }
        inner.performOnCreate(context);
        return (T) inner;
    }

    public static Class<? extends CardRender> getCardClass(PageContext2 context, String type) {
        // The page context is passed along, so the registry can resolve the same type differently
        // per page.
        return renderer.findRenderClass(context, type);
    }

    /**
     * Never returns null. For example, a name missing from config.getHandlers() gives null from
     * the map, createHandler then returns null, and the caller receives an empty
     * LifecycleWrapper(null). Throws if init has not stored a config.
     */
    public static PageLifecycleCallback getHandlerByName(String name) {
        Map<String, ?> handlers = config.getHandlers();
        Class<? extends PageLifecycleCallback> lifecycleCallbackClass = (Class<? extends PageLifecycleCallback>) handlers.get(name);
        PageLifecycleCallback pageLifecycleCallback = createHandler(lifecycleCallbackClass);

        if (pageLifecycleCallback == null) {
            return new LifecycleWrapper(null);
        }
        return pageLifecycleCallback;
    }

    /**
     * Empty or null names return null, unlike getHandlerByName. Any other name yields a wrapper,
     * even when createInstanceByName produced nothing.
     */
    public static PageLifecycleCallback createHandlerByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        PageLifecycleCallback pageLifecycleCallback = (PageLifecycleCallback) ReflectUtils.createInstanceByName(null, name);
        return new LifecycleWrapper(pageLifecycleCallback);
    }

    /**
     * Same as createHandlerByName, except the page context is passed to ReflectUtils for the new
     * instance.
     */
    public static PageLifecycleCallback createCardHandlerByName(PageContext2 pageContext2, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        PageLifecycleCallback pageLifecycleCallback = (PageLifecycleCallback) ReflectUtils.createInstanceByName(pageContext2, name);
        return new LifecycleWrapper(pageLifecycleCallback);
    }

    /**
     * A null class gives null; otherwise the instance is built without a page context and always
     * wrapped.
     */
    public static PageLifecycleCallback createHandler(Class<? extends PageLifecycleCallback> lifecycleCallbackClass) {
        if (lifecycleCallbackClass == null) {
            return null;
        }
        PageLifecycleCallback pageLifecycleCallback = ReflectUtils.createInstance(null, lifecycleCallbackClass);
        return new LifecycleWrapper(pageLifecycleCallback);
    }

    /**
     * Like createHandler, but builds the instance with the given page context.
     */
    public static PageLifecycleCallback createHandlerForCard(PageContext2 pageContext2, Class<? extends PageLifecycleCallback> lifecycleCallbackClass) {
        if (lifecycleCallbackClass == null) {
            return null;
        }
        PageLifecycleCallback pageLifecycleCallback = ReflectUtils.createInstance(pageContext2, lifecycleCallbackClass);
        return new LifecycleWrapper(pageLifecycleCallback);
    }

    public static DataConverter getComponent(String type) {
        // Builds a fresh converter on every call rather than sharing one; null when the config
        // maps no class to the type.
        Class<? extends DataConverter> transformerClass = (Class<? extends DataConverter>) config.getTransformers().get(type);
        if (transformerClass != null) {
            DataConverter transformer = ReflectUtils.createInstance(null, transformerClass);
            return transformer;
        }
        return null;
    }

    public static DataRepository<Map<String, Object>, MagexResponse> getRepository(String type) {
        // As with getComponent, each call creates a new repository instance, and an unmapped type
        // gives null.
        Class<? extends DataRepository<Map<String, Object>, MagexResponse>> repositoryClass = (Class<? extends DataRepository<Map<String, Object>, MagexResponse>>) config.getRepositories().get(type);
        if (repositoryClass != null) {
            DataRepository<Map<String, Object>, MagexResponse> repository = ReflectUtils.createInstance(null, repositoryClass);
            return repository;
        }
        return null;
    }

    public static HandlerRegistry getBridgeRegistry() {
        return bridgeRegistry;
    }

    public static GlobalMessageDispatcher getEventTracker() {
        return eventTracker;
    }

    public static List<PageContext2> getCards() {
        // Returns a snapshot, so callers can iterate while pages call addCard or removeCard on the
        // live list.
        return new ArrayList<>(cards);
    }

    public static void addCard(PageContext2 context2) {
        // ArrayList semantics: adding the same context twice keeps two entries.
        cards.add(context2);
    }

    public static void removeCard(PageContext2 context2) {
        // Removes only the first matching entry, so a context added twice stays in the list once.
        cards.remove(context2);
    }


    /**
     * 根据Fragment、View或Activity获取容器耗时监控
     */
    public static PerformanceMonitor getMonitor(Object any) {
        // Fragment is checked before Activity and View. An LMagexFragment uses its framework view,
        // any other fragment its root view, an Activity its decor view. Other types, or a fragment
        // whose view is not yet created, give null.
        View target = null;
        if (any instanceof Fragment) {
            if (any instanceof LMagexFragment) {
                target = ((LMagexFragment) any).getlMagexView();
            } else {
                target = ((Fragment) any).getView();
            }
        } else if (any instanceof Activity) {
            target = ((Activity) any).getWindow().getDecorView();
        } else if (any instanceof View) {
            target = ((View) any);
        }
        return target != null ? getViewMonitor(target) : null;
    }


    public static PerformanceMonitor getViewMonitor(View containerView) {
        // The monitor lives in a view tag, so it is created lazily on the first call and the same
        // instance is returned for that view afterwards.
        Object oldMonitor = containerView.getTag(R.id.tag_magex_container_monitor);
        if (oldMonitor == null) {
            PerformanceMonitor monitor = new PerformanceMonitor("容器耗时");
            containerView.setTag(R.id.tag_magex_container_monitor, monitor);
            return monitor;
        }

        // Cast without a check, so another object stored under this tag id would throw a
        // ClassCastException here.
        return (PerformanceMonitor) oldMonitor;
    }

    public static PerformanceMonitor getInitMonitor() {
        return initMonitor;
    }

    public static boolean isDebugMode() {
        // Returns false before init instead of throwing.
        return config == null ? false : config.isDebugEnabled();
    }

    // Pages wait for visibility and first-usable only when preloading is on.
    public static boolean isUsableCheckEnabled() {
        return config == null ? false : config.isPreload();
    }

    public static boolean isPreviewMode() {
        // Before init this returns false; afterwards it reports the config's cache-enabled flag.
        return config == null ? false : config.isCacheEnabled();
    }

    /**
     * Copies every query parameter into a string map, then prefetches through openPageWithParams.
     * getQueryParameter keeps only the first value of a repeated key: for the query a=1&a=2&b= the
     * map becomes {a: "1", b: ""}.
     */
    public static void openPage(@NonNull String pageName, @NonNull Uri uri) {
        Map<String, Object> args = new HashMap<>();
        final Set<String> colums = uri.getQueryParameterNames();
        if (colums != null) {
            for (String key : colums) {
                String value = uri.getQueryParameter(key);
                args.put(key, value);
            }
        }

        openPageWithParams(pageName, args);
    }


    /**
     * This builds a PageRequest and hands them to the realtime repository's prefetch.
     */
    public static void openPageWithParams(@NonNull String pageName, @NonNull Map<String, Object> args) {
        PageRequest params = new PageRequest(pageName, args);
        // The method only starts this prefetch; nothing here shows a screen or waits for the
        // result.
        RealTimeRepository.getInstance().prefetch(params);
    }


}
