/*
 * Sets up launch and page performance monitoring during app start-up through bridge callbacks, and
 * most steps are guarded by their own static flag so they run at most once per process. initCore
 * configures the send service, registers page whitelists and full-trace page tracing, then starts
 * the APM initializer. initSecondPart adds launch callbacks, page visibility thresholds and
 * optional performance listeners. initLaunchBizData gathers launch-strategy switches and any times
 * stored through recordLaunchTime into string parameters, publishes them at once and later copies
 * them into analytics global properties. The instance comes from getInstance, while flags and
 * records are static and shared.
 */
package me.ele.altriax.tasks;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.ha.datahub.DataHub;
import com.alibaba.motu.tbrest.SendService;
import com.taobao.android.launcher.DAGAsyncExecutors;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.install.AltriaXInstall;
import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.ut.mini.UTAnalytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.diagnostics.PerformanceGateManager;
import me.ele.altriax.launcher.biz.bridge.callback.ApmBridge;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.SwitchConfig2;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.listener.PagePerformanceListener;
import me.ele.altriax.listener.WeexPerformanceListener;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.altriax.strategy.intercept.LandingLinkMatcher;
import me.ele.apm.ApmInitializer;
import me.ele.apm.DataClassifier;
import me.ele.apm.launch.AppLaunchDurationCallback;
import me.ele.apm.launch.LaunchProcedureCallback;
import me.ele.apm.launch.LaunchVisibleCallback;
import me.ele.apm.listener.PageListeners;
import me.ele.apm.trace.PageTracer;
import me.ele.application.SettingManager;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.application.ui.Launcher.LauncherApmHelper;
import me.ele.base.ActivityTracker;
import me.ele.base.AppConfig3;
import me.ele.base.BaseApplication;
import me.ele.base.looper.LooperHandler;
import me.ele.base.config.Settings2;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.AppUtils2;
import me.ele.device.BuildFlags;
import me.ele.device.LauncherConfig;
import me.ele.startup.MonitorRegistrar;

import org.json.JSONArray;

public class ApmDelegate2 extends AggregationTracer implements ApmBridge {
    private final static String TAG = "APMDelegateX";

    /**
     * Shared instance handed out by both getInstance overloads; it is created on the first call
     * and then kept for the process.
     */
    private static ApmDelegate2 instance;

    /**
     * Each flag below is flipped by compareAndSet at the start of its step, so only the first
     * caller runs that step, even when calls race across threads, and later calls do nothing.
     */
    private static final AtomicBoolean coreInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean activityProxyInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean launchBizDataInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean thresholdsInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean secondPartInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean sendServiceInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean fullTraceInitialized = new AtomicBoolean(false);

    /**
     * String forms of true and false used for every boolean parameter published in
     * initLaunchBizData.
     */
    private static final String TRUE_STRING = Boolean.TRUE.toString();
    private static final String FALSE_STRING = Boolean.FALSE.toString();

    /**
     * Launch timings collected by recordLaunchTime; they are copied into the published parameters
     * only when initLaunchBizData first runs, so entries added afterwards are never published.
     */
    private static final Map<String, Long> launchTimeRecords = new HashMap<>();

    /**
     * Elapsed-realtime timestamp taken just before ApmInitializer.initialize when the launch-check
     * build flag is on; it stays 0 otherwise, and also until initCore has run.
     */
    public static long startElapsedRealtime = 0;

    /**
     * Drops an empty or null key, a null value and any value of 0 or below; for example ("x", 0L)
     * is ignored, while ("x", 120L) is stored and replaces an earlier value under "x".
     */
    public static void recordLaunchTime(@Nullable String key, @Nullable Long value) {
        if (!TextUtils.isEmpty(key) && value != null && value > 0) {
            launchTimeRecords.put(key, value);
        }
    }

    public ApmDelegate2(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Builds the instance on the first call; later calls return it unchanged and ignore the
     * context passed in.
     */
    public static ApmDelegate2 getInstance(@NonNull ApplicationContext context) {
        if (null == instance) {
            instance = new ApmDelegate2(context);
        }
        return instance;
    }

    /**
     * Casts the application to ApplicationContext; if the cast fails the exception is swallowed,
     * so the result is the existing instance, or null when none was made yet.
     */
    public static ApmDelegate2 getInstance(@NonNull Application application) {
        try {
            if (null == instance) {
                instance = new ApmDelegate2((ApplicationContext) application);
            }
        } catch (Exception ex){

        }
        return instance;
    }

    @Override
    public void initCore() {
        // Only the first call sets up the send service, full tracing and the APM initializer; the
        // log line is written only after that setup returns.
        if (coreInitialized.compareAndSet(false, true)) {
            initSendService();
            AltriaXLaunchTime.v("init APM success");
        }
    }

    @Override
    public void initActivityProxy() {
        if (activityProxyInitialized.compareAndSet(false, true)) {
            APMLauncher.initActivityManagerProxy(context);
        }
    }

    @Override
    public void initLaunchBizData() {
        if (launchBizDataInitialized.compareAndSet(false, true)) {
            TLog.loge("Launcher", TAG, " initAPMLaunchBizData <<<");
            // Every value is a string, and booleans become "true" or "false".
            Map<String, String> createParams = new HashMap<>();
            createParams.put("ApmGlobal", Settings2.Config.isPreloadEnabled() ? TRUE_STRING : FALSE_STRING);
            createParams.put("ApmExternalLink", LaunchStrategy.externalLinkEnabled ? TRUE_STRING : FALSE_STRING);
            // The three URL fields hold empty strings when the external link is disabled, so their
            // keys are present in every publish.
            createParams.put("ApmExternalLinkUrl", LaunchStrategy.externalLinkEnabled ? LaunchStrategy.externalLinkUrl : "");
            createParams.put("ApmRealUrl", LaunchStrategy.externalLinkEnabled ? LaunchStrategy.realUrl : "");
            createParams.put("ApmRealUrlHost", LaunchStrategy.externalLinkEnabled ? LaunchStrategy.realUrlHost : "");
            createParams.put("ApmExternalLinkH5", String.valueOf(LaunchStrategy.externalLinkH5));
            createParams.put("ApmExternalLinkHome", String.valueOf(LaunchStrategy.externalLinkHome));
            SettingManager settingManager = BaseApplication.getInstance(SettingManager.class);
            // A missing SettingManager counts as false instead of failing.
            createParams.put("ApmElderly", settingManager != null && settingManager.isActive() ? TRUE_STRING : FALSE_STRING);
            createParams.put("ApmExtlinkLanding", LandingLinkMatcher.getInstance().isLandingMatched() ? TRUE_STRING : FALSE_STRING);
            createParams.put("ApmMinNextArchSwitch", LauncherConfig.isMinNextArch() ? TRUE_STRING : FALSE_STRING);
            createParams.put("ApmMinNextArch", AltriaXDelegate.useMinNext(context) ? TRUE_STRING : FALSE_STRING);
            createParams.put("ApmVerifyClassMute", LauncherConfig.isVerifyClassMute() ? TRUE_STRING : FALSE_STRING);
            createParams.put("ApmMinNextHighDeviceInitMtopBeforeRender", SwitchConfig2.isEnabled(LauncherRuntime.application, "isMinNextHighDeviceInitMtopBeforeRender") ? TRUE_STRING : FALSE_STRING);
            // Timings are written after the fixed keys, so a record whose key matches one of them
            // replaces its value; each timing is also fed to RealTimeDataManager as a long.
            if (!launchTimeRecords.isEmpty()) {
                for (Map.Entry<String, Long> entry : launchTimeRecords.entrySet()) {
                    createParams.put(entry.getKey(), String.valueOf(entry.getValue()));
                    RealTimeDataManager.getInstance().addLongValue(entry.getKey(), entry.getValue());
                }
            }
            // Published to DataHub during this call, before the delayed analytics copy below.
            DataHub.getInstance().publish("apm_eleme_launch", createParams);
            // After 2333 ms on the looper handler, the copy is handed to DAGAsyncExecutors, so the
            // global properties are set later, not during this call; the runnable reads this same
            // map, so it must not be changed after this point.
            LooperHandler.getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    DAGAsyncExecutors.execute(new Runnable() {
                        @Override
                        public void run() {
                            for (Map.Entry<String, String> entry : createParams.entrySet()) {
                                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(entry.getKey(), entry.getValue());
                            }
                        }
                    });
                }
            }, 2333);
            TLog.loge("Launcher", TAG, " initAPMLaunchBizData >>>>");
        }
    }


    @Override
    public void initBackgroundTasks() {
        // Not flag-guarded: each call submits another MonitorRegistrar.registerAll task to
        // TaskExecutor2.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                MonitorRegistrar.registerAll();
            }
        });
    }

    @Override
    public void initSecondPart() {
        if (secondPartInitialized.compareAndSet(false, true)) {
            // Runs in this order once per process: the APM second part, then the launch callbacks,
            // constants and page thresholds, then the performance gate and listeners, with the
            // install record last.
            APMLauncher.initAPMSecondPart(context);
            LauncherApmHelper.registerProcedureCallback();
            APMLauncher.addOnLaunchDurationCallback( new AppLaunchDurationCallback());
            APMLauncher.addOnLaunchVisibleCallback(LaunchVisibleCallback.getInstance());
            APMLauncher.addProcedureCallback(LaunchProcedureCallback.getInstance());
            DynamicConstants.needFragment = true;
            // Set to the inverse of the app's fix-window-hook switch, so an enabled switch gives
            // false.
            DynamicConstants.isFixWindowHookError = !AppConfig3.fixWindowHookEnabled;
            configurePageThresholds();
            // The gate is on only for a first install; the page and Weex performance listeners are
            // added only in launch-check builds while the gate is off, for example a launch-check
            // build on a later launch.
            PerformanceGateManager.enabled = GlobalStats.isFirstInstall;
            Log.e("APMDelegateX", "params: " +  BuildFlags.isLaunchCheck() + "  "+ PerformanceGateManager.enabled + "  "+GlobalStats.hasSplash);
            if (BuildFlags.isLaunchCheck() && !PerformanceGateManager.enabled){
                PageListeners.addPageListener(new PagePerformanceListener());
                PageListeners.addWeexPageEndListener(new WeexPerformanceListener());
            }
            AltriaXInstall.setInstall(context);
        }
    }

    /**
     * Called only from initCore, and guarded again by its own flag.
     */
    private void initSendService() {
        if (sendServiceInitialized.compareAndSet(false, true)) {
            AltriaXTrace.beginSection("getSendService");
            SendService sendService = SendService.getInstance();
            // Identity fields of the send service come from AppUtils2 and the context; they are
            // set before any APM initialisation below.
            sendService.appId = AppUtils2.getAppKeyWithPlatform();
            sendService.appKey = AppUtils2.getAppKey();
            sendService.appVersion = AppUtils2.getVersionName(context);
            sendService.userNick = "sampleapp";
            AltriaXTrace.endSection();

            // 编辑白名单
            List<String> hookPageList = new ArrayList<>();
            // Both lists are filled by the branch below and passed to ApmInitializer.initialize;
            // the splash activity is hooked in both branches, while the other entries differ.
            List<String> includePageList = new ArrayList<>();
            // The classifier is enabled, with the launcher activity as its cold-launch target
            // page, before the initializer starts.
            DataClassifier.getInstance().setEnabled(true);
            DataClassifier.getInstance().setColdLaunchTargetPage(LauncherActivity.class.getName());

            // When isDisableFixIssue is true, only the splash page is hooked and five launcher and
            // home pages are included; otherwise three entry activities are hooked and only the
            // home page fragment is included.
            if (LauncherApmHelper.isDisableFixIssue()) {
                hookPageList.add("me.ele.application.ui.splash.SplashActivity");
                includePageList.add("me.ele.application.ui.Launcher.LauncherActivity");
                includePageList.add("me.ele.application.ui.home.HomeFragment");
                includePageList.add("me.ele.homepage.HomePageFragment");
                includePageList.add("me.ele.component.pops2.TransparentAppWebActivity");
                includePageList.add("me.ele.homepage.MainFragment");
            } else {
                hookPageList.add("me.ele.application.ui.splash.SplashActivity");
                hookPageList.add("me.ele.application.ui.Launcher.SchemeRouteActivity");
                hookPageList.add("me.ele.base.agoo.ThirdNotifyClickedActivity");
                includePageList.add("me.ele.homepage.HomePageFragment");
            }

            AltriaXTrace.beginSection("initElemeAPMFullTrace");
            AltriaXLaunchTime.v("InitElemeAPMFullTrace >> ");
            // The full-trace whitelist and activity provider are registered here, before
            // ApmInitializer.initialize is called.
            initFullTrace();
            AltriaXLaunchTime.v("InitElemeAPMFullTrace << ");
            AltriaXTrace.endSection();

            RealTimeDataManager.getInstance().clearPending();

            // Taken immediately before initialize, so in launch-check builds the timestamp marks
            // the APM start.
            if (BuildFlags.isLaunchCheck()) startElapsedRealtime = SystemClock.elapsedRealtime();
            AltriaXTrace.beginSection("ElemeApmInitiator#init");
            AltriaXLaunchTime.v("InitAPM >> ");
            // The last argument turns APM logging on or off according to the build flag.
            ApmInitializer.initialize(context, includePageList, hookPageList, BuildFlags.isApmLog());
            AltriaXLaunchTime.v("InitAPM << ");
            AltriaXTrace.endSection();
        }
    }

    /**
     * Pages enabled for full tracing on every run, before any whitelist saved from remote config
     * is added.
     */
    private static final String[] defaultWhitelistActivities = new String[]{
            "me.ele.newretail.emagex.activity.EMagexFruitsActivity",
            "me.ele.newretail.emagex.activity.EMagexFlowerActivity",
            "me.ele.shopdetailv2.ShopDetailV2Activity",
    };

    private void initFullTrace() {
        // Whitelist entries come from the fixed defaults and from the JSON string saved in default
        // SharedPreferences by an earlier config update. The listener registered below only saves
        // a new string, so an update takes effect at the next process start, when this method runs
        // again.
        if (fullTraceInitialized.compareAndSet(false, true)) {
            for (String name : defaultWhitelistActivities) {
                PageTracer.addEnabledPageName(name);
            }
            String apmConfig = PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getString("fulltrace_v3_ele_apm_whitelist", null);
            // networkflow 中下发的数据
            if (!TextUtils.isEmpty(apmConfig)) {
                // A malformed string gives null, and then only the defaults stay enabled.
                CopyOnWriteArrayList<String> list = parseWhitelist(apmConfig);
                if (null != list) {
                    for (String name : list) {
                        PageTracer.addEnabledPageName(name);
                    }
                }
            }
            PageTracer.handler = LooperHandler.getHandler();

            // 获取当前界面Activity
            PageTracer.setActivityProvider(new PageTracer.ActivityProvider() {
                @Override
                public Activity getActivity() {
                    // Each call reads the tracker's current activity; when there is none, the
                    // activity and both names are returned as null.
                    WeakReference<Activity> reference = new WeakReference<>(ActivityTracker.getInstance().getCurrentActivity());
                    return (reference.get() != null ? (Activity) reference.get() : null);
                }

                @Override
                public String getActivityClassName() {
                    WeakReference<Activity> reference = new WeakReference<>(ActivityTracker.getInstance().getCurrentActivity());
                    return (reference.get() != null ? ((Activity)reference.get()).getClass().getName() : null);
                }

                @Override
                public String getActivitySimpleName() {
                    WeakReference<Activity> reference = new WeakReference<>(ActivityTracker.getInstance().getCurrentActivity());
                    return (reference.get() != null ? ((Activity)reference.get()).getClass().getSimpleName() : null);
                }
            });

            // 监听全链路白名单配置
            try {
                // Listens on the networkflow namespace; any failure while registering is
                // swallowed, so tracing still runs with the whitelist already applied above.
                OrangeConfig.getInstance().registerListener(new String[]{"networkflow"}, new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String namespace, Map<String, String> content) {
                        try {
                            // On any update in the namespace the whitelist key is read again; an
                            // empty or missing value leaves the saved string as it was.
                            String cf = OrangeConfig.getInstance().getConfig("networkflow", "fulltrace_v3_ele_apm_whitelist", null);
                            TLog.logd(TAG, "networkflow", "fulltrace_v3_ele_apm_whitelist: " + cf);
                            if (!TextUtils.isEmpty(cf)) {
                                TLog.logd(TAG, "networkflow", "fulltrace_v3_ele_apm_whitelist: " + cf);
                                PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).edit().putString("fulltrace_v3_ele_apm_whitelist", cf).apply();
                            }
                        } catch (Exception ignore) {
                        }
                    }
                },true);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Expects a JSON array of strings: ["A","","B"] gives [A, B], because empty names are skipped.
     * Any parse error drops the whole list and returns null, and an empty input returns null too.
     */
    @Nullable
    private CopyOnWriteArrayList<String> parseWhitelist(@NonNull String whitelistConfig) {
        if (!TextUtils.isEmpty(whitelistConfig)) {
            try {
                CopyOnWriteArrayList<String> whitelist = new CopyOnWriteArrayList<>();
                JSONArray array = new JSONArray(whitelistConfig);
                for (int i = 0, count = array.length(); i < count; ++i) {
                    String name = array.getString(i);
                    if (!name.isEmpty()) whitelist.add(name);
                }
                return whitelist;
            } catch (Exception ignore) {
            }
        }
        return null;
    }

    /**
     * Sets per-page visible-percent thresholds: 0.4 for seven listed pages and 0.5 for the general
     * settings page.
     */
    private static void configurePageThresholds() {
        PageCalculateThreshold.setPageVisiblePercent(
                "me.ele.booking.ui.redpackage.WMRedpackageListActivityV2",
                0.4f);
        PageCalculateThreshold.setPageVisiblePercent("me.ele.search.SearchActivity", 0.4f);
        PageCalculateThreshold.setPageVisiblePercent("me.ele.order.ui.home.NewOrdersFragment", 0.4f);
        PageCalculateThreshold.setPageVisiblePercent("me.ele.order.ui.home.OrdersFragment", 0.4f);
        PageCalculateThreshold.setPageVisiblePercent("me.ele.order.ui.modify.ModifyOrderInfoActivity", 0.4f);
        PageCalculateThreshold.setPageVisiblePercent("me.ele.alsccarts.v2.CartsFragment", 0.4f);
        PageCalculateThreshold.setPageVisiblePercent("me.ele.application.ui.address.SearchAddressActivity",
                0.4f);
        PageCalculateThreshold.setPageVisiblePercent(
                "me.ele.application.ui.GeneralSettingsActivity",
                0.5f);

    }
}
