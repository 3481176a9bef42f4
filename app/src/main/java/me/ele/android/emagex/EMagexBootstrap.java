/*
 * Sets up the LMagex page framework for the app and offers the static entry points that render,
 * load and pre-sign its pages. initEleme is the main one-shot setup. It builds or reuses an
 * LMagexConfig through getOrCreateInitConfig, passes it to LMagexInitializer, then registers
 * plugins, JS logging, skins and a settings receiver, all under the inited guard. createInitConfig
 * is shared by init and initEleme: it installs the app adapters in a fixed order, then hands the
 * same config to helpers that register cards, page lifecycles, JS APIs and app foreground and
 * background callbacks. Most of those registrations have their own try/catch, so one failing
 * module is logged and skipped. Each page entry point calls initEleme first, directly or through
 * an overload, so callers need not set anything up beforehand.
 */
package me.ele.android.emagex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.alihadeviceevaluator.AliHardware;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.ralrolia.android.traceless.adapter.lmagex.LTrackerLesserAdapter;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.RemoteConfigSwitch;
import com.taobao.downloader.Configuration;
import com.taobao.monitor.impl.data.ViewUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.emagex.adapter.ABConfigAdapter;
import me.ele.android.emagex.adapter.ActivityProvider;
import me.ele.android.emagex.adapter.CpuUsageProvider;
import me.ele.android.emagex.adapter.DownloadAdapter;
import me.ele.android.emagex.adapter.EConfigSwitchProvider;
import me.ele.android.emagex.adapter.EmagexRenderer;
import me.ele.android.emagex.adapter.ErrorReporter;
import me.ele.android.emagex.adapter.FullTracerProvider;
import me.ele.android.emagex.adapter.HawkConfigReader;
import me.ele.android.emagex.adapter.ImageLoaderAdapter;
import me.ele.android.emagex.adapter.LocationBridge;
import me.ele.android.emagex.adapter.LogBridge;
import me.ele.android.emagex.adapter.LoginBridge;
import me.ele.android.emagex.adapter.MistViewAdapter;
import me.ele.android.emagex.adapter.MonitorAdapter;
import me.ele.android.emagex.adapter.MtopAdapter;
import me.ele.android.emagex.adapter.MtopEnvironmentProvider;
import me.ele.android.emagex.adapter.MtopTracingAdapter;
import me.ele.android.emagex.adapter.PopupAdapter;
import me.ele.android.emagex.adapter.RemoteConfigAdapter;
import me.ele.android.emagex.adapter.TemplateResolveAdapter;
import me.ele.android.emagex.adapter.ToastAdapter;
import me.ele.android.emagex.adapter.TrackAdapter2;
import me.ele.android.emagex.adapter.WarlockCacheAdapter;
import me.ele.android.emagex.template.logic.LogicEngineProvider;
import me.ele.android.emagex.action.AdClickAction;
import me.ele.android.emagex.action.AdExposeAction;
import me.ele.android.emagex.action.CalendarPlanAction;
import me.ele.android.emagex.action.CdpFeedbackAction;
import me.ele.android.emagex.action.GnbDisplayDingTipsAction;
import me.ele.android.emagex.action.GnbSetAction;
import me.ele.android.emagex.action.GnbUpdateParamsAction;
import me.ele.android.emagex.action.LoadNoCodeMaterialAction;
import me.ele.android.emagex.action.LogRealTimeCountAction;
import me.ele.android.emagex.action.LogRealTimeTimingAction;
import me.ele.android.emagex.action.OpenApplicationUrlAction;
import me.ele.android.emagex.action.OpenUrlWithCallbackAction;
import me.ele.android.emagex.action.PageGlobalTrackParamsAction;
import me.ele.android.emagex.action.PhaseReportAction;
import me.ele.android.emagex.action.PostChannelMsgAction;
import me.ele.android.emagex.action.SendPizzaAction;
import me.ele.android.emagex.action.SetApmVisiblePercentAction;
import me.ele.android.emagex.action.SetGlobalTrackPropertyAction;
import me.ele.android.emagex.action.SetPageTrackInfoAction;
import me.ele.android.emagex.action.SubscribeChannelAction;
import me.ele.android.emagex.action.TrackCustomUTAction;
import me.ele.android.emagex.action.TrackViewDidReadyAction;
import me.ele.android.emagex.cards.MistNoCodeCard;
import me.ele.android.emagex.cards.NavigationBlankCard;
import me.ele.android.emagex.cards.WeexCard;
import me.ele.android.emagex.container.EMagexActivityDelegate;
import me.ele.android.emagex.container.apm.APMAttacher;
import me.ele.android.emagex.container.widget.EMagexToolbar;
import me.ele.android.emagex.jserror.LmagexJsErrorReporter;
import me.ele.android.emagex.lifecycle.LmagexPageLifeCycle;
import me.ele.android.emagex.lifecycle.MistPageListener;
import me.ele.android.emagex.mist.EMagexMistItemController;
import me.ele.android.emagex.mist.widget.gnbmore.GNBMoreAddonStub;
import me.ele.android.emagex.nocode.NoCodeBridge;
import me.ele.android.emagex.skin.SkinUtils;
import me.ele.android.emagex.wvplugins.LMagexWVApi;
import me.ele.android.lmagex.LMagexConfig;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.ViewListener;
import me.ele.android.lmagex.callback3.BasePageCallback;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.jsplugin.JSPluginInitializer;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.RefreshItem;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.TemplateLoadManager;
import me.ele.android.lmagex.repository.impl.tasks.PreSignManager;
import me.ele.android.lmagex.res.ResManager;
import me.ele.android.lmagex.utils.LMagexTrace;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.ljsmanager.LJSManager;
import me.ele.android.lwalle.dynamic.DynamicBootstrap;
import me.ele.homepage.scene.SceneLandingLifeCycle2;
import me.ele.android.visualix.preload.VisualixPreloader;
import me.ele.android.wm_framework.action.WMPopupAction;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.utils.ConfigStore;
import me.ele.base.utils.AppUtils2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.push.AddPushGuideSlipExposeAction;
import me.ele.component.mist.push.AuthorizeNotifyAction;
import me.ele.component.mist.push.GoToAppNotificationSettingsAction;
import me.ele.component.mist.push.QuerySubscribePushAction;
import me.ele.component.mist.push.RemoveSubscribePushAction;
import me.ele.component.mist.push.ShowPushGuideAction;
import me.ele.component.mist.push.SubscribePushAction;
import me.ele.component.mist.download.connection.DownloadConnection;
import me.ele.epay.api.CashierLauncherLMagexApi;
import me.ele.epay.api.PostCashierLauncherLMagexApi;
import me.ele.epay.lmagex.api.BalanceSetPwdPayApi;
import me.ele.epay.lmagex.api.PayVerifyPwdApi;
import me.ele.epay.lmagex.api.PayVerifySignApi;
import me.ele.foodchannel.emagex.ChannelLifeCyclePage;
import me.ele.foodchannel.emagex.ChannelListFilterCard;
import me.ele.foodchannel.emagex.ChannelMagexRegistry;
import me.ele.foodchannel.emagex.JustWatchedCard;
import me.ele.foundation.Device;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.emagex.lifecycle.LocalTakeoutLifeCycle;
import me.ele.log.LogReporter;
import me.ele.newretail.emagex.card.RetailEmptyCard;
import me.ele.newretail.emagex.card.RetailMapCard;
import me.ele.newretail.emagex.card.RetailSortFilterCard;
import me.ele.newretail.emagex.lifecycle.EMagexAreaLifeCycle;
import me.ele.newretail.emagex.lifecycle.EMagexBrandLifeCycle;
import me.ele.newretail.emagex.lifecycle.EMagexFlowerLifeCycle;
import me.ele.newretail.emagex.lifecycle.EMagexFruitsLifeCycle;
import me.ele.newretail.emagex.lifecycle.EMagexGoodsContainerLifeCycle;
import me.ele.newretail.emagex.lifecycle.EMagexMarketElderLifeCycle;
import me.ele.newretail.emagex.lifecycle.EMagexMarketLifeCycle;
import me.ele.newretail.emagex.lifecycle.EMagexMedicineLifeCycle;
import me.ele.newretail.emagex.lifecycle.EMagexMineLifeCycle;
import me.ele.newretail.emagex.lifecycle.EMagexOrderDetailLifeCycle;
import me.ele.newretail.emagex.lifecycle.EMagexVegetableElderLifeCycle;
import me.ele.newretail.emagex.lifecycle.EMagexVegetableLifeCycle;
import me.ele.newretail.mist.action.InsertCardParamsAction;
import me.ele.newretail.mist.lmagex.LmagexApiRegistry;
import me.ele.newretail.order.emagex.RetailPhoneProtectCard;
import me.ele.orderdetail.ui.lmagex.OrderDetailLmagexPage;
import me.ele.orderdetail.ui.lmagex.OrderDetailPage;
import me.ele.orderdetail.ui.lmagex.WMMapCard;
import me.ele.paysuccesspage.OrderSuccessPageCallback;
import me.ele.pops2.popcontrol.api.lmagex.CanShowPopApi;
import me.ele.pops2.popcontrol.api.lmagex.PopCdpFeedbackApi;
import me.ele.service.address.SettingsController;
import me.ele.shopdetailv2.food.CartPlaceholderCard;
import me.ele.wm.album.WmNativeLoadingAction;
import me.ele.wm.config.WMLMagexConfig;

public class EMagexBootstrap {

    private final static String SP_NAME = "sp_emagex";
    /**
     * Guards initEleme and is also its lock object. It is set after the try/catch whether or not
     * setup threw, so a failed setup is not retried by later calls.
     */
    private final static AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * Optional hook that initEleme runs once, after NoCodeBridge init, if it was set before that
     * point. It is volatile so a value written on another thread is seen. If it throws, the outer
     * catch in initEleme logs the error and the later monitor dump and preload task are skipped.
     */
    public volatile static Runnable afterInitTask;
    public volatile static boolean enabled = true;

    /**
     * Config cached by getOrCreateInitConfig. initEleme declares a local with the same name, which
     * shadows this field inside that method.
     */
    private static LMagexConfig initConfig;
    private static SharedPreferences sharedPreferences;

    private final static String showDevCardKey = "is_show_dev_card";

    private final static AtomicInteger initCount = new AtomicInteger(0);

    /**
     * Alternate setup path that builds a fresh config for the given site name, with bg used as the
     * channel, and passes it to LMagexInitializer.init. It neither reads nor sets the inited flag
     * used by initEleme.
     */
    public static void init(Context context, String siteName, String bg, Map<String, Class<? extends CardRender>> customRenders,
                           Map<String, Class<? extends PageCallback>> customPageCallback) {
        TaskMonitor monitor = new TaskMonitor("Init EMagex");
        LMagexConfig appConfig = createInitConfig(context, siteName, bg, monitor);

        // A null map leaves only the renderers that createInitConfig registered. Otherwise the
        // custom classes are put in after the built-in cards.
        if (customRenders != null) {
            appConfig.getRenderers().putAll(customRenders);
        }

        LMagexInitializer.init(appConfig);
        // Dumps what the monitor recorded while the config was created and the framework was
        // initialised.
        monitor.dump();
        // Checked only after LMagexInitializer.init, through its getInitConfig. When preload is
        // on, the testing route is added to the ConfigStore values, mapped to itself.
        if (LMagexInitializer.getInitConfig().isPreload()) {
            ConfigStore.getInstance().getValues().put("eleme://testing/lmagex", "eleme://testing/lmagex");
        }
    }

    /**
     * Idempotent setup used by every page entry point. Because the body runs inside synchronized
     * on the inited flag, a concurrent caller blocks until the first caller finishes and then
     * returns at the flag check. So when any call returns, setup has already been attempted once.
     */
    public static void initEleme(final Context application) {
        MistManager.getInstance().init();
        synchronized (inited) {
            if (inited.get()) {
                log("InitEleme is inited, return");
                return;
            }
            log("Begin InitEleme");

            LMagexTrace.logEvent("InitEMagex");
            LMagexConfig initConfig;
            MistManager.getInstance().init();

            // Runs before LMagex itself is initialised, so the Mist remote switches are wired up
            // before any page can render.
            initMistRemoteSwitch();
            try {
                TaskMonitor monitor = new TaskMonitor("Init EMagex");
                // Sets LMagexInitializer.defaultSceneName from the device class before the config
                // is built.
                initDeviceLevel(monitor);

                // Marks views for APM by setting TAG_APM to a yes or no value. A null view is
                // ignored in both methods.
                LMagexInitializer.resourceConfig = new ViewListener() {
                    @Override
                    public void includeInApm(View view) {
                        if (view != null) {
                            view.setTag(ViewUtils.TAG_APM, "x-apm-yes");
                        }
                    }

                    @Override
                    public void excludeFromApm(View view) {
                        if (view != null) {
                            view.setTag(ViewUtils.TAG_APM, "x-apm-no");
                        }
                    }
                };
                // The first call builds the full config, including cards, lifecycles and APIs.
                // That means the JS API registration inside it runs before initLMagex on this
                // path.
                initConfig = getOrCreateInitConfig(application, monitor);
                initConfig.setStrict(true);
                // The cache flag is read from SettingsController at setup time. The receiver
                // registered below keeps it in step with later settings changes.
                initConfig.setUseCache(BaseApplication.getInstance(SettingsController.class).isEnabled());
                // Called only after the config is complete and the strict and cache flags are
                // applied.
                LMagexInitializer.initLMagex(initConfig);

                // Addon stubs and WebView plugins are registered after initLMagex, unlike the
                // cards and lifecycles, which are put on the config before it.
                registerAddonNodeStubs();

                registerWVPlugins();

                LMagexTrace.logEvent("initLJSManager");
                initLJSManager(application);
                LMagexTrace.flushNow();

                // Only fills in the download connection class when none is set, so a class chosen
                // earlier by other code is kept.
                if (Configuration.dlConnectionClazz == null) {
                    Configuration.dlConnectionClazz = DownloadConnection.class;
                }

                LMagexTrace.logEvent("initSkinManager");
                initSkinManager();
                LMagexTrace.flushNow();

                // Applies the cache setting again whenever the app settings change
                LocalBroadcastManager.getInstance(application).registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // Reads the config currently held by LMagexInitializer rather than a
                        // captured local. Clearing TemplateLoadManager afterwards drops templates
                        // that were loaded under the old cache setting.
                        LMagexConfig config = LMagexInitializer.getInitConfig();
                        SettingsController controller = BaseApplication.getInstance(SettingsController.class);
                        config.setUseCache(controller.isEnabled());
                        TemplateLoadManager.clearCache();
                    }
                }, new IntentFilter("me.ele.application.setting"));

                // Runs after the framework, JS manager and skins are set up, and before the
                // optional afterInitTask.
                NoCodeBridge.init(application);

                if (afterInitTask != null) {
                    afterInitTask.run();
                }

                monitor.dump();

                log("Finish InitEleme, initConfig = " + initConfig);

                // Class preloading and the APM state reset are queued through runAfterPreload
                // instead of being run inline here.
                LMagexInitializer.runAfterPreload(new Runnable() {
                    @Override
                    public void run() {
                        EMagexActivityDelegate.preloadClass();
                        EMagexToolbar.preloadClass();
                        APMAttacher.clearState();
                    }
                });
            } catch (Throwable e) {
                log(e);
            }
            inited.set(true);
            LMagexTrace.flushNow();
        }
    }

    private static void initSkinManager() {
        SkinUtils.init();
    }

    private static void registerWVPlugins() {
        // Registers LMagexWVApi with WVPluginManager under the name "LMageX", which is the name
        // WebView pages use for it.
        WVPluginManager.registerPlugin("LMageX", LMagexWVApi.class);
    }

    private static void initLJSManager(Context application) {
        // The JS error reporter is assigned to the static logger field before JSPluginInitializer
        // runs.
        LJSManager.logger = new LmagexJsErrorReporter();
        JSPluginInitializer.initialize(application);
    }

    /**
     * Builds the config on the first call, when the count is zero and nothing is cached. It uses a
     * fixed site name, a null channel and the given monitor, and stores the result. Later calls
     * return the cached instance and ignore both arguments. For example, the first initEleme
     * builds and caches the config, and a second caller gets that same object back. The method is
     * not synchronized itself; initEleme calls it while holding its lock.
     */
    public static LMagexConfig getOrCreateInitConfig(Context application, TaskMonitor monitor) {
        if (initCount.get() == 0 && initConfig == null) {
            initConfig = createInitConfig(application, "eleme", null, monitor);
            return initConfig;
        }
        return initConfig;
    }

    /**
     * Builds a new LMagexConfig in a fixed order. First come base settings and all adapters, then
     * LWalle and Visualix setup, then business cards, page lifecycles, JS APIs and the app
     * lifecycle callbacks. Each adapter setter sits between its own logEvent and flushNow, so the
     * trace shows which setter was reached last if one of them fails. The whole result is
     * returned, and nothing here is cached.
     */
    private static LMagexConfig createInitConfig(final Context application, String siteName, String channel, TaskMonitor monitor) {
        LMagexTrace.logEvent("createInitConfig");
        monitor.startTask("Init SP_MAGEX");
        monitor.endTask("Init SP_MAGEX");

        monitor.startTask("Init Config");

        LMagexTrace.logEvent("newInitConfig");
        // The config starts from the app context, the site name and the app version name, with
        // debug mode copied from DebugConfig.mode.
        LMagexConfig initConfig = LMagexConfig.create(application, siteName, AppUtils2.getVersionName(application)).setDebugMode(DebugConfig.mode);
        initConfig.setDeviceId(Device.getFoundationDeviceId());
        // The app's own Mist item controller class is set on the config here.
        initConfig.setMistItemControllerClass(EMagexMistItemController.class);
        initConfig.setConfigReader(new HawkConfigReader());
        initConfig.setStrict(true);
        LMagexTrace.logEvent("setLocationAdapter");
        initConfig.setLocationAdapter(new LocationBridge());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setLoggerAdapter");
        initConfig.setLoggerAdapter(new LogBridge());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setMtopAdapter");
        initConfig.setMtopAdapter(new MtopAdapter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setEnvAdapter");
        initConfig.setEnvAdapter(new MtopEnvironmentProvider());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setDownloadAdapter");
        initConfig.setDownloadAdapter(new DownloadAdapter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setImageLoadAdapter");
        initConfig.setImageLoadAdapter(new ImageLoaderAdapter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setMonitorAdapter");
        initConfig.setMonitorAdapter(new MonitorAdapter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setRouteAdapter");
        initConfig.setRouteAdapter(new ToastAdapter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setCommonUIAdapter");
        initConfig.setCommonUIAdapter(new EmagexRenderer());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setCacheAdapter");
        initConfig.setCacheAdapter(new WarlockCacheAdapter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setLoginInfoAdapter");
        initConfig.setLoginInfoAdapter(new LoginBridge());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setTrackerAdapter");
        initConfig.setTrackerAdapter(new TrackAdapter2());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setLTrackerLesserAdapter");
        initConfig.setLTrackerLesserAdapter(new LTrackerLesserAdapter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setRemoteConfigAdapter");
        initConfig.setRemoteConfigAdapter(new RemoteConfigAdapter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setHardwareAdapter");
        initConfig.setHardwareAdapter(new CpuUsageProvider());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setPopupAdapter");
        initConfig.setPopupAdapter(new PopupAdapter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setCrashAdapter");
        initConfig.setCrashAdapter(new ErrorReporter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setAppInfoAdapter");
        initConfig.setAppInfoAdapter(new ActivityProvider());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setTemplateResolveAdapter");
        // Uses the shared TemplateResolveAdapter instance rather than a new object, unlike the
        // other adapters.
        initConfig.setTemplateResolveAdapter(TemplateResolveAdapter.getInstance());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setAppLMagexLifeCycleClazz");
        // The page lifecycle class and Mist page binding class are set here. Named page callbacks
        // are registered later, in registerBizLifecycle.
        initConfig.setComponentClass(LmagexPageLifeCycle.class);
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setAppMistPageLifeCycleClazz");
        initConfig.setBindingClass(MistPageListener.class);
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setLogicAdapter");
        initConfig.setLogicAdapter(new LogicEngineProvider());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setMistResolveAdapter");
        initConfig.setMistResolveAdapter(new MistViewAdapter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setPrefetchAdapter");
        initConfig.setPrefetchAdapter(new MtopTracingAdapter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setABConfigAdapter");
        initConfig.setABConfigAdapter(new ABConfigAdapter());
        LMagexTrace.flushNow();
        LMagexTrace.logEvent("setFullTraceAdapter");
        initConfig.setFullTraceAdapter(new FullTracerProvider());
        LMagexTrace.flushNow();

        // Closes the adapter phase in the monitor before the dynamic, card and lifecycle phases,
        // which are timed separately.
        monitor.endTask("Init Config");
        LMagexTrace.flushNow();

        /*
         * LWalle & Visualix
         */
        {
            LMagexTrace.logEvent("LWalleDynamic");
            monitor.startTask("LWalleDynamic");
            // DynamicBootstrap and VisualixPreloader receive the config only after every adapter
            // above is set, so they see the complete adapter set.
            DynamicBootstrap.init(initConfig);
            VisualixPreloader.preload(initConfig);
            monitor.endTask("LWalleDynamic");
            LMagexTrace.flushNow();
        }

        /*
         * Biz Card
         */
        {
            LMagexTrace.logEvent("registBizCards");
            monitor.startTask("registBizCards");
            // Cards go on the same config that is returned. When the cached config is handed to
            // initLMagex, these renderers are already registered.
            registerBizCards(initConfig);
            monitor.endTask("registBizCards");
            LMagexTrace.flushNow();

            LMagexTrace.logEvent("registBizLifecycle");
            monitor.startTask("registBizLifecycle");
            registerBizLifecycle(initConfig);
            monitor.endTask("registBizLifecycle");
            LMagexTrace.flushNow();

            LMagexTrace.logEvent("registAPIs");
            monitor.startTask("registAPIs");
            // Registers into LMagexInitializer's JS API registry rather than onto the config. Each
            // failing registration is only logged.
            registerAPIs();
            monitor.endTask("registAPIs");
            LMagexTrace.flushNow();

            // Registers a new application lifecycle callback on each call to createInitConfig.
            registerAppLifecycle();
            LMagexTrace.flushNow();
        }

        return initConfig;
    }

    /**
     * Maps AliHardware.getDeviceLevel to a level name and stores it as
     * LMagexInitializer.defaultSceneName. For example, 1 gives "MEDIUM", while any value other
     * than 0, 1 or 2 leaves "UNKNOW". If the hardware call throws, the stack trace is printed and
     * defaultSceneName is left unchanged. The trace is flushed in finally on both paths.
     */
    private static void initDeviceLevel(TaskMonitor monitor) {
        LMagexTrace.logEvent("initDeviceLevel");
        try {
            String level = "UNKNOW";

            int aliDeviceLevel = AliHardware.getDeviceLevel();
            switch (aliDeviceLevel) {
                case 0:
                    level = "HIGH";
                    break;
                case 1:
                    level = "MEDIUM";
                    break;
                case 2:
                    level = "LOW";
                    break;
                default:
                    break;
            }
            MagexLogger.logInfo("initDeviceLevel", "level is " + level);
            LMagexInitializer.defaultSceneName = level;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            LMagexTrace.flushNow();
        }
    }

    /**
     * Separate public step that initialises LMagex resources; initEleme does not call it.
     * Afterwards it checks a persisted config switch whose default is "0". Only the exact value
     * "1" produces the log line, and the switch changes nothing else.
     */
    @SuppressLint("RestrictedApi")
    public static void initResources() {
        LMagexInitializer.initRes();

        if ("1".equals(EConfig.instance().getPersistConfig("lmagex", "mistnext_setup_enable", "0"))) {
            log("mistnext_setup_enable is on, but MistNext render subsystem is already offline, this switch takes no effect");
        }
    }

    /**
     * Module registries run first, followed by individual actions. Almost every action has its own
     * try/catch, so a class that fails to load or construct skips only that action. The seven push
     * actions share one block, as do the two pop APIs, so an early failure in either block also
     * skips the ones after it in that block.
     */
    private static void registerAPIs() {
        try {
            HomePageMagexHelper.registerAPIs();
        } catch (Throwable e) {
            log(e);
        }

        try {
            WMLMagexConfig.registerAPIs();
        } catch (Throwable e) {
            log(e);
        }
        try {
            ChannelMagexRegistry.registerAll();
        } catch (Throwable e) {
            log(e);
        }
        try {
            LmagexApiRegistry.registerApis();
        } catch (Throwable e) {
            log(e);
        }


        try {
            // Each action object is created when it is registered, so a constructor failure is
            // caught by the surrounding try/catch.
            LMagexInitializer.getJsApiRegistry().register(new SendPizzaAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new CdpFeedbackAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new TrackCustomUTAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new InsertCardParamsAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new AdClickAction());
        } catch (Throwable e) {
            log(e);
        }
        try {
            LMagexInitializer.getJsApiRegistry().register(new AdExposeAction());
        } catch (Throwable e) {
            log(e);
        }
        try {
            LMagexInitializer.getJsApiRegistry().register(new OpenUrlWithCallbackAction());
        } catch (Throwable e) {
            log(e);
        }
        try {
            LMagexInitializer.getJsApiRegistry().register(new LogRealTimeTimingAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new LogRealTimeCountAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new WMPopupAction());
        } catch (Throwable e) {
            log(e);
        }
        try {
            LMagexInitializer.getJsApiRegistry().register(new PhaseReportAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new CashierLauncherLMagexApi());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new PostCashierLauncherLMagexApi());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new PayVerifySignApi());
        } catch (Throwable e) {
            log(e);
        }
        try {
            LMagexInitializer.getJsApiRegistry().register(new BalanceSetPwdPayApi());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new PayVerifyPwdApi());
        } catch (Throwable e) {
            log(e);
        }
        try {
            LMagexInitializer.getJsApiRegistry().register(new OpenApplicationUrlAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new WmNativeLoadingAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new SubscribePushAction());
            LMagexInitializer.getJsApiRegistry().register(new RemoveSubscribePushAction());
            LMagexInitializer.getJsApiRegistry().register(new QuerySubscribePushAction());
            LMagexInitializer.getJsApiRegistry().register(new AuthorizeNotifyAction());
            LMagexInitializer.getJsApiRegistry().register(new ShowPushGuideAction());
            LMagexInitializer.getJsApiRegistry().register(new AddPushGuideSlipExposeAction());
            LMagexInitializer.getJsApiRegistry().register(new GoToAppNotificationSettingsAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new SetPageTrackInfoAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new GnbSetAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new GnbDisplayDingTipsAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new GnbUpdateParamsAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            // One class serves three JS API names, and the name passed to its constructor picks
            // which one. Each name has its own try, so failing to register one does not block the
            // other two.
            LMagexInitializer.getJsApiRegistry().register(new CalendarPlanAction("addCalendarPlan"));
        } catch (Throwable e) {
            log(e);
        }
        try {
            LMagexInitializer.getJsApiRegistry().register(new CalendarPlanAction("checkCalendarPlanIsExist"));
        } catch (Throwable e) {
            log(e);
        }
        try {
            LMagexInitializer.getJsApiRegistry().register(new CalendarPlanAction("cancelCalendarPlan"));
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new SubscribeChannelAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new PostChannelMsgAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new CanShowPopApi());
            LMagexInitializer.getJsApiRegistry().register(new PopCdpFeedbackApi());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new SetApmVisiblePercentAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new SetGlobalTrackPropertyAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new TrackViewDidReadyAction());
        } catch (Throwable e) {
            log(e);
        }
        try {
            LMagexInitializer.getJsApiRegistry().register(new LoadNoCodeMaterialAction());
        } catch (Throwable e) {
            log(e);
        }

        try {
            LMagexInitializer.getJsApiRegistry().register(new PageGlobalTrackParamsAction());
        } catch (Throwable e) {
            log(e);
        }
    }

    /**
     * Maps card type keys to renderer classes on the given config. Module helpers register their
     * own cards, and direct registrations follow. Some classes are registered under more than one
     * key, such as ChannelListFilterCard for both filter bar versions and WMMapCard for two map
     * keys. Each registration is wrapped so that a failing card is logged and the rest still
     * register.
     */
    private static void registerBizCards(LMagexConfig appConfig) {

        //m-mist注册卡片
        try {
            appConfig.registerRenderer("mist", MistNoCodeCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        // Each module helper call is bracketed by a trace event and a flush in finally, so the
        // trace still gets flushed if the helper throws.
        LMagexTrace.logEvent("HomePageMagex.registerBizCards");
        try {
            HomePageMagexHelper.registerBizCards(appConfig);
        } catch (Throwable e) {
            log(e);
        } finally {
            LMagexTrace.flushNow();
        }

        LMagexTrace.logEvent("WMLMagexConfig.registerBizCards");
        try {
            WMLMagexConfig.registerBizCards(appConfig);
        } catch (Throwable e) {
            log(e);
        } finally {
            LMagexTrace.flushNow();
        }

        LMagexTrace.logEvent("WMChannelMagex.registerBizCards");
        try {
            ChannelMagexRegistry.registerSceneContainer(appConfig);
        } catch (Throwable e) {
            log(e);
        } finally {
            LMagexTrace.flushNow();
        }

        try {
            appConfig.registerRenderer("retail_channel_filter", RetailSortFilterCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            appConfig.registerRenderer("retail_shoplist_empty", RetailEmptyCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        try {
            appConfig.registerRenderer("wm_channel_filter_bar", ChannelListFilterCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            appConfig.registerRenderer("wm_channel_filter_bar_v2", ChannelListFilterCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            appConfig.registerRenderer("wm_channel_just_watch_button", JustWatchedCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        //订单详情 MapCard
        try {
            appConfig.registerRenderer("retail_t3_order_detail_map", RetailMapCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        try {
            appConfig.registerRenderer("retail_t3_order_detail_service_bar_na", RetailPhoneProtectCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        // Because the class is looked up by name, a build where that class can't be loaded only
        // logs the error and leaves the "wm_shop_footer" key without a renderer.
        try {
            // Loaded by reflection
            Class spdLMagexCardCls = Class.forName("me.ele.shopdetailv2.lmagex.SpdCartLmagexCard");
            appConfig.registerRenderer("wm_shop_footer", spdLMagexCardCls);
        } catch (Throwable throwable) {
            log(throwable);
        }

        try {
            appConfig.registerRenderer("mistp_component", MistPageCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        //订单详情MapCard
        try {
            appConfig.registerRenderer("wm_lmagex_order_detail_map", WMMapCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        try {
            appConfig.registerRenderer("eleme_universal_order_map", WMMapCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        try {
            appConfig.registerRenderer("wm_basket_placeholder", CartPlaceholderCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        try {
            appConfig.registerRenderer("navigation-blank", NavigationBlankCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        LMagexTrace.logEvent("WeexCard.init");
        try {
            // WeexCard.register runs first. If it throws, the "weex" renderer is not registered
            // either, and the failure is logged.
            WeexCard.register();
            appConfig.registerRenderer("weex", WeexCard.class);
        } catch (Throwable throwable) {
            log(throwable);
        } finally {
            LMagexTrace.flushNow();
        }
    }

    /**
     * Maps page names to page callback classes. Module helpers run first, then the individual
     * retail, takeout, order and channel pages. Every registration except the home page entry is
     * wrapped in its own try/catch.
     */
    private static void registerBizLifecycle(LMagexConfig initConfig) {
        try {
            HomePageMagexHelper.registerBizLifecycle(initConfig);
        } catch (Throwable throwable) {
            log(throwable);
        }

        try {
            WMLMagexConfig.registerBizLifecycle(initConfig);
        } catch (Throwable throwable) {
            log(throwable);
        }

        try {
            ChannelMagexRegistry.registerChannelTemplates(initConfig);
        } catch (Throwable throwable) {
            log(throwable);
        }

        /*
         * 自营lifecycle 注册
         */
        try {
            initConfig.registerComponent("ELEME_RETAIL_FLOWER_WHOLE", EMagexFlowerLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            initConfig.registerComponent("ELEME_RETAIL_FRUITS_WHOLE", EMagexFruitsLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            initConfig.registerComponent("ELEME_RETAIL_VEGETABLE_WHOLE", EMagexVegetableLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        try {
            initConfig.registerComponent("ELEME_RETAIL_AREA_WHOLE", EMagexAreaLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            initConfig.registerComponent("ELEME_RETAIL_BRAND_WHOLE", EMagexBrandLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            initConfig.registerComponent("ELEME_RETAIL_WELFARE_WHOLE", EMagexMineLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            initConfig.registerComponent("ELEME_RETAIL_SUPERMARKET_WHOLE", EMagexMarketLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            initConfig.registerComponent("ELEME_RETAIL_MEDICINE_WHOLE", EMagexMedicineLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            initConfig.registerComponent("ELEME_RETAIL_SUPERMARKET_ELDER", EMagexMarketElderLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            initConfig.registerComponent("ELEME_RETAIL_GOODS_CONTAINER", EMagexGoodsContainerLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            initConfig.registerComponent("ELEME_RETAIL_VEGETABLE_WHOLE_ELDER", EMagexVegetableElderLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            // Local takeout pages use the homepage module's lifecycle class.
            initConfig.registerComponent("ELEME_LOCAL_TAKEOUT_PAGE", LocalTakeoutLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            //支付成功页的pageCallback回调类
            initConfig.registerComponent("ELEME_ORDERED_PAGE", OrderSuccessPageCallback.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
        try {
            initConfig.registerComponent("ELEME_WM_CHANNEL_PAGE", ChannelLifeCyclePage.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        try {
            initConfig.registerComponent("ELEME_NEWRETAIL_ORDER_DETAIL", EMagexOrderDetailLifeCycle.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        // Unlike its neighbours, this call has no try/catch. A throw here leaves the two
        // registrations after it undone and propagates out of createInitConfig to its caller. The
        // home page uses the framework's BasePageCallback rather than an app subclass.
        initConfig.registerComponent("ELEME_HOME_PAGE", BasePageCallback.class);

        try {
            initConfig.registerComponent("ELEME_SCENE_LANDING_PAGE", SceneLandingLifeCycle2.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        try {
            initConfig.registerComponent("ELEME_ORDER_DETAIL_LMAGEX", OrderDetailLmagexPage.class);
        } catch (Throwable throwable) {
            log(throwable);
        }

        try {
            initConfig.registerComponent("eleme_universal_order_detail", OrderDetailPage.class);
        } catch (Throwable throwable) {
            log(throwable);
        }
    }

    /**
     * The adapter keeps its own appExited flag. Foreground entry refreshes Mist remote resource
     * info and broadcasts a global "on-enter-foreground" message, and background entry broadcasts
     * "on-enter-background". For example, after onApplicationExit sets the flag, the next
     * onApplicationEnter refreshes resource info and clears it. A first enter with the flag still
     * false skips that refresh.
     */
    private static void registerAppLifecycle() {
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(new BaseApplication.ApplicationLifecycleAdapter() {
            boolean appExited = false;

            @Override
            public void onApplicationBroughtToForeground(Activity activity, long sinceLastBroughtToBackground) {
                super.onApplicationBroughtToForeground(activity, sinceLastBroughtToBackground);

                // The refresh happens before the global message is dispatched, so pages notified
                // of the foreground transition can read the updated resource info.
                MistPageResController.getInstance().refreshRemoteResInfos();

                LMagexInitializer.getServiceManager().dispatch(Message2.createGlobal("on-enter-foreground"));
            }

            @Override
            public void onApplicationBroughtToBackground(Activity activity) {
                super.onApplicationBroughtToBackground(activity);
                LMagexInitializer.getServiceManager().dispatch(Message2.createGlobal("on-enter-background"));
            }

            @Override
            public void onApplicationEnter(Activity activity, Bundle savedInstanceState) {
                super.onApplicationEnter(activity, savedInstanceState);
                // The flag is cleared after the check, so each exit causes at most one refresh on
                // the next enter.
                if (appExited) {
                    MistPageResController.getInstance().refreshRemoteResInfos();
                }

                appExited = false;
            }

            @Override
            public void onApplicationExit() {
                super.onApplicationExit();
                appExited = true;
            }
        });
    }


    /**
     * Forwards to the two-argument overload, using the local constant as the message.
     */
    private static void log(Throwable throwable) {
        final String TAG = "";
        log(TAG, throwable);
    }

    private static void log(String string) {
        // The cast selects the (String, Throwable) overload and passes a null throwable, so only
        // the message is reported.
        log(string, (Throwable) null);
    }

    /**
     * Every log path ends here. It sends the message and throwable both to LogReporter and to
     * Logcat at error level under "LMagex.LOG".
     */
    private static void log(final String string, Throwable throwable) {
        final String TAG = "";
        LogReporter.logError(TAG, "LMagex.LOG", string, throwable);
        Log.e("LMagex.LOG", string, throwable);
    }


    /**
     * Same as the three-argument form with isRenderCompleteWithoutBind set to false.
     */
    public static PageRequest renderPage(@NonNull String pageUrl, @NonNull Map<String, Object> items) {
        return renderPage(pageUrl, items, false);
    }

    /**
     * Makes sure setup has run, then builds the page request through
     * LMagexInitializer.createPageRequest with the template, display data and bind flag.
     */
    public static PageRequest renderPage(@NonNull String tpl, @NonNull Map<String, Object> displayItem, boolean isRenderCompleteWithoutBind) {
        initEleme(BaseApplication.get());
        return LMagexInitializer.createPageRequest(tpl, displayItem, isRenderCompleteWithoutBind);
    }


    /**
     * Makes sure setup has run, then opens the page, passing through the refresh and jumpToPage
     * flags.
     */
    public static void loadPage(String deliveryInfo, Map<String, Object> params, boolean refresh, boolean jumpToPage) {
        initEleme(BaseApplication.get());
        LMagexInitializer.openPageWithFlags(deliveryInfo, params, refresh, jumpToPage);
    }

    /**
     * Loads the page without jumping to it.
     *
     * @param deliveryInfo schema
     * @param params       schema params
     * @param needPre      passed on as the refresh flag
     */
    public static void loadPage(String deliveryInfo, Map<String, Object> params, boolean needPre) {
        loadPage(deliveryInfo, params, needPre, false);
    }

    /**
     * See {@link #loadPage(String, Map, boolean)}
     *
     * @param deliveryInfo
     * @param params
     */
    public static void loadPage(String deliveryInfo, Map<String, Object> params) {
        // Ends up calling loadPage(deliveryInfo, params, false, false), so it neither refreshes
        // nor jumps.
        loadPage(deliveryInfo, params, false);
    }

    /**
     * Makes sure setup has run, then requests a card refresh, passing the callback event name,
     * dependency id, parent block item and preCard flag to requestRefreshCard unchanged.
     */
    public static void loadPageWithParent(String deliveryInfo, Map<String, Object> params, final String callback, String depId, final JSONObject parentBlockItem, boolean preCard) {
        initEleme(BaseApplication.get());
        LMagexInitializer.requestRefreshCard(deliveryInfo, params, callback, depId, parentBlockItem, preCard);
    }


    public static void loadPageWithParent(String deliveryInfo, Map<String, Object> params, final String callback, String depId, final JSONObject parentBlockItem) {
        // Same as the six-argument form with preCard set to false.
        loadPageWithParent(deliveryInfo, params, callback, depId, parentBlockItem, false);
    }

    /**
     * Makes sure setup has run, then wraps the schema and jump parameters in a new PageRequest for
     * PreSignManager.
     */
    public static void preSign(String schema, Map<String, Object> jumpParams) {
        initEleme(BaseApplication.get());
        PreSignManager.preSign(new PageRequest(schema, jumpParams));
    }

    /**
     * Builds a partial refresh request aimed at a single named card. Auto scrolling is turned off,
     * and the callback becomes the refresh item's event name together with the parent block item.
     * The request is then passed to PreSignManager, after setup has been made sure of.
     */
    public static void preSignRefreshCard(String schema, Map<String, Object> jumpParams, String callback, String cardName, JSONObject parentBlockItem) {
        initEleme(BaseApplication.get());
        PageRequest tmp = new PageRequest(schema, jumpParams);
        tmp.setPartialRefresh(true);
        RefreshItem item = RefreshItem.createRefreshCard(cardName);
        item.setForbidAutoScroll(true);
        item.setEventName(callback).setParentBlockItem(parentBlockItem);
        // The refresh item becomes the request layout, so the pre-signed request covers only that
        // card.
        tmp.setLayout(item);
        PreSignManager.preSign(tmp);
    }

    /**
     * The stub is registered by class name string, not by class object, under the "gnb-more" addon
     * node name. initEleme calls it after initLMagex.
     */
    public static void registerAddonNodeStubs() {
        MistCore.registerAddonNodeStub("gnb-more", GNBMoreAddonStub.class.getName());
    }

    public static void initMistRemoteSwitch() {
        // Remote switches of Mist itself

        if (MistCore.getInstance().getConfig() != null) {
            // The same default EConfigSwitchProvider instance backs the Mist config,
            // RemoteConfigSwitch and the update listener, so all three read the same switch
            // values.
            MistCore.getInstance().getConfig().setRemoteSwitchProvider(EConfigSwitchProvider.DEFAULT_INSTANCE);
            RemoteConfigSwitch.init(EConfigSwitchProvider.DEFAULT_INSTANCE);

            // Listens on two config namespaces. On each update, only the namespace that changed is
            // re-read by RemoteConfigSwitch and by ResManager.Mist3Config.
            EConfig.instance().registerListener(new String[]{"android_ele_mist", "android_mist_core_render"}, new EConfigListener() {
                @Override
                public void onConfigUpdate(String namespace, Map<String, String> configMap) {
                    RemoteConfigSwitch.update(namespace, EConfigSwitchProvider.DEFAULT_INSTANCE);

                    ResManager.Mist3Config.updateConfig(namespace);
                }
            }, true);
        } else {
            // With no Mist config, nothing is wired up: no provider, no switch init and no
            // listener. The failure is only reported.
            LogReporter.logError("EMagex", "EMagex", "initMistRemoteSwitch fail. config is null!!!", null);
        }
    }

    public static void warmUp(boolean jumpToPage) {
        // no-op
    }

    public static boolean isSupported() {
        return false;
    }
}
