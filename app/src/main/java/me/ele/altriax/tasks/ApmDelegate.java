/*
 * Starts the app's APM monitoring through the ApmBridge steps, from a singleton created lazily by
 * getInstance. initApm, initActivityProxy, initLaunchBizData and initSecondPart each run at most
 * once, each guarded by its own static AtomicBoolean; postInitTask has no guard. initApm sets the
 * SendService identity, picks the activity and fragment names that APMHelper.initApm receives, and
 * registers page tracing from built-in names plus a JSON whitelist cached in default
 * SharedPreferences. A remote config listener refreshes that cache for a later run.
 * initLaunchBizData publishes launch flags and any durations stored earlier through
 * recordDuration, then copies them into analytics global properties. Every method except the
 * constructor first offers the call to $ipChange and returns early if it is taken.
 */
package me.ele.altriax.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.ha.datahub.DataHub;
import com.alibaba.motu.tbrest.SendService;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ApmBridge;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.LaunchSwitches;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.launch.PerformanceGateManager;
import me.ele.altriax.listener.PagePerformanceListener;
import me.ele.altriax.listener.WeexPerformanceListener;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.altriax.strategy.scheme.LandingUrlStrategy;
import me.ele.apm.APMHelper;
import me.ele.apm.callback.ElemeCallbacks;
import me.ele.apm.DataClassifier;
import me.ele.apm.launch.AppLaunchFinishCallback;
import me.ele.apm.launch.LaunchProcedureCallback;
import me.ele.apm.launch.LaunchVisibleCallback;
import me.ele.apm.trace.PageSpanTracer;
import me.ele.application.AppSettingManager;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.flags.BuildFlags;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.startup2.AppMonitorRegistrar;

import org.json.JSONArray;

public class ApmDelegate extends TraceHelper implements ApmBridge {

    // hot patch dispatch hook, looked up by name at runtime
    private static transient IpChange $ipChange;

    private static final String TAG = "APMDelegateX";
    private static ApmDelegate instance;

    /**
     * apmInited and the flags after it are each flipped with compareAndSet(false, true) before
     * their step runs. A repeated or concurrent call therefore skips the step. No flag is ever
     * reset, so a step that throws part-way is not retried in this process.
     */
    private static final AtomicBoolean apmInited = new AtomicBoolean(false);
    private static final AtomicBoolean proxyInited = new AtomicBoolean(false);
    private static final AtomicBoolean bizDataInited = new AtomicBoolean(false);
    private static final AtomicBoolean reservedFlag = new AtomicBoolean(false);
    private static final AtomicBoolean secondPartInited = new AtomicBoolean(false);
    private static final AtomicBoolean sendServiceInited = new AtomicBoolean(false);
    private static final AtomicBoolean whitelistInited = new AtomicBoolean(false);

    /**
     * TRUE_STR and FALSE_STR hold "true" and "false". They are the values written for the boolean
     * launch parameters.
     */
    private static final String TRUE_STR = Boolean.TRUE.toString();

    private static final String FALSE_STR = Boolean.FALSE.toString();
    /**
     * recordDuration fills this map, and the async task in initLaunchBizData reads it once.
     * Durations recorded after that read are neither published nor reported.
     */
    private static final Map<String, Long> customDurations = new HashMap<>();

    /**
     * Set in initElemeApm only when BuildFlags.isLaunchCheck() is true; otherwise it stays 0.
     */
    public static long homeTimestamp = 0;

    /**
     * These class names are passed to PageSpanTracer.trackPage in initWhitelist before the names
     * from the cached whitelist.
     */
    private static final String[] fullTraceActivities = {
            "me.ele.newretail.emagex.activity.EMagexFruitsActivity",
            "me.ele.newretail.emagex.activity.EMagexFlowerActivity",
            "me.ele.shopdetailv2.ShopDetailV2Activity",
    };

    /**
     * Stores only a non-empty key with a positive value, and a repeated key overwrites the old
     * one. For example, ("x", 0L) and (null, 5L) are ignored, while ("x", 120L) followed by ("x",
     * 80L) leaves "x" at 80.
     */
    public static void recordDuration(@Nullable String key, @Nullable Long value) {
        if (AndroidInstantRuntime.support($ipChange, "100318")) {
            $ipChange.ipc$dispatch("100318", new Object[]{key, value});
            return;
        }
        if (!TextUtils.isEmpty(key) && value != null && value > 0L) {
            customDurations.put(key, value);
        }
    }

    /**
     * The context goes to TraceHelper and is later read as this.context by the init steps.
     */
    public ApmDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    /**
     * Creates the instance on the first call. Later calls return that same instance and ignore the
     * context they are given.
     */
    public static ApmDelegate getInstance(@NonNull ApplicationContext context) {
        if (AndroidInstantRuntime.support($ipChange, "100323")) {
            return (ApmDelegate) $ipChange.ipc$dispatch("100323", new Object[]{context});
        }
        if (instance == null) {
            instance = new ApmDelegate(context);
        }
        return instance;
    }

    /**
     * Casts the Application to ApplicationContext. If creation throws, the exception is swallowed
     * and the current instance is returned, which may be null.
     */
    public static ApmDelegate getInstance(@NonNull Application app) {
        if (AndroidInstantRuntime.support($ipChange, "100329")) {
            return (ApmDelegate) $ipChange.ipc$dispatch("100329", new Object[]{app});
        }
        try {
            if (instance == null) {
                instance = new ApmDelegate((ApplicationContext) app);
            }
        } catch (Exception ignore) {
        }
        return instance;
    }

    @Override
    public void initApm() {
        if (AndroidInstantRuntime.support($ipChange, "100335")) {
            $ipChange.ipc$dispatch("100335", new Object[]{this});
            return;
        }

        // initElemeApm has its own sendServiceInited guard, so "init APM success" is logged only
        // by the first call that wins this flag.
        if (apmInited.compareAndSet(false, true)) {
            initElemeApm();
            AltriaXLaunchTime.v("init APM success");
        }
    }

    @Override
    public void initActivityProxy() {
        if (AndroidInstantRuntime.support($ipChange, "100341")) {
            $ipChange.ipc$dispatch("100341", new Object[]{this});
            return;
        }

        if (proxyInited.compareAndSet(false, true)) {
            // Installs APMLauncher's activity manager proxy once, using the context held by
            // TraceHelper.
            APMLauncher.initActivityManagerProxy(this.context);
        }
    }

    @Override
    public void initLaunchBizData() {
        if (AndroidInstantRuntime.support($ipChange, "100337")) {
            $ipChange.ipc$dispatch("100337", new Object[]{this});
            return;
        }

        if (bizDataInited.compareAndSet(false, true)) {
            // The parameters are built on DAGAsyncExecutors, so initLaunchBizData returns before
            // anything is published.
            DAGAsyncExecutors.execute(new LaunchRunnable("initAPMLaunchBizData-async") {
                private static transient IpChange $ipChange;

                @Override
                public void execute() {
                    if (AndroidInstantRuntime.support($ipChange, "100741")) {
                        $ipChange.ipc$dispatch("100741", new Object[]{this});
                        return;
                    }

                    TLog.loge("Launcher", TAG, " initAPMLaunchBizData <<<");
                    // Final because the delayed runnable below reads the same map after this task
                    // has finished.
                    final HashMap<String, String> params = new HashMap<>();

                    // global boost switch
                    params.put("ApmGlobal", LaunchConfig.LaunchSettings.isBoostEnabled() ? TRUE_STR : FALSE_STR);

                    // the external link switch
                    params.put("ApmExternalLink", LaunchStrategy.externalLinkEnabled ? TRUE_STR : FALSE_STR);

                    // external link url
                    params.put("ApmExternalLinkUrl", LaunchStrategy.externalLinkEnabled ? LaunchStrategy.externalLinkUrl : "");
                    // When external links are off, the URL keys are still written as empty
                    // strings, so the same fixed keys are published in either case.
                    params.put("ApmRealUrl", LaunchStrategy.externalLinkEnabled ? LaunchStrategy.realUrl : "");
                    params.put("ApmRealUrlHost", LaunchStrategy.externalLinkEnabled ? LaunchStrategy.realUrlHost : "");

                    // external link h5 or home
                    params.put("ApmExternalLinkH5", String.valueOf(LaunchStrategy.externalLinkH5));
                    params.put("ApmExternalLinkHome", String.valueOf(LaunchStrategy.externalLinkHome));

                    // elder
                    AppSettingManager appSettingManager = BaseApplication.getInstance(AppSettingManager.class);
                    // A missing AppSettingManager is published as "false".
                    params.put("ApmElderly", appSettingManager != null && appSettingManager.isElderHome() ? TRUE_STR : FALSE_STR);

                    // external link landing
                    params.put("ApmExtlinkLanding", LandingUrlStrategy.getInstance().isLandingMatched() ? TRUE_STR : FALSE_STR);

                    // minNext arch
                    boolean useMinNext = AltriaXDelegate.useMinNext((Context) ApmDelegate.this.context);
                    // useMinNext is evaluated twice here; the logged value comes from the first
                    // call and the published value from the second.
                    params.put("ApmMinNextArch", AltriaXDelegate.useMinNext((Context) ApmDelegate.this.context) ? TRUE_STR : FALSE_STR);
                    Log.e(TAG, "useMinNext: " + useMinNext);

                    // trigger MTOP before render
                    params.put("ApmMinNextHighDeviceInitMtopBeforeRender", LaunchSwitches.isEnabled(LauncherRuntime.application, "isMinNextHighDeviceInitMtopBeforeRender") ? TRUE_STR : FALSE_STR);

                    // custom duration info
                    if (!customDurations.isEmpty()) {
                        // Each custom duration goes both into params as a decimal string and to
                        // RealTimeReporter as a timed event. For example, recordDuration("x",
                        // 120L) yields params "x" = "120". Because these puts come last, a custom
                        // key equal to a fixed key such as "ApmGlobal" replaces the fixed value.
                        for (Map.Entry<String, Long> prop : customDurations.entrySet()) {
                            params.put(prop.getKey(), String.valueOf(prop.getValue()));
                            RealTimeReporter.getInstance().onTimedEvent(prop.getKey(), prop.getValue());
                        }
                    }

                    // The whole map is published once to DataHub under "apm_eleme_launch", before
                    // the delayed copy below.
                    DataHub.getInstance().publish("apm_eleme_launch", params);

                    // After a 2333 ms delay on BackgroundHandler's handler, the copy is handed
                    // back to DAGAsyncExecutors, so the property loop does not run on the
                    // handler's thread.
                    BackgroundHandler.getHandler().postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support(
                                    $ipChange, "100662")) {
                                $ipChange.ipc$dispatch("100662", new Object[]{this});
                                return;
                            }

                            DAGAsyncExecutors.execute(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    if (AndroidInstantRuntime.support($ipChange, "100473")) {
                                        $ipChange.ipc$dispatch("100473", new Object[]{this});
                                        return;
                                    }

                                    // Every parameter becomes a global property of the default UT
                                    // tracker, so analytics events sent after this point carry the
                                    // launch flags.
                                    for (Map.Entry<String, String> entry : params.entrySet()) {
                                        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(entry.getKey(), entry.getValue());
                                    }
                                }
                            });
                        }

                    }, 2333L);

                    TLog.loge("Launcher", TAG, " initAPMLaunchBizData >>>>");
                }
            });
        }
    }

    @Override
    public void postInitTask() {
        if (AndroidInstantRuntime.support($ipChange, "100355")) {
            $ipChange.ipc$dispatch("100355", new Object[]{this});
            return;
        }

        // Each call schedules a separate AppMonitorRegistrar.registerAll on TaskCoordinator,
        // because no flag guards this step.
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "100452")) {
                    $ipChange.ipc$dispatch("100452", new Object[]{this});
                    return;
                }
                AppMonitorRegistrar.registerAll();
            }
        });
    }

    @Override
    public void initSecondPart() {
        if (AndroidInstantRuntime.support($ipChange, "100347")) {
            $ipChange.ipc$dispatch("100347", new Object[]{this});
            return;
        }

        // secondPartInited keeps the callback registrations below from being added twice to
        // APMLauncher.
        if (secondPartInited.compareAndSet(false, true)) {
            APMLauncher.initAPMSecondPart(this.context);

            // Fully qualified because me.ele.apm.APMHelper is the APMHelper imported under that
            // name.
            me.ele.application.ui.Launcher.APMHelper.registerProcedureCallback();
            APMLauncher.addOnLaunchDurationCallback(new AppLaunchFinishCallback());
            APMLauncher.addOnLaunchVisibleCallback(LaunchVisibleCallback.getInstance());
            APMLauncher.addProcedureCallback(LaunchProcedureCallback.getInstance());

            DynamicConstants.needFragment = true;
            // isFixWindowHookError is true only when DebugConfig.enabled is false.
            DynamicConstants.isFixWindowHookError = !DebugConfig.enabled;

            // config some page thresholds
            configPageThresholds();

            // Page and Weex performance listeners are added only when the launch-check build flag
            // is on and GlobalStats.isFirstInstall is false. On a first install,
            // PerformanceGateManager.enabled becomes true instead.
            PerformanceGateManager.enabled = GlobalStats.isFirstInstall;
            Log.e(TAG, "params: " + BuildFlags.isLaunchCheck() + "  " + PerformanceGateManager.enabled +"  "+GlobalStats.hasSplash);
            if (BuildFlags.isLaunchCheck() && !PerformanceGateManager.enabled) {
                ElemeCallbacks.addPageProcessCallback(new PagePerformanceListener());
                ElemeCallbacks.addWeexProcessCallback(new WeexPerformanceListener());
            }

            // Runs last, after all callbacks and thresholds are registered.
            AltriaXInstall.setInstall(this.context);
        }
    }

    private void initElemeApm() {
        if (AndroidInstantRuntime.support($ipChange, "100359")) {
            $ipChange.ipc$dispatch("100359", new Object[]{this});
            return;
        }

        if (sendServiceInited.compareAndSet(false, true)) {

            AltriaXTrace.beginSection("getSendService");
            SendService sendService = SendService.getInstance();
            // The identity fields are set directly on the SendService singleton before
            // APMHelper.initApm runs further down.
            sendService.appId = AppUtils2.getAppKeyAndroid();
            sendService.appKey = AppUtils2.getAppKey();
            sendService.appVersion = AppUtils2.getVersionName(this.context);
            sendService.userNick = "eleme";
            AltriaXTrace.endSection();

            List<String> activityNames = new ArrayList<>();
            List<String> fragmentNames = new ArrayList<>();

            DataClassifier.getInstance().setEnabled(true);
            // LauncherActivity is named as the cold-launch target page for the DataClassifier.
            DataClassifier.getInstance().setColdLaunchTargetPage(LauncherActivity.class.getName());

            // When isDisabled() returns true, only SplashActivity goes into activityNames and five
            // names go into fragmentNames. Otherwise three activities go into activityNames and
            // only HomePageFragment goes into fragmentNames.
            if (me.ele.application.ui.Launcher.APMHelper.isDisabled()) {
                activityNames.add("me.ele.application.ui.splash.SplashActivity");
                fragmentNames.add("me.ele.application.ui.Launcher.LauncherActivity");
                fragmentNames.add("me.ele.application.ui.home.HomeFragment");
                fragmentNames.add("me.ele.homepage.HomePageFragment");
                fragmentNames.add("me.ele.component.pops2.TransparentAppWebActivity");
                fragmentNames.add("me.ele.homepage.MainFragment");
            } else {
                activityNames.add("me.ele.application.ui.splash.SplashActivity");
                activityNames.add("me.ele.application.ui.Launcher.SchemeRouteActivity");
                activityNames.add("me.ele.base.agoo.ThirdNotifyClickedActivity");
                fragmentNames.add("me.ele.homepage.HomePageFragment");
            }

            AltriaXTrace.beginSection("initElemeAPMFullTrace");
            AltriaXLaunchTime.v("InitElemeAPMFullTrace >> ");
            // The page whitelist and PageSpanTracer's provider are set up before APMHelper.initApm
            // is called.
            this.initWhitelist();
            AltriaXLaunchTime.v("InitElemeAPMFullTrace << ");
            AltriaXTrace.endSection();

            // RealTimeReporter is cleared before the new initialization, so its data starts empty
            // at this point.
            RealTimeReporter.getInstance().onClear();

            if (BuildFlags.isLaunchCheck()) {
                homeTimestamp = HomePageTracker2.currentTime();
            }
            AltriaXTrace.beginSection("ElemeApmInitiator#init");
            AltriaXLaunchTime.v("InitAPM >> ");
            // The two name lists and the APM log build flag are passed together; the lists are
            // built fresh on each first-time run.
            APMHelper.initApm(context, fragmentNames, activityNames, BuildFlags.isApmLog());
            AltriaXLaunchTime.v("InitAPM << ");
            AltriaXTrace.endSection();
        }
    }

    private void initWhitelist() {
        if (AndroidInstantRuntime.support($ipChange, "100379")) {
            $ipChange.ipc$dispatch("100379", new Object[]{this});
            return;
        }

        // whitelistInited lets the tracker, provider and listener registration below happen once,
        // even though only initElemeApm calls this method.
        if (whitelistInited.compareAndSet(false, true)) {
            for (String temp : fullTraceActivities) {
                PageSpanTracer.trackPage(temp);
            }

            // Reads the value the config listener below saved during an earlier run. When nothing
            // is cached, only fullTraceActivities are tracked.
            String uni = PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).getString("fulltrace_v3_ele_apm_whitelist", (String) null);
            if (!TextUtils.isEmpty(uni)) {
                // parseWhitelist returns null for malformed JSON, which skips this loop and leaves
                // only the built-in pages tracked.
                CopyOnWriteArrayList<String> temp = this.parseWhitelist(uni);
                if (temp != null) {
                    Iterator iterator = temp.iterator();
                    while (iterator.hasNext()) {
                        String t = (String) iterator.next();
                        PageSpanTracer.trackPage(t);
                    }
                }
            }

            // PageSpanTracer is given BackgroundHandler's handler as its mainHandler.
            PageSpanTracer.mainHandler = BackgroundHandler.getHandler();
            // Each provider method reads ActivityTracker's current activity when called and
            // returns null if there is none.
            PageSpanTracer.setPageProvider(new PageSpanTracer.PageProvider() {
                private static transient IpChange $ipChange;

                @Override
                public Activity getActivity() {
                    if (AndroidInstantRuntime.support($ipChange, "100533")) {
                        return (Activity) $ipChange.ipc$dispatch("100533", new Object[]{this});
                    }

                    WeakReference<Activity> activityWeakReference = new WeakReference(ActivityTracker.getInstance2().getCurrentActivity());
                    return activityWeakReference.get() != null ? (Activity) activityWeakReference.get() : null;
                }

                @Override
                public String getPageName() {
                    if (AndroidInstantRuntime.support($ipChange, "100545")) {
                        return (String) $ipChange.ipc$dispatch("100545", new Object[]{this});
                    }

                    WeakReference<Activity> activityWeakReference = new WeakReference(ActivityTracker.getInstance2().getCurrentActivity());
                    // Returns the full class name, for example "me.ele.search.SearchActivity".
                    // getPageTitle below returns the simple name, "SearchActivity".
                    return activityWeakReference.get() != null ? ((Activity) activityWeakReference.get()).getClass().getName() : null;
                }

                @Override
                public String getPageTitle() {
                    if (AndroidInstantRuntime.support($ipChange, "100557")) {
                        return (String) $ipChange.ipc$dispatch("100557", new Object[]{this});
                    }

                    WeakReference<Activity> activityWeakReference = new WeakReference(ActivityTracker.getInstance2().getCurrentActivity());
                    return activityWeakReference.get() != null ? ((Activity) activityWeakReference.get()).getClass().getSimpleName() : null;
                }

            });

            try {
                // The listener only caches a non-empty whitelist into SharedPreferences; it does
                // not call trackPage. A new list is therefore picked up only when initWhitelist
                // reads the cache in a later process. Exceptions from registering or from reading
                // the config are swallowed.
                OrangeConfig.getInstance().registerListener(new String[]{"networkflow"}, new OConfigListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfigUpdate(String group, Map<String, String> configs) {
                        if (AndroidInstantRuntime.support($ipChange, "100429")) {
                            $ipChange.ipc$dispatch("100429", new Object[]{this, group, configs});
                            return;
                        }

                        try {
                            String uni = OrangeConfig.getInstance().getConfig("networkflow", "fulltrace_v3_ele_apm_whitelist", (String) null);
                            TLog.logd("APMDelegateX", "networkflow", "fulltrace_v3_ele_apm_whitelist: " + uni);
                            if (!TextUtils.isEmpty(uni)) {
                                TLog.logd("APMDelegateX", "networkflow", "fulltrace_v3_ele_apm_whitelist: " + uni);
                                // apply() writes the preference asynchronously, under the same key
                                // read above.
                                PreferenceManager.getDefaultSharedPreferences(BaseApplication.get()).edit().putString("fulltrace_v3_ele_apm_whitelist", uni).apply();
                            }
                        } catch (Exception ignore) {
                        }

                    }
                }, true);
            } catch (Exception ignore) {
            }
        }
    }

    @Nullable
    private CopyOnWriteArrayList<String> parseWhitelist(@NonNull String str) {
        if (AndroidInstantRuntime.support($ipChange, "100405")) {
            return (CopyOnWriteArrayList) $ipChange.ipc$dispatch("100405", new Object[]{this, str});
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                CopyOnWriteArrayList<String> temp = new CopyOnWriteArrayList<>();
                JSONArray jsonArray = new JSONArray(str);
                int length = jsonArray.length();

                for (int i = 0; i < length; ++i) {
                    String value = jsonArray.getString(i);
                    if (!value.isEmpty()) {
                        temp.add(value);
                    }
                }

                return temp;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Sets, for each listed page class, the visible fraction that PageCalculateThreshold uses for
     * that page: 0.4 for most pages and 0.5 for GeneralSettingsActivity.
     */
    private static void configPageThresholds() {
        if (AndroidInstantRuntime.support($ipChange, "100396")) {
            $ipChange.ipc$dispatch("100396", new Object[0]);
            return;
        }

        // 红包
        PageCalculateThreshold.setPageVisiblePercent("me.ele.booking.ui.redpackage.WMRedpackageListActivityV2", 0.4f);
        // 搜索
        PageCalculateThreshold.setPageVisiblePercent("me.ele.search.SearchActivity", 0.4f);
        PageCalculateThreshold.setPageVisiblePercent("me.ele.order.ui.home.NewOrdersFragment", 0.4f);
        // 订单
        PageCalculateThreshold.setPageVisiblePercent("me.ele.order.ui.home.OrdersFragment", 0.4f);
        PageCalculateThreshold.setPageVisiblePercent("me.ele.order.ui.modify.ModifyOrderInfoActivity", 0.4f);
        // 购物车
        PageCalculateThreshold.setPageVisiblePercent("me.ele.alsccarts.v2.CartsFragment", 0.4f);
        //定位
        PageCalculateThreshold.setPageVisiblePercent("me.ele.application.ui.address.SearchAddressActivity", 0.4f);
        PageCalculateThreshold.setPageVisiblePercent("me.ele.application.ui.GeneralSettingsActivity", 0.5f);
        {
            // The ChangeAddress threshold comes from EConfig, with "0.4" as the default. If
            // reading or parsing fails, seat stays 0.4. A config value of "0.6" sets 0.6 for both
            // the activity and the fragment.
            float seat = 0.4f;
            try {
                String str = EConfig.instance().getPersistConfig("change_address_apm", "addressApm", "0.4");
                seat = Float.parseFloat(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PageCalculateThreshold.setPageVisiblePercent("me.ele.application.ui.address.ChangeAddressActivity", seat);
            PageCalculateThreshold.setPageVisiblePercent("me.ele.application.ui.address.ChangeAddressFragment", seat);
        }
    }

}
