/*
 * Sets up the LMagex page engine for the app. createInitConfig builds an LMagexConfig loaded with
 * the app's adapters, then registers card renderers, page lifecycle handlers and JS and bridge
 * APIs against it. initEleme is the guarded one-shot path: it tags views, records the device level
 * and passes the config cached by getInitConfig to LMagexManager.init. init instead builds a fresh
 * config under a caller-given source, merges caller renderers into it and hands it to
 * LMagexManager.initCore. Each registration failure is caught on its own and logged through
 * reportError, so one broken card, handler or API does not stop the rest.
 */
package me.ele.android.emagex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Trace;
import android.util.Log;
import android.view.View;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.Configuration;
import com.taobao.monitor.impl.data.ViewUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.android.emagex.adapter.EmagexRenderer;
import me.ele.android.emagex.adapter.WarlockCacheAdapter;
import me.ele.android.emagex.adapter.DownloadAdapter;
import me.ele.android.emagex.adapter.MtopEnvironmentProvider;
import me.ele.android.emagex.adapter.CpuUsageProvider;
import me.ele.android.emagex.adapter.ImageLoaderAdapter;
import com.ralrolia.android.traceless.adapter.lmagex.LTrackerLesserAdapter;
import me.ele.android.emagex.adapter.LocationBridge;
import me.ele.android.emagex.adapter.LogBridge;
import me.ele.android.emagex.adapter.LoginBridge;
import me.ele.android.emagex.adapter.MonitorAdapter;
import me.ele.android.emagex.adapter.MtopAdapter;
import me.ele.android.emagex.adapter.PopupAdapter;
import me.ele.android.emagex.adapter.RemoteConfigAdapter;
import me.ele.android.emagex.adapter.ToastAdapter;
import me.ele.android.emagex.adapter.TrackAdapter2;
import me.ele.android.emagex.action.CdpFeedbackAction;
import me.ele.android.emagex.action.SendPizzaAction;
import me.ele.android.emagex.mist.EMagexMistItemController;
import me.ele.android.lmagex.LMagexConfig;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.ViewCallback;
import me.ele.android.lmagex.lifecycle2.PageLifecycleAdapter;
import me.ele.android.lmagex.lifecycle2.PageLifecycleCallback;
import me.ele.android.lmagex.model.PerformanceMonitor;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.res.ResInitialize;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.base.AppState;
import me.ele.base.utils.AppUtils2;
import me.ele.log.LogFacade;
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
import me.ele.newretail.mist.action.InsertCardRequestBuilder;
import me.ele.warlock.o2olifecircle.emagex.EMagexPersonZoneLifeCycle;
import me.ele.warlock.o2olifecircle.emagex.EmagexNearbyLifecycle;
import me.ele.warlock.o2olifecircle.video.magex.EmagexVideoDetailLifecycle;

/**
 * 初始化逻辑
 */
public class EMagexInitializer {

    private static final String SP_NAME = "sp_emagex";
    private static final String KEY_SHOW_DEV_CARD = "is_show_dev_card";
    private static SharedPreferences prefs;

    /**
     * Config built once by getInitConfig and returned to every later caller, so changes made by
     * one caller, such as setCache in initEleme, are seen by all.
     */
    private static LMagexConfig config;

    static {
        // Runs once, when the class is first initialised.
        ReportUtil.addClassCallTime(-1624753721);
    }

    /**
     * Done flag for initEleme and also the monitor it synchronises on, so the check and the later
     * set happen under one lock.
     */
    private static final AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * getInitConfig builds a new config only while this reads zero.
     */
    private static final AtomicInteger initCount = new AtomicInteger(0);

    /**
     * @param context 上下文
     * @param source  业务来源
     * @param subInfo source 细分扩展信息
     * @param renderers 内置的 card renderer 映射
     * @param lifecycles 生命周期
     */
    public static void init(Context context, String source, String subInfo, Map<String, Class<? extends CardRender>> renderers, Map<String, Class<? extends PageLifecycleCallback>> lifecycles) {
        // Each method here starts the same way: when $ipChange is set and supports the method's
        // key, the arguments are forwarded to it and the body below is skipped.
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51609")) {
            $ipChange.ipc$dispatch("51609", new Object[]{context, source, subInfo, renderers, lifecycles});
            return;
        }
        // Times the phases inside createInitConfig; scheduleLog runs only after initCore returns,
        // so an exception from createInitConfig or initCore reaches the caller and nothing is
        // scheduled.
        PerformanceMonitor monitor = new PerformanceMonitor("Init EMagex");
        // Builds a new config on every call rather than reusing the one cached for initEleme, and
        // neither touches nor checks the inited flag.
        LMagexConfig initConfig = createInitConfig(context, source, subInfo, monitor);
        if (renderers != null) {
            // Caller entries go in after the built-in cards registered in createInitConfig; with
            // Map.putAll, a key already in the returned map, for example "sort_filter", is
            // replaced by the caller's class.
            initConfig.getRenderers().putAll(renderers);
        }
        LMagexManager.initCore(initConfig);
        monitor.scheduleLog();
    }

    public static void initEleme(Context context) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51627")) {
            $ipChange.ipc$dispatch("51627", new Object[]{context});
            return;
        }
        // Concurrent callers run one at a time; whichever enters second sees inited already true
        // and returns without building anything.
        synchronized (inited) {

            if (inited.get()) {
                logInfo("InitEleme is inited, return");
                return;
            }
            logInfo("Begin InitEleme");

            // The section is closed by the endSection after the catch, so it is closed whether or
            // not initialisation threw.
            Trace.beginSection("InitEMagex");
            try {
                // 性能监控
                PerformanceMonitor monitor = new PerformanceMonitor("Init EMagex");

                // Runs before LMagexManager.init, so fallbackValue already holds the device level
                // when the manager starts.
                reportDeviceLevel(monitor);

                // Replaces any global callback already set; each non-null view handed to it gets
                // the APM tag value "x-apm-no".
                LMagexManager.globalCallback = new ViewCallback() {
                    @Override
                    public void onView(View view) {
                        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51558")) {
                            $ipChange.ipc$dispatch("51558", new Object[]{this, view});
                            return;
                        }

                        if (view != null) {
                            view.setTag(ViewUtils.TAG_APM, "x-apm-no");
                        }
                    }
                };

                // eleme 初始化
                LMagexConfig initConfig = getInitConfig(context, monitor);
                initConfig.setCache(true);
                LMagexManager.init(initConfig);

                // Sets the downloader connection class only when none is set, so a class
                // configured earlier is kept.
                if (Configuration.dlConnectionClazz == null) {
                    Configuration.dlConnectionClazz = me.ele.component.mist.template.download.NetworkConnection.class;
                }
                monitor.scheduleLog();
                logInfo("Finish InitEleme, initConfig = " + initConfig);
            } catch (Throwable e) {
                // Errors are logged and not rethrown, so callers of initEleme never see an
                // exception from this block.
                reportError(e);
            }

            // Set even after an error was caught, so a failed attempt is not retried by a later
            // call.
            inited.set(true);
            Trace.endSection();

        }
    }

    /**
     * Public entry to the cached config, also used by initEleme while it holds the inited lock;
     * this method takes no lock itself.
     */
    public static LMagexConfig getInitConfig(Context context, PerformanceMonitor monitor) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51576")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("51576", new Object[]{context, monitor});
        }
        // With initCount at zero, the first call builds the config with source "eleme" and no
        // subInfo and stores it; any later call returns the stored object, so the monitor passed
        // then times nothing.
        if (initCount.get() == 0 && config == null) {
            config = createInitConfig(context, "eleme", null, monitor);
            return config;
        } else {
            return config;
        }
    }

    /**
     * Shared by init and initEleme; source is passed on to LMagexConfig.create, and the order is
     * adapters, then cards, then lifecycles, then APIs, each step timed on the monitor and wrapped
     * in its own trace section.
     */
    private static LMagexConfig createInitConfig(Context context, String source, String subInfo, PerformanceMonitor monitor) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51588")) {
            return (LMagexConfig) $ipChange.ipc$dispatch("51588", new Object[]{context, source, subInfo, monitor});
        }
        Trace.beginSection("createInitConfig");
        monitor.start("Init SP_MAGEX");
        monitor.end("Init SP_MAGEX");

        monitor.start("Init Config");

        Trace.beginSection("newInitConfig");
        // Version name comes from AppUtils2, and debug mode is copied from AppState.isDebugMode
        // when the config is built, so later changes to that flag do not reach this config.
        LMagexConfig initConfig = LMagexConfig.create(context, source, AppUtils2.getVersionName(context))
                .setDebugMode(AppState.isDebugMode);

        initConfig.setMistItemControllerClass(EMagexMistItemController.class);
        initConfig.setCache(true);

        // Every adapter gets its own trace section, so a slow constructor shows up under its own
        // name in a system trace.
        Trace.beginSection("setLocationAdapter");
        initConfig.setLocationAdapter(new LocationBridge());
        Trace.endSection();
        Trace.beginSection("setLoggerAdapter");
        initConfig.setLoggerAdapter(new LogBridge());
        Trace.endSection();
        Trace.beginSection("setMtopAdapter");
        initConfig.setMtopAdapter(new MtopAdapter());
        Trace.endSection();
        Trace.beginSection("setEnvAdapter");
        initConfig.setEnvAdapter(new MtopEnvironmentProvider());
        Trace.endSection();
        Trace.beginSection("setDownloadAdapter");
        initConfig.setDownloadAdapter(new DownloadAdapter());
        Trace.endSection();
        Trace.beginSection("setImageLoadAdapter");
        initConfig.setImageLoadAdapter(new ImageLoaderAdapter());
        Trace.endSection();
        Trace.beginSection("setMonitorAdapter");
        initConfig.setMonitorAdapter(new MonitorAdapter());
        Trace.endSection();
        Trace.beginSection("setRouteAdapter");
        initConfig.setRouteAdapter(new ToastAdapter());
        Trace.endSection();
        Trace.beginSection("setCommonUIAdapter");
        initConfig.setCommonUIAdapter(new EmagexRenderer());
        Trace.endSection();
        Trace.beginSection("setCacheAdapter");
        initConfig.setCacheAdapter(new WarlockCacheAdapter());
        Trace.endSection();
        Trace.beginSection("setLoginInfoAdapter");
        initConfig.setLoginInfoAdapter(new LoginBridge());
        Trace.endSection();
        Trace.beginSection("setTrackerAdapter");
        initConfig.setTrackerAdapter(new TrackAdapter2());
        Trace.endSection();
        Trace.beginSection("setLTrackerLesserAdapter");
        initConfig.setLTrackerLesserAdapter(new LTrackerLesserAdapter());
        Trace.endSection();
        Trace.beginSection("setRemoteConfigAdapter");
        initConfig.setRemoteConfigAdapter(new RemoteConfigAdapter());
        Trace.endSection();
        Trace.beginSection("setHardwareAdapter");
        initConfig.setHardwareAdapter(new CpuUsageProvider());
        Trace.endSection();
        Trace.beginSection("setPopupAdapter");
        initConfig.setPopupAdapter(new PopupAdapter());
        Trace.endSection();

        monitor.end("Init Config");
        // Closes "newInitConfig"; the outer "createInitConfig" section stays open until the last
        // endSection below.
        Trace.endSection();

        Trace.beginSection("registBizCards");
        monitor.start("registBizCards");
        registerCards(initConfig);
        monitor.end("registBizCards");
        Trace.endSection();

        Trace.beginSection("registBizLifecycle");
        monitor.start("registBizLifecycle");

        // A failure in the final ELEME_HOME_PAGE registration is not caught inside
        // registerLifecycles, so it leaves this method; initEleme catches it, init does not.
        registerLifecycles(initConfig);
        monitor.end("registBizLifecycle");
        Trace.endSection();

        Trace.beginSection("registAPIs");
        monitor.start("registAPIs");
        // Takes no config: APIs go into the registries reached through LMagexInitializer and
        // LMagexManager, so every createInitConfig call, from init or initEleme, registers them
        // again.
        registerApis();
        monitor.end("registAPIs");

        Trace.endSection();
        // Closes "createInitConfig", balancing the first beginSection in this method.
        Trace.endSection();

        return initConfig;
    }

    /**
     * 上报机型档位检测结果
     */
    private static void reportDeviceLevel(PerformanceMonitor monitor) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51615")) {
            $ipChange.ipc$dispatch("51615", new Object[]{monitor});
            return;
        }
        Trace.beginSection("monitorType");
        try {
            // Maps the hardware level to a label: 0 gives "HIGH", 1 "MEDIUM", 2 "LOW", and any
            // other value, such as -1, gives "UNKNOW".
            int deviceLevel = AliHardware.getDeviceLevel();
            String level = "";
            switch (deviceLevel) {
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
                    level = "UNKNOW";
            }
            LMagexLogger.debug("initDeviceLevel", "level is " + level);
            // Only reached when getDeviceLevel returns; if it throws, fallbackValue keeps its old
            // value and only the stack trace is printed.
            LMagexManager.fallbackValue = level;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // In finally so the "monitorType" section closes on both the normal and the error
            // path, keeping trace sections balanced for the caller.
            Trace.endSection();
        }
    }

    /**
     * Calls ResInitialize.syncDatabase; neither init nor initEleme calls this, so callers must
     * invoke it themselves.
     */
    public static void initResources() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51649")) {
            $ipChange.ipc$dispatch("51649", new Object[0]);
            return;
        }
        ResInitialize.syncDatabase();
    }

    private static void registerApis() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51688")) {
            $ipChange.ipc$dispatch("51688", new Object[0]);
            return;
        }
        // Each registration has its own try block, so a failure in one API, including an Error
        // such as NoClassDefFoundError, still lets the next ones register.
        try {
            LMagexInitializer.getJsApiRegistry().register(new SendPizzaAction());
        } catch (Throwable e) {
            reportError(e);
        }
        try {
            LMagexInitializer.getJsApiRegistry().register(new CdpFeedbackAction());
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            // Goes to the bridge registry on LMagexManager, not to the JS API registry used by the
            // two actions above.
            LMagexManager.getBridgeRegistry().register(new InsertCardRequestBuilder());
        } catch (Throwable e) {
            reportError(e);
        }

    }

    /**
     * Binds card type keys to native renderer classes on the given config; a key registered here
     * can later be overwritten by renderers passed to init.
     */
    private static void registerCards(LMagexConfig initConfig) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51711")) {
            $ipChange.ipc$dispatch("51711", new Object[]{initConfig});
            return;
        }
        // 新零售的 card
        try {
            // Catching Throwable also covers a renderer class that fails to load, so only that
            // card is skipped and logged.
            initConfig.registerRenderer("retail_channel_filter", RetailSortFilterCard.class);
        } catch (Throwable e) {
            reportError(e);
        }
        try {
            initConfig.registerRenderer("retail_shoplist_empty", RetailEmptyCard.class);
        } catch (Throwable e) {
            reportError(e);
        }

        // 首页卡片
        try {
            initConfig.registerRenderer("ShopListFilter", me.ele.homepage.emagex.card.ShoplistFilterCard.ShopListFilterCard.class);
        } catch (Throwable e) {
            reportError(e);
        }
        try {
            initConfig.registerRenderer("HomeSceneShopAnonymous", me.ele.homepage.emagex.AnonymousCardCell.class);
        } catch (Throwable e) {
            reportError(e);
        }
        try {
            initConfig.registerRenderer("sort_filter", me.ele.homepage.emagex.card.OneLineFilter.HomeFastFilterCard.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerRenderer("wm_channel_filter_bar", me.ele.foodchannel.emagex.FilterBarCard.class);
        } catch (Throwable e) {
            reportError(e);
        }
        try {
            initConfig.registerRenderer("wm_channel_just_watch_button", me.ele.foodchannel.emagex.JustWatchedCard.class);
        } catch (Throwable e) {
            reportError(e);
        }
        try {
            initConfig.registerRenderer("retail_t3_order_detail_map", RetailMapCard.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerRenderer("retail_t3_order_detail_service_bar_na", me.ele.newretail.order.emagex.RetailPhoneProtectCard.class);
        } catch (Throwable e) {
            reportError(e);
        }

    }

    /**
     * Binds page keys to lifecycle handler classes on the config; each call sits in its own try
     * block except the final ELEME_HOME_PAGE registration.
     */
    private static void registerLifecycles(LMagexConfig initConfig) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51757")) {
            $ipChange.ipc$dispatch("51757", new Object[]{initConfig});
            return;
        }
        try {
            // As in registerCards, a handler class that cannot be loaded is logged and skipped
            // without stopping the registrations after it.
            initConfig.registerHandler("ELEME_RETAIL_FLOWER_WHOLE", EMagexFlowerLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerHandler("ELEME_RETAIL_FRUITS_WHOLE", EMagexFruitsLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerHandler("ELEME_RETAIL_VEGETABLE_WHOLE", EMagexVegetableLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerHandler("ELEME_RETAIL_AREA_WHOLE", EMagexAreaLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerHandler("ELEME_RETAIL_BRAND_WHOLE", EMagexBrandLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerHandler("ELEME_RETAIL_WELFARE_WHOLE", EMagexMineLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerHandler("ELEME_RETAIL_SUPERMARKET_WHOLE", EMagexMarketLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerHandler("ELEME_RETAIL_MEDICINE_WHOLE", EMagexMedicineLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerHandler("ELEME_RETAIL_SUPERMARKET_ELDER", EMagexMarketElderLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerHandler("ELEME_RETAIL_GOODS_CONTAINER", EMagexGoodsContainerLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerHandler("ELEME_DELICIOUS_TAB", EmagexNearbyLifecycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerHandler("ELEME_DELICIOUS_videoDetail", EmagexVideoDetailLifecycle.class);
        } catch (Throwable e) {
            reportError(e);
        }
        try {
            initConfig.registerHandler("ELEME_DELICIOUS_PERSONINFO_PAGE", EMagexPersonZoneLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }
        try {
            initConfig.registerHandler("ELEME_RETAIL_VEGETABLE_WHOLE_ELDER", EMagexVegetableElderLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }
        try {
            initConfig.registerHandler("ELEME_LOCAL_TAKEOUT_PAGE", me.ele.homepage.emagex.cart.LocalTakeoutCartLifecycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        // 成功页卡片
        try {
            initConfig.registerHandler("ELEME_ORDERED_PAGE", me.ele.paysuccesspage.PaySuccessPageHandler.class);
        } catch (Throwable e) {
            reportError(e);
        }

        // 食品频道
        try {
            initConfig.registerHandler("ELEME_WM_CHANNEL_PAGE", me.ele.foodchannel.emagex.FoodChannelLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        try {
            initConfig.registerHandler("ELEME_NEWRETAIL_ORDER_DETAIL", EMagexOrderDetailLifeCycle.class);
        } catch (Throwable e) {
            reportError(e);
        }

        // Uses the generic PageLifecycleAdapter for the home page, registered last and outside any
        // try block.
        initConfig.registerHandler("ELEME_HOME_PAGE", PageLifecycleAdapter.class);
    }

    /**
     * Logs the throwable with an empty message through logError.
     */
    private static void reportError(Throwable e) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51664")) {
            $ipChange.ipc$dispatch("51664", new Object[]{e});
            return;
        }
        logError("", e);
    }

    /**
     * Info messages go through logError with no throwable, so they land in Logcat at error level
     * under "LMagex.LOG".
     */
    private static void logInfo(String info) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51682")) {
            $ipChange.ipc$dispatch("51682", new Object[]{info});
            return;
        }
        logError(info, null);
    }

    private static void logError(String info, Throwable e) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51687")) {
            $ipChange.ipc$dispatch("51687", new Object[]{info, e});
            return;
        }
        // Each message is written twice: to LogFacade and to Logcat, both under the tag
        // "LMagex.LOG".
        LogFacade.logError("", "LMagex.LOG", info, e);
        Log.e("LMagex.LOG", info, e);
    }

    public static void setDebugMode(boolean debugMode) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51570")) {
            $ipChange.ipc$dispatch("51570", new Object[]{Boolean.valueOf(debugMode)});
            return;
        }
    }

    public static boolean isDebugMode() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "51603")) {
            return (Boolean) $ipChange.ipc$dispatch("51603", new Object[0]);
        }
        return false;
    }

    /**
     * Static and transient; while null, every method runs its own body, and once set, any method
     * whose key it supports hands its call to it instead.
     */
    private static transient IpChange $ipChange;
}
