/*
 * Sets up the page-rendering framework once per process and then acts as its static hub. init runs
 * initLMagex, then Mist core setup, then a resource database sync. initLMagex stores the config,
 * chains an RxJava error handler, registers card renders and JS actions, and configures the
 * resource manager. After that, most static lookups read the stored LMagexConfig: service modules,
 * page-lifecycle factories, transformers and repositories. Most of them return null or log when
 * called before init. Page open and refresh calls build a PageRequest and hand it to
 * RealTimeRepository's prefetch. Live page contexts are kept in a list mirrored into PageRegistry,
 * and each container root view holds its own TaskMonitor as a view tag.
 */
package me.ele.android.lmagex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.lorrezo.android.mist.api.MistCore;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

import me.ele.R;
import me.ele.android.lmagex.loader.ConfigStore;
import me.ele.android.lmagex.loader.ErrorListener;
import me.ele.android.lmagex.loader.MistLifecycleProvider;
import me.ele.android.lmagex.loader.ResourceHandler;
import me.ele.android.lmagex.loader.ServiceModule;
import me.ele.android.lmagex.network.ApiConfig;
import me.ele.android.lmagex.page.PageController;
import me.ele.android.lmagex.action.ActionRegistry;
import me.ele.android.lmagex.action.transformer.MakeCallMethod;
import me.ele.android.lmagex.action.transformer.event.ExecuteEventAction;
import me.ele.android.lmagex.action.transformer.fold.ChangeFoldOptionAction;
import me.ele.android.lmagex.action.transformer.log.LogRealTimeAction;
import me.ele.android.lmagex.action.transformer.logic.RunLogicMethodAction;
import me.ele.android.lmagex.action.login.LoginCheckAction;
import me.ele.android.lmagex.action.network.SendMtopAction;
import me.ele.android.lmagex.action.network.SendRequestAction;
import me.ele.android.lmagex.bridge.action.AddCustomDataAction;
import me.ele.android.lmagex.bridge.action.AddGlobalDataAction;
import me.ele.android.lmagex.bridge.action.AddPageParamsAction;
import me.ele.android.lmagex.bridge.action.ChangeStatusBarAction;
import me.ele.android.lmagex.bridge.action.ClosePageAction;
import me.ele.android.lmagex.action.builtin.page.ClosePopupAction;
import me.ele.android.lmagex.action.builtin.page.CustomRefreshPageAction;
import me.ele.android.lmagex.action.builtin.page.DeleteCardAction;
import me.ele.android.lmagex.action.builtin.page.HideLoadingAction;
import me.ele.android.lmagex.action.builtin.page.InsertItemToListAction;
import me.ele.android.lmagex.bridge.action.InsertItemsToList;
import me.ele.android.lmagex.bridge.action.OpenPopup;
import me.ele.android.lmagex.bridge.action.PartialRefresh;
import me.ele.android.lmagex.bridge.action.PostMessageAction;
import me.ele.android.lmagex.bridge.action.RefreshLoadMoreAction;
import me.ele.android.lmagex.bridge.action.RefreshPageAction;
import me.ele.android.lmagex.bridge.action.RefreshPullToRefreshAction;
import me.ele.android.lmagex.bridge.action.RefreshTabAction;
import me.ele.android.lmagex.bridge.action.ScrollToCardAction;
import me.ele.android.lmagex.bridge.action.ScrollToPositionAction;
import me.ele.android.lmagex.bridge.action.SetCardBgImageAction;
import me.ele.android.lmagex.bridge.action.SetVerticallyScrollEnableAction;
import me.ele.android.lmagex.bridge.action.SetViewApmCalculateAction;
import me.ele.android.lmagex.bridge.action.ShowAlertAction;
import me.ele.android.lmagex.bridge.action.ShowLoadingAction;
import me.ele.android.lmagex.bridge.action.SmoothScrollToCardAction;
import me.ele.android.lmagex.bridge.action.SmoothScrollToPositionAction;
import me.ele.android.lmagex.bridge.action.StopPullToRefreshAction;
import me.ele.android.lmagex.bridge.action.SubscribeMessageAction;
import me.ele.android.lmagex.bridge.action.TriggerLoadMoreAction;
import me.ele.android.lmagex.action.tracking.SpmClickAction;
import me.ele.android.lmagex.action.tracking.SpmCustomExposureAction;
import me.ele.android.lmagex.action.tracking.SpmExposureAction;
import me.ele.android.lmagex.action.sticky.ChangeStickyOptionAction;
import me.ele.android.lmagex.bridge.method.storage.GetStorageAsyncMethod;
import me.ele.android.lmagex.bridge.method.storage.GetStorageSyncMethod;
import me.ele.android.lmagex.bridge.method.storage.RemoveStorageSyncMethod;
import me.ele.android.lmagex.bridge.method.storage.SetStorageAsyncMethod;
import me.ele.android.lmagex.bridge.method.storage.SetStorageSyncMethod;
import me.ele.android.lmagex.action.card.FindCardByIdTransformer;
import me.ele.android.lmagex.action.card.FindCardByTypeTransformer;
import me.ele.android.lmagex.action.card.ParseTransformer;
import me.ele.android.lmagex.action.card.TransformerCardParser;
import me.ele.android.lmagex.device.VibrateAction;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.android.lmagex.container.LMagexFragment;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.container.widget.toolbar.LMagexToolbar;
import me.ele.android.lmagex.error.LMagexException;
import me.ele.android.lmagex.deserializer.RectDeserializer;
import me.ele.android.lmagex.callback3.ExtendedPageCallback;
import me.ele.android.lmagex.callback3.LifecycleWrapper;
import me.ele.android.lmagex.callback3.MistPageLifecycle;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.j.AppMessageCenter;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.mist.node.GuideAddon;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.Padding;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.android.lmagex.render.PageManager;
import me.ele.android.lmagex.render.RenderRegistry;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.render.impl.CardFactory;
import me.ele.android.lmagex.render.impl.card.UnregisteredCard;
import me.ele.android.lmagex.render.impl.card.ViewCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreCard;
import me.ele.android.lmagex.repository.Repository;
import me.ele.android.lmagex.repository.impl.RealTimeRepository;
import me.ele.android.lmagex.repository.impl.tasks.PagePrefetchTask;
import me.ele.android.lmagex.res.ResConfig;
import me.ele.android.lmagex.res.ResInitialize;
import me.ele.android.lmagex.res.adapter.Downloader2;
import me.ele.android.lmagex.res.adapter.Logger2;
import me.ele.android.lmagex.res.adapter.Monitor2;
import me.ele.android.lmagex.res.adapter.RemoteConfig2;
import me.ele.android.lmagex.res.download.DownloadRequest2;
import me.ele.android.lmagex.res.download.DownloadResponse;
import me.ele.android.lmagex.res.download.DownloadCallback;
import me.ele.android.lmagex.res.util.ResLog;
import me.ele.android.lmagex.scheduler.LMagexSchedulers;
import me.ele.android.lmagex.process.Transformer;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MainThreadWatcher;
import me.ele.android.lmagex.utils.MonitorUtil;
import me.ele.android.lmagex.utils.ObjectFactory;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;

public class LMagexInitializer {
    /**
     * Guard for initLMagex. It is set on the first call and never reset, so a second call keeps
     * the first config and ignores the one passed in.
     */
    private static boolean initialized;
    /**
     * Set only in initLMagex and read by every config-backed lookup. getContext, getTransformer
     * and getRepository dereference it without a check, so calling them before init throws
     * NullPointerException.
     */
    private static LMagexConfig initConfig;
    /**
     * Separate from isDebugMode. It changes only through setDebugEnabled and never reads the init
     * config.
     */
    private static boolean debugEnabled;
    public static ViewListener resourceConfig;
    public static JsEventSink remoteConfig;
    public static String defaultSceneName = "UNKNOW";

    static {
        // Runs at class load, before any init call. It registers RectDeserializer in fastjson's
        // process-wide ParserConfig, so every fastjson parse into Padding anywhere in the app uses
        // it.
        ParserConfig.getGlobalInstance().putDeserializer(Padding.class, new RectDeserializer());
    }

    /**
     * Adapts the worker scheduler to a plain Executor. Each command goes straight to
     * scheduleDirect with no queueing of its own, so it suits callers such as preloadTemplates
     * that take an Executor.
     */
    public static Executor asyncExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            LMagexSchedulers.workScheduler().scheduleDirect(command);
        }
    };

    /**
     * Maps card type strings to CardRender classes. It is filled during initLMagex and by
     * registerCard, and read by findCardRenderClass.
     */
    private static final RenderRegistry cardRegistry = new CardFactory();
    /**
     * Holds every action and handler registered in registerJsApis. Callers reach it through
     * getJsApiRegistry.
     */
    private static final ActionRegistry jsApiRegistry = new ActionRegistry();
    private static final AppMessageCenter serviceManager = new AppMessageCenter();
    /**
     * Live page contexts. Change it only through addCard and removeCard so PageRegistry stays in
     * step; getCards hands out a copy.
     */
    private static final List<PageContext2> cardList = new ArrayList<>();
    /**
     * Times the whole init sequence and is exposed through getInitMonitor.
     */
    private static final TaskMonitor initTimer = new TaskMonitor("LMagex初始化耗时");
    private static final CountDownLatch initLatch = new CountDownLatch(1);

    /**
     * initLMagex must come first: it stores the config and calls ResInitialize.init, which
     * initRes then builds on. The init timer brackets all three steps.
     */
    public static void init(final LMagexConfig config) {
        initTimer.startTask("初始化总耗时");
        initLMagex(config);
        MistManager.initMistCore();
        initRes();
        initTimer.endTask("初始化总耗时");
        initTimer.dump();
    }

    @SuppressLint("RestrictedApi")
    public static void initLMagex(final LMagexConfig config) {
        // Only the first call does any work. Note that init still calls MistManager.initMistCore
        // and initRes on every call, even when this method returns early here.
        if (initialized) {
            MagexLogger.logDebugPlain("Init", "LMagex has Inited");
            return;
        }
        MagexLogger.logInfo("Init", "begin initLMagex");
        // The flag is set before any step runs, so if a later step throws, a second call still
        // returns early and does not retry the setup.
        initialized = true;
        // Stored this early because later steps read it back: the error handler calls getService,
        // and initResManager calls getInitConfig().
        LMagexInitializer.initConfig = config;
        TraceUtil2.loadConfig(config.getContext(), config.isPreload());
        MagexLogger.flush();
        // Uses the same isPreload flag that isDebugMode and ResConfig.debug read, so the three
        // stay consistent.
        ResInitialize.debugMode = config.isPreload();
        TraceUtil2.logEvent("initLMagex");
        final TaskMonitor initMonitor = new TaskMonitor("InitLMagex");
        TraceUtil2.logEvent("initRXJavaErrorHandler");
        initMonitor.startTask("Init RXJavaErrorHandler");
        // The existing handler is captured before it is replaced so the new one can chain to it.
        // Each error is logged first, then passed to an ErrorListener service if one is
        // registered, then to the previous handler if one exists. With no previous handler, errors
        // are only logged and reported rather than reaching RxJava's default handling.
        final Consumer<? super Throwable> previousHandler = RxJavaPlugins.getErrorHandler();
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MagexLogger.logDebugThrowable("ErrorHandler", "catch error", throwable);
                // Looked up when each error arrives, not when the handler is installed, so an
                // ErrorListener present in the config components is found on each call.
                ErrorListener errorListener = getService(ErrorListener.class);
                if (errorListener != null) {
                    errorListener.onError(throwable);
                }
                if (previousHandler != null) {
                    previousHandler.accept(throwable);
                }
            }
        });
        initMonitor.endTask("Init RXJavaErrorHandler");
        //注册Card
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registCard");
        initMonitor.startTask("registCard");
        // The built-in "loadMore" type is registered before the renderers supplied by the config.
        cardRegistry.registerRenderClass("loadMore", LoadMoreCard.class);
        cardRegistry.registerRenderClasses(config.getRenderers());
        initMonitor.endTask("registCard");
        TraceUtil2.flushNow();

        TraceUtil2.logEvent("initApiCenter");
        initMonitor.startTask("initApiCenter");
        registerJsApis();
        initMonitor.endTask("initApiCenter");


        TraceUtil2.flushNow();
        TraceUtil2.logEvent("initResManager");
        initMonitor.startTask("initResManager");
        // Expects the config context's application context to be an Application instance; anything
        // else makes this cast throw ClassCastException.
        initResManager((Application) config.getContext().getApplicationContext());
        initMonitor.endTask("initResManager");
        TraceUtil2.flushNow();

        TraceUtil2.logEvent("initMonitor");
        initMonitor.startTask("initMonitor");
        MonitorUtil.registerAll();
        initMonitor.endTask("initMonitor");
        TraceUtil2.flushNow();


        TraceUtil2.logEvent("observeLocationChanged");
        initMonitor.startTask("observeLocationChanged");
        // If the config registers a PageController service, its destroy method is called here
        // during init.
        PageController pageController = getService(PageController.class);
        if (pageController != null) {
            pageController.destroy();
        }
        initMonitor.endTask("observeLocationChanged");
        TraceUtil2.flushNow();


        // Registers the "guide" addon node with Mist by class name, so Mist can create it by name
        // when it is needed.
        MistCore.registerAddonNodeStub("guide", GuideAddon.class.getName());
        TraceUtil2.logEvent("initLoadLocalResInfos");
        MistPageResController.getInstance()
                             .loadLocalResInfos();
        TraceUtil2.flushNow();

        // Starts the watcher that openPageAndBlock and setBlockCauseListener later dispatch
        // through.
        BlockTaskWatcher.start();

        // Reports the timings of each startTask/endTask pair recorded above under the "InitLMagex"
        // monitor.
        initMonitor.dump();
        MagexLogger.logInfo("Init", "end initLMagex");
        TraceUtil2.flushNow();
    }

    /**
     * Both the preload steps and run execute on the log task scheduler's thread, not the main
     * thread. A caller that needs the UI thread must post from inside run.
     */
    public static void runAfterPreload(Runnable run) {
        LMagexSchedulers.logTaskScheduler().scheduleDirect(() -> preloadThenRun(run));
    }

    /**
     * run is called only after every preload step has returned. If any of those steps throws, run
     * is skipped.
     */
    private static void preloadThenRun(Runnable run) {
        LMagexView.preloadClass();
        LMagexController.preloadAll();
        PageManager.prepare();
        LMagexActivityDelegate.preloadClass();
        MainThreadWatcher.prepare();
        LMagexFragment.preloadClass();
        LMagexToolbar.preloadClass();
        run.run();
    }

    /**
     * Expects ResInitialize.init to have run already, and initResManager is what calls it, so this
     * must come after initLMagex.
     */
    public static void initRes() {
        MagexLogger.logInfo("Init", "begin initRes");
        TraceUtil2.logEvent("LMageX#InitRes");
        ResInitialize.syncDatabase();
        TraceUtil2.flushNow();
        MagexLogger.logInfo("Init", "end initRes");
    }

    /**
     * Starts loading a scene's resources. All four consumers discard what they receive, so this
     * only triggers the load. Only a LMagexException thrown synchronously is caught and logged;
     * any other exception reaches the caller.
     */
    public static void initHomeRes(String sceneName) {
        try {
            MagexLogger.logMistPage(sceneName, "start initHomeRes");
            MistPageResController.getInstance()
                                .loadResBySceneName(sceneName,
                                        new Consumer<TemplateModel2>() {
                                            @Override
                                            public void accept(TemplateModel2 templateModel2) throws Exception {

                                            }
                                        },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                            }
                                        },
                                        new Consumer<TemplateModel2>() {
                                            @Override
                                            public void accept(TemplateModel2 templateModel2) throws Exception {
                                            }
                                        },
                                        new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                            }
                                        });

        } catch (LMagexException e) {
            MagexLogger.logDebugThrowable("InitHomeRes", "sceneName = " + sceneName, e);
        }
    }

    /**
     * registerAction takes only the instance, so each action supplies its own key. The first group
     * wraps every registration in a TraceUtil2 logEvent/flushNow pair so each one shows up on its
     * own in the trace.
     */
    private static void registerJsApis() {
        TraceUtil2.logEvent("registSetStorageSync");
        jsApiRegistry.registerAction(new SetStorageSyncMethod());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registSetStorageAsync");
        jsApiRegistry.registerAction(new SetStorageAsyncMethod());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registGetStorageSync");
        jsApiRegistry.registerAction(new GetStorageSyncMethod());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registGetStorageAsync");
        jsApiRegistry.registerAction(new GetStorageAsyncMethod());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registRemoveStorageSync");
        jsApiRegistry.registerAction(new RemoveStorageSyncMethod());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registOpenPopup");
        jsApiRegistry.registerAction(new OpenPopup());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registClosePopup");
        jsApiRegistry.registerAction(new ClosePopupAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registSpmClick");
        jsApiRegistry.registerAction(new SpmClickAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registSpmExposure");
        jsApiRegistry.registerAction(new SpmExposureAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registSpmCustomExposure");
        jsApiRegistry.registerAction(new SpmCustomExposureAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registSendMtop");
        jsApiRegistry.registerAction(new SendMtopAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registPostMessage");
        jsApiRegistry.registerAction(new PostMessageAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("resgistSubscribeMessage");
        jsApiRegistry.registerAction(new SubscribeMessageAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registClosePage");
        jsApiRegistry.registerAction(new ClosePageAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registISLogin");
        jsApiRegistry.registerAction(new LoginCheckAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registChangeStatusBar");
        jsApiRegistry.registerAction(new ChangeStatusBarAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registAddCustomData");
        jsApiRegistry.registerAction(new AddCustomDataAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registVibrate");
        jsApiRegistry.registerAction(new VibrateAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registDeleteCard");
        jsApiRegistry.registerAction(new DeleteCardAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registInsertItemToList");
        jsApiRegistry.registerAction(new InsertItemToListAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registInsertItemsToList");
        jsApiRegistry.registerAction(new InsertItemsToList());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registRefreshPage");
        jsApiRegistry.registerAction(new RefreshPageAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registCustomRefreshPage");
        jsApiRegistry.registerAction(new CustomRefreshPageAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registRefreshTab");
        jsApiRegistry.registerAction(new RefreshTabAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registerShowAlert");
        jsApiRegistry.registerAction(new ShowAlertAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registerSmoothScrollToPosition");
        jsApiRegistry.registerAction(new SmoothScrollToPositionAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registerSmoothScrollToCard");
        jsApiRegistry.registerAction(new SmoothScrollToCardAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registerScrollToCard");
        jsApiRegistry.registerAction(new ScrollToCardAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("registerScrollToPosition");
        jsApiRegistry.registerAction(new ScrollToPositionAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("addPageParams");
        jsApiRegistry.registerAction(new AddPageParamsAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("addGlobalData");
        jsApiRegistry.registerAction(new AddGlobalDataAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("showLoading");
        jsApiRegistry.registerAction(new ShowLoadingAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("hideLoading");
        jsApiRegistry.registerAction(new HideLoadingAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("partialRefresh");
        jsApiRegistry.registerAction(new PartialRefresh());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("changeStickyOption");
        jsApiRegistry.registerAction(new ChangeStickyOptionAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("logRealTime");
        jsApiRegistry.registerAction(new LogRealTimeAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("stopPullToRefresh");
        jsApiRegistry.registerAction(new StopPullToRefreshAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("setVerticallyScrollEnable");
        jsApiRegistry.registerAction(new SetVerticallyScrollEnableAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("runLogicMethod");
        jsApiRegistry.registerAction(new RunLogicMethodAction());
        TraceUtil2.flushNow();
        TraceUtil2.logEvent("changeFoldOption");
        jsApiRegistry.registerAction(new ChangeFoldOptionAction());
        TraceUtil2.flushNow();

        // From here on each registration sits between a LogUtil2 setTag call and a LogUtil2 init
        // call instead of the TraceUtil2 pair.
        LogUtil2.setTag("makeCall");
        jsApiRegistry.registerAction(new MakeCallMethod());
        LogUtil2.init();

        LogUtil2.setTag("executeEvent");
        jsApiRegistry.registerAction(new ExecuteEventAction());
        LogUtil2.init();

        LogUtil2.setTag("setBGImage");
        jsApiRegistry.registerAction(new SetCardBgImageAction());
        LogUtil2.init();

        LogUtil2.setTag("triggerLoadMore");
        jsApiRegistry.registerAction(new TriggerLoadMoreAction());
        LogUtil2.init();

        LogUtil2.setTag("refreshPullToRefresh");
        jsApiRegistry.registerAction(new RefreshPullToRefreshAction());
        LogUtil2.init();

        LogUtil2.setTag("refreshLoadMore");
        jsApiRegistry.registerAction(new RefreshLoadMoreAction());
        LogUtil2.init();

        LogUtil2.setTag("sendRequest");
        jsApiRegistry.registerAction(new SendRequestAction());
        LogUtil2.init();

        LogUtil2.setTag("setViewAPMCalculate");
        jsApiRegistry.registerAction(new SetViewApmCalculateAction());
        LogUtil2.init();

        // Handlers go through registerHandler, a separate channel from registerAction, and are
        // registered after every action.
        jsApiRegistry.registerHandler(new FindCardByIdTransformer());
        jsApiRegistry.registerHandler(new FindCardByTypeTransformer());
        jsApiRegistry.registerHandler(new ParseTransformer());

        jsApiRegistry.registerHandler(new TransformerCardParser());

    }

    /**
     * Builds a ResConfig whose adapters forward to service modules, then hands it to
     * ResInitialize.init as the last step. Each adapter looks up its service on every call rather
     * than once, so a missing service only affects the call made while it is missing.
     */
    public static void initResManager(final Application application) {
        ResConfig resConfig = new ResConfig();
        // getInitConfig() is dereferenced directly. initLMagex stores the config before calling
        // this, but calling it on its own before init throws NullPointerException.
        resConfig.debug = LMagexInitializer.getInitConfig().isPreload();
        resConfig.application = application;
        // Forwards each resource-module log level to the matching MagexLogger method. Both debug
        // overloads map to the plain and throwable debug variants.
        resConfig.logger = new Logger2() {
            @Override
            public void warn(String tag, String msg) {
                MagexLogger.logWarn(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                MagexLogger.logInfo(tag, msg);
            }

            @Override
            public void error(String tag, String msg) {
                MagexLogger.logError(tag, msg);
            }

            @Override
            public void debug(String tag, String msg) {
                MagexLogger.logDebugPlain(tag, msg);
            }

            @Override
            public void debug(String tag, String msg, Throwable t) {
                MagexLogger.logDebugThrowable(tag, msg, t);
            }

        };

        resConfig.monitor = new Monitor2() {

            @Override
            public void record(String module, String eventId, String argument) {
            }

            @Override
            public void record(String module, String eventId, String argument, int resCode) {
            }

            @Override
            public void record(String module, String eventId, String argument, String downURL, String msg) {
            }

        };
        // Without a ResourceHandler service the download adapter degrades instead of throwing:
        // downloadSync logs the first URL and returns null, enqueue returns -1, and setConcurrency
        // does nothing.
        resConfig.downloader = new Downloader2() {
            @Override
            public DownloadResponse downloadSync(final DownloadRequest2 downloadRequest) {
                ResourceHandler resourceHandler = getService(ResourceHandler.class);
                if (resourceHandler == null) {
                    ResLog.error("ResDownloader", "downloadResponse is null downloadRequest is " + downloadRequest.getFirstUrl());
                    return null;
                }
                return resourceHandler.load(downloadRequest);
            }

            @Override
            public int enqueue(DownloadRequest2 r1, DownloadCallback r2) {
                ResourceHandler resourceHandler = getService(ResourceHandler.class);
                if (resourceHandler == null) {
                    return -1;
                }
                // Whatever the handler's compare method returns is passed back unchanged as the
                // enqueue result.
                return resourceHandler.compare(r1, r2);
            }

            @Override
            public void setConcurrency(int maxConcurrency) {
                ResourceHandler resourceHandler = getService(ResourceHandler.class);
                if (resourceHandler == null) {
                    return;
                }
                resourceHandler.setMaxConcurrency(maxConcurrency);
            }
        };
        //资源下载目录
        resConfig.downloadDirectory = application.getDir("res_download", Context.MODE_PRIVATE)
                                                 .getAbsolutePath();

        //资源联调目录
        File externalFilesDir = application.getExternalFilesDir("mist_dev_templates");
        if (externalFilesDir != null) {
            resConfig.devDirectory = externalFilesDir.getAbsolutePath();
        }

        // Each lookup returns null and logs when no ConfigStore is registered. Otherwise a single
        // key goes to getConfig4, a module to getConfigGroup, and module file configs to
        // getScopedConfig.
        resConfig.remoteConfig = new RemoteConfig2() {

            @Override
            public String getConfig(String keyConfig) {
                ConfigStore configStore = getService(ConfigStore.class);
                if (configStore == null) {
                    MagexLogger.logDebugPlain("ResConfig", "remoteConfigAdapter is null");
                    return null;
                }
                return configStore.getConfig4(keyConfig);
            }

            @Override
            public Map<String, String> getModuleConfigs(String module) {
                ConfigStore configStore = getService(ConfigStore.class);
                if (configStore == null) {
                    MagexLogger.logDebugPlain("ResConfig", "remoteConfigAdapter is null");
                    return null;
                }
                return configStore.getConfigGroup(module);
            }

            @Override
            public Map<String, String> getModuleFileConfigs(String module) {
                ConfigStore configStore = getService(ConfigStore.class);
                if (configStore == null) {
                    MagexLogger.logDebugPlain("ResConfig", "remoteConfigAdapter is null");
                    return null;
                }
                return configStore.getScopedConfig(module);
            }
        };

        // Stored config is cleared before ResInitialize.init reads through the new adapters.
        ConfigStore configStore = getService(ConfigStore.class);
        if (configStore != null) {
            configStore.clearConfig();
        }
        // The API from ApiConfig is whitelisted only when it is non-empty, and the set is created
        // only when needed. For example, an API of "" or null leaves whiteList untouched, while
        // "x" creates the set if absent and adds "x".
        ApiConfig apiConfig = getService(ApiConfig.class);
        if (apiConfig != null) {
            String api = apiConfig.getApi();
            if (!TextUtils.isEmpty(api)) {
                if (resConfig.whiteList == null) {
                    resConfig.whiteList = new HashSet<>();
                }
                resConfig.whiteList.add(api);
            }
        }
        ResInitialize.init(resConfig);
    }

    /**
     * Unlike getContext, this only logs before init and returns null, so callers must handle a
     * null result.
     */
    public static LMagexConfig getInitConfig() {
        if (initConfig == null) {
            MagexLogger.logDebugPlain("Init", "LMagex.getInitConfig() called before init().");
        }
        return initConfig;
    }

    public static Context getContext() {
        return initConfig.getContext();
    }

    /**
     * Returns null before init or when no component is registered under serviceType. The cast is
     * unchecked, so a component stored under the wrong class key fails with ClassCastException at
     * the caller's assignment.
     */
    public static <T extends ServiceModule> T getService(Class<T> serviceType) {
        if (initConfig == null) {
            return null;
        } else {
            return (T) initConfig.components
                                 .get(serviceType);
        }
    }

    /** Mist item lifecycles are wired only when the init config registers a MistLifecycleProvider. */
    public static boolean isMistLifecycleEnabled() {
        return getService(MistLifecycleProvider.class) != null;
    }

    /**
     * Writes to the same registry that initLMagex fills, so it works before or after init.
     */
    public static void registerCard(String cardType, Class<? extends CardRender> cardClass) {
        cardRegistry.registerRenderClass(cardType, cardClass);
    }

    /**
     * 获取一个CardRender, 如果没有CardRender会生成一个空实现, 不会返回空
     */
    public static <T extends CardRender> T resolveCardRender(PageContext2 pageContext, final CardModel cardModel) {
        // A render bound to the model earlier is reused. Otherwise one is created and bound, so
        // every later call for the same model returns that same instance. The notFound flag marks
        // models whose type resolved to the fallback card.
        CardRender cardRender = cardModel.getBindCard();
        if (cardRender == null) {
            cardRender = createCardRender(pageContext, cardModel.getType());
            if (cardRender instanceof UnregisteredCard) {
                cardModel.setNotFoundCard(true);
            }
            cardModel.bindCard(cardRender);
        }
        return (T) cardRender;
    }

    /**
     * 根据card的type生成一个CardRender.
     * 如果没有CardRender会生成一个空实现, 不会返回空
     */
    public static <T extends CardRender> T createCardRender(PageContext2 pageContext, String cardType, boolean viewProviderCard) {
        CardRender cardRender = null;
        // A null type or the literal "notfound" skips the class lookup and goes straight to the
        // fallback card. If the factory yields null for any other type, the fallback is used as
        // well.
        if (cardType != null && !TextUtils.equals(cardType, "notfound")) {
            cardRender = ObjectFactory.createInstance(pageContext, findCardRenderClass(pageContext, cardType));
        }
        if (cardRender == null) {
            cardRender = new UnregisteredCard();
        }
        // The view-provider flag applies only to ViewCard renders; other renders ignore it.
        if (cardRender instanceof ViewCard) {
            ((ViewCard) cardRender).setViewProviderCard(viewProviderCard);
        }
        // performOnCreate runs on every path, including the fallback card, before the render is
        // returned.
        cardRender.performOnCreate(pageContext);
        return (T) cardRender;
    }

    public static <T extends CardRender> T createCardRender(PageContext2 pageContext, String cardType) {
        // Defaults viewProviderCard to false.
        return createCardRender(pageContext, cardType, false);
    }


    /**
     * 根据Card Type获取CardRender的Class.
     */

    public static Class<? extends CardRender> findCardRenderClass(PageContext2 pageContext, String cardType) {
        return cardRegistry.findRenderClass(pageContext, cardType);
    }

    /**
     * Create the Lifecycle for a sceneName.
     */
    public static PageCallback createPageLifecycle(PageContext2 pageContext, String sceneName) {
        // The lifecycle class is read from the same components map as getService, but keyed by the
        // scene name, and the cast is unchecked. With no class, an attached context gets a
        // MistPageLifecycle and a detached one a LifecycleWrapper, both with a null inner
        // callback. When the class exists but the result is not an ExtendedPageCallback and the
        // context is attached, the result is dropped for a MistPageLifecycle with a null callback.
        if (getInitConfig() == null) {
            MagexLogger.logDebugPlain("Init", "createLifecycle called before init(), sceneName=" + sceneName);
            return null;
        }
        Class<? extends PageCallback> lifecycleClass = (Class) initConfig.getComponents()
                                                                         .get(sceneName);
        PageCallback pageCallback = createLifecycleByClass(lifecycleClass);
        if (pageCallback == null) {
            if (pageContext.isAttached()) {
                // The binding here is created with a null page context, not the pageContext
                // argument.
                pageCallback = new MistPageLifecycle(null, getInitConfig().createBinding(null));
            } else {
                pageCallback = new LifecycleWrapper<>(null, getInitConfig().createComponent(null));
            }
        } else {
            if (pageContext.isAttached() && !(pageCallback instanceof ExtendedPageCallback)) {
                pageCallback = new MistPageLifecycle(null, getInitConfig().createBinding(null));
            }
        }
        return pageCallback;
    }


    /**
     * Create the Lifecycle for a Class Name.
     */
    public static PageCallback createLifecycleByClassName(String className) {
        // The wrapper is chosen by the callback's type, not by whether a page is attached: an
        // ExtendedPageCallback gets MistPageLifecycle and anything else gets LifecycleWrapper. A
        // named class that is not a PageCallback fails on this cast.
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        PageCallback pageCallback = (PageCallback) ObjectFactory.createByName(null, className);
        if (pageCallback instanceof ExtendedPageCallback) {
            return new MistPageLifecycle(pageCallback, getInitConfig().createBinding(null));
        } else {
            return new LifecycleWrapper<>(pageCallback, getInitConfig().createComponent(null));
        }
    }

    /**
     * Unlike createLifecycleByClassName, the wrapper here is chosen by whether the page is
     * attached, and the page context is passed both to creation and to the binding or component.
     */
    public static PageCallback createLifecycleByName(PageContext2 pageContext, String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        if (getInitConfig() == null) {
            MagexLogger.logDebugPlain("Init", "createLifecycleByName called before init(), className=" + className);
            return null;
        }
        if (pageContext.isAttached()) {
            return new MistPageLifecycle((PageCallback) ObjectFactory.createByName(pageContext, className), getInitConfig().createBinding(pageContext));
        } else {
            return new LifecycleWrapper<>((PageCallback) ObjectFactory.createByName(pageContext, className), getInitConfig().createComponent(pageContext));
        }
    }

    /**
     * Same selection rule as createLifecycleByClassName, but from a Class. Init is not checked, so
     * getInitConfig() must already be set or this throws NullPointerException.
     */
    public static PageCallback createLifecycleByClass(Class<? extends PageCallback> lifecycleClass) {
        if (lifecycleClass == null) {
            return null;
        }
        PageCallback pageCallback = ObjectFactory.createInstance(null, lifecycleClass);
        if (pageCallback instanceof ExtendedPageCallback) {
            return new MistPageLifecycle(pageCallback, getInitConfig().createBinding((PageContext2) null));
        } else {
            return new LifecycleWrapper<>(pageCallback, getInitConfig().createComponent(null));
        }
    }

    /**
     * Chooses the wrapper by whether the page is attached, like createLifecycleByName. It also
     * requires init to have run.
     */
    public static PageCallback createLifecycle(PageContext2 pageContext, Class<? extends PageCallback> lifecycleClass) {
        if (lifecycleClass == null) {
            return null;
        }
        if (pageContext.isAttached()) {
            return new MistPageLifecycle(ObjectFactory.createInstance(pageContext, lifecycleClass), getInitConfig().createBinding(pageContext));
        } else {
            return new LifecycleWrapper<>(ObjectFactory.createInstance(pageContext, lifecycleClass), getInitConfig().createComponent(pageContext));
        }
    }

    /**
     * Creates a new instance on every call and returns null when no transformer is registered
     * under name.
     */
    public static Transformer getTransformer(String name) {
        Class cls = (Class) initConfig.getTransformers()
                                      .get(name);
        if (cls != null) {
            return (Transformer) ObjectFactory.createInstance(null, cls);
        }
        return null;
    }

    /**
     * Same pattern as getTransformer: a fresh instance per call, or null for an unknown name.
     */
    public static Repository<Map<String, Object>, ApiResponse> getRepository(String name) {
        Class cls = (Class) initConfig.getRepositories()
                                      .get(name);
        if (cls != null) {
            return (Repository) ObjectFactory.createInstance(null, cls);
        }
        return null;
    }

    public static ActionRegistry getJsApiRegistry() {
        return jsApiRegistry;
    }

    public static AppMessageCenter getServiceManager() {
        return serviceManager;
    }

    /**
     * Returns a snapshot, so later addCard and removeCard calls do not change a list the caller
     * already holds.
     */
    public static List<PageContext2> getCards() {
        return new ArrayList<>(cardList);
    }

    /**
     * Adds to the local list and to PageRegistry together, so the two stay in step.
     */
    public static void addCard(PageContext2 context) {
        cardList.add(context);
        PageRegistry.register(context);
    }

    public static void removeCard(PageContext2 context) {
        cardList.remove(context);
        PageRegistry.unregister(context);
    }

    /**
     * Finds a root view from the container. An LMagexFragment gives its LMagex view, any other
     * Fragment its getView (null before its view exists), an Activity its decor view, and a View
     * itself. Any other type, or a null root, gives null.
     */
    public static TaskMonitor getMonitor(Object container) {
        View root = null;
        if (container instanceof Fragment) {
            if (container instanceof LMagexFragment) {
                root = ((LMagexFragment) container).getlMagexView();
            } else {
                root = ((Fragment) container).getView();
            }
        } else if (container instanceof Activity) {
            root = ((Activity) container).getWindow()
                                         .getDecorView();
        } else if (container instanceof View) {
            root = (View) container;
        }
        if (root != null) {
            return getViewMonitor(root);
        }
        return null;
    }

    public static TaskMonitor getViewMonitor(View root) {
        // The monitor is created on first use and kept as a tag on the view, so every call for the
        // same root returns the same monitor. This assumes nothing else stores a different type
        // under that tag id.
        Object monitor = root.getTag(R.id.tag_magex_container_monitor);
        if (monitor == null) {
            monitor = new TaskMonitor("容器首屏包含网络加载完成耗时");
            root.setTag(R.id.tag_magex_container_monitor, monitor);
        }
        return (TaskMonitor) monitor;
    }

    public static TaskMonitor getInitMonitor() {
        return initTimer;
    }

    /**
     * Both mode checks return false before init. Debug mode reads isPreload and online mode reads
     * isStrict.
     */
    public static boolean isDebugMode() {
        if (initConfig == null) {
            return false;
        }
        return initConfig.isPreload();
    }

    public static boolean isOnlineMode() {
        if (initConfig == null) {
            return false;
        }
        return initConfig.isStrict();
    }

    public static PageRequest createPageRequest(@NonNull String sceneName, @NonNull Map<String, Object> paramsStr) {
        return createPageRequest(sceneName, paramsStr, false);
    }

    /**
     * The preload flag becomes the request's from-cache flag. The prefetch is scheduled before the
     * request is returned, so it is already under way when the caller receives it.
     */
    public static PageRequest createPageRequest(@NonNull String sceneName, @NonNull Map<String, Object> paramsStr, boolean preload) {
        PageRequest pageRequest = new PageRequest(sceneName, paramsStr);
        pageRequest.setFromCache(preload);
        PagePrefetchTask.schedulePrefetch(pageRequest);
        return pageRequest;
    }


    /**
     * Each query parameter becomes a string value. For a repeated key only the first value is
     * kept: "?a=1&a=2" yields a="1". Android's getQueryParameterNames throws for an opaque URI.
     */
    public static void openPageFromUri(@NonNull String sceneName, @NonNull Uri uri) {
        Map<String, Object> params = new HashMap<>();
        Set<String> paramKeys = uri.getQueryParameterNames();
        if (paramKeys != null) {
            for (String key : paramKeys) {
                params.put(key, uri.getQueryParameter(key));
            }
        }
        openPage(sceneName, params);
    }

    public static void openPage(@NonNull String sceneName, @NonNull Map<String, Object> paramsStr) {
        openPage(sceneName, paramsStr, false);
    }

    public static void openPage(@NonNull String sceneName, @NonNull Map<String, Object> paramsStr, boolean preload) {
        openPageWithFlags(sceneName, paramsStr, preload, false);
    }

    /**
     * The request is only handed to RealTimeRepository.prefetch. Nothing else is started from
     * here.
     */
    public static void openPageWithFlags(@NonNull String sceneName, @NonNull Map<String, Object> paramsStr, boolean preload, boolean silent) {
        final PageRequest pageRequest = new PageRequest(sceneName, paramsStr, true);
        pageRequest.setPreload(preload);
        pageRequest.setSilent(silent);
        RealTimeRepository.getInstance()
                          .prefetch(pageRequest);
    }

    /**
     * Only dispatches the recorded block cause through BlockTaskWatcher.
     */
    public static void openPageAndBlock() {
        BlockTaskWatcher.dispatchBlockCause();
    }

    public static void setBlockCauseListener(BlockTaskWatcher.BlockCauseListener listener) {
        BlockTaskWatcher.dispatchBlockCause(listener);
    }

    public static void requestRefreshCard(@NonNull String sceneName,
                                          @NonNull Map<String, Object> paramsStr,
                                          String eventName,
                                          String blockName,
                                          JSONObject obj,
                                          String higherRefreshType,
                                          int blockItemCount,
                                          boolean slience) {
        // Builds a partial-refresh request for a single block, with auto-scroll turned off and the
        // pre-render strategy and count attached. The shorter overloads pass a null strategy, a
        // count of 0 and silent false.
        final PageRequest pageRequest = new PageRequest(sceneName, paramsStr, true);
        pageRequest.setPartialRefresh(true);
        RefreshItem refreshItem = RefreshItem.createRefreshCard(blockName);
        refreshItem.setForbidAutoScroll(true);
        refreshItem.setBodyPreRenderStrategy(higherRefreshType);
        refreshItem.setBodyPreRenderCount(blockItemCount);
        refreshItem.setEventName(eventName)
                   .setParentBlockItem(obj);
        pageRequest.setLayout(refreshItem);
        pageRequest.setSilent(slience);
        RealTimeRepository.getInstance()
                          .prefetch(pageRequest);
    }

    public static void requestRefreshCard(@NonNull String sceneName,
                                          @NonNull Map<String, Object> paramsStr,
                                          String eventName,
                                          String blockName,
                                          JSONObject obj,
                                          boolean slience) {
        requestRefreshCard(sceneName, paramsStr, eventName, blockName, obj, null, 0, slience);
    }

    /**
     * 单块Card局部刷新
     */
    public static void requestRefreshCard(@NonNull String sceneName,
                                          @NonNull Map<String, Object> paramsStr,
                                          String eventName,
                                          String blockName,
                                          JSONObject obj) {
        requestRefreshCard(sceneName, paramsStr, eventName, blockName, obj, false);
    }

    /**
     * Expects {"template":{key:{name,type,version,url,md5}},"pageInfo":{"sceneCode":...}}. One
     * load task is queued per template entry. A missing version becomes 0 through getIntValue, and
     * a missing pageInfo leaves sceneName null.
     */
    public static void preloadTemplates(JSONObject templateJSON, Executor executor) {
        try {
            if (!templateJSON.containsKey("template")) {
                return;
            }
            JSONObject templates = templateJSON.getJSONObject("template");
            if (templates == null || templates.size() == 0) {
                return;
            }
            String sceneName = null;
            JSONObject pageInfo = templateJSON.getJSONObject("pageInfo");
            if (pageInfo != null) {
                sceneName = pageInfo.getString("sceneCode");
            }

            for (String key : templates.keySet()) {
                JSONObject data = templates.getJSONObject(key);
                // Skips entries whose value is not a usable JSON object and carries on with the
                // next one.
                if (data == null) {
                    continue;
                }
                String templateName = data.getString("name");
                String templateCategory = data.getString("type");
                int version = data.getIntValue("version");
                String url = data.getString("url");
                String md5 = data.getString("md5");
                TemplateModel2 template = new TemplateModel2(templateCategory, templateName, version);
                template.downgradeStrategy = "preset";
                template.md5 = md5;
                template.url = url;
                template.setSceneName(sceneName);
                // Each load runs on the caller's executor, such as asyncExecutor. A failure in one
                // task is printed and does not affect the others.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TemplateLoadManager.doLoadTemplate(null, template);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // ---------------------------- CardView ----------------------------
    public static View renderCardView(PageContext2 pageContext, CardModel model, ViewGroup parent) {
        // Reuses the render's existing view or asks it to create one. The model is pushed in
        // before the render steps. Null comes back when the model is null, when no view is
        // created, or when either render step returns false; for example, if performBeforeRender
        // returns false, performUpdateView is skipped and null is returned. The render bound to
        // the model must be a CardViewRender or the assignment throws ClassCastException.
        if (model == null) {
            return null;
        }
        CardViewRender cardRender = resolveCardRender(pageContext, model);
        View cardView = cardRender.getCardView();
        if (cardView == null) {
            cardView = cardRender.performOnCreateView(parent);
        }
        if (cardView == null) {
            return null;
        }
        cardRender.performUpdateCardModel(model);
        boolean update = cardRender.performBeforeRender(cardView);
        if (update) {
            update = cardRender.performUpdateView(cardView);
        }
        if (!update) {
            return null;
        }
        return cardView;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Affects only isDebugEnabled; isDebugMode and ResInitialize.debugMode are not changed.
     */
    public static void setDebugEnabled(boolean debugEnabled) {
        LMagexInitializer.debugEnabled = debugEnabled;
    }
}
