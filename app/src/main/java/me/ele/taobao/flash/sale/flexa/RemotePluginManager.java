/*
 * Downloads, loads and initializes two split feature modules named by ATYPE and BTYPE, and reports
 * how long that took and whether it worked. The singleton constructor caches the remote config
 * namespace into SharedPreferences, which isOrangeEnabled and useLocalPlugin later read, and
 * registers a split install state listener. tryToDownloadRemoteModule is the entry point: it
 * stamps the shared install start time, schedules a delayed launch init and registers lifecycle
 * callbacks once. For a known module it then queues an optional synchronous load on a worker and
 * starts a split install whose instantiation callback injects resources, runs init once per module
 * and reports the elapsed time. Results land in static volatile fields that reportHitMonitor reads
 * later to send one hit event per plugin type.
 */
package me.ele.taobao.flash.sale.flexa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.split.SplitCompatHolder;
import com.alibaba.android.split.core.splitinstall.SplitInstallManager;
import com.alibaba.android.split.core.splitinstall.SplitInstallManagerFactory;
import com.alibaba.android.split.core.splitinstall.SplitInstallRequest;
import com.alibaba.android.split.core.splitinstall.SplitInstallSessionState;
import com.alibaba.android.split.core.tasks.OnSuccessListener;
import com.alibaba.android.split.request.BaseRequest;
import com.alibaba.android.split.request.InitialRequest;
import com.alibaba.split.api.IFeatureInitial;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.android.tools.bundleInfo.BundleInfoManager;
import com.android.tools.bundleInfo.DynamicFeatureInfo;
import com.taobao.appbundle.AppBundle;
import com.taobao.application.common.ApmManager;
import com.taobao.orange.OrangeConfig;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.ability.tracker.AbilityTracker;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;

import p.r.o.x.y.PrivacyApi;

/**
 * 远程插件管理器
 * 负责远程插件的下载和初始化, 增强监控
 */
public class RemotePluginManager {

    /**
     * Most methods first read this static hook; when AndroidInstantRuntime.support accepts it for
     * the method's string id, the call is forwarded through ipc$dispatch and the local body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Tag passed to every Logger2 call in this class.
     */
    private static final String LOG_TAG = "FlexaX";
    /**
     * Serves both as the SharedPreferences file name and as the remote config namespace, so cached
     * keys mirror remote keys one to one.
     */
    private static final String CONFIG_NAMESPACE = "flash_sale_remote_plugin";
    /**
     * Evaluated once when the class initializes, so changing the log level later has no effect
     * until the process restarts.
     */
    private static final boolean LOG_ENABLED = Log.isLoggable("FlexaXLocal", Log.VERBOSE);
    // 本地文件强制调试开关
    private static final boolean LOCAL_FORCE_FLAG = TrackUtils.existsInTmp(".flexa_x_local");
    /**
     * Module names; they are also the keys of pluginClasses and the pluginType values sent with
     * monitor events.
     */
    public static final String ATYPE = "atype";
    public static final String BTYPE = "btype";

    /**
     * Fully qualified IFeatureInitial implementations inside the split modules; they are loaded by
     * name through reflection or through an InitialRequest, so they must match the module's
     * classes exactly.
     */
    private static final String ATYPE_INITIAL_CLASS
            = "me.ele.taobao.flash.sale.plugin.atype.flexaremote.ATypeInitialX";
    private static final String BTYPE_INITIAL_CLASS
            = "me.ele.taobao.flash.sale.plugin.btype.flexaremote.BTypeInitialX";
    /**
     * Compared against activity.getClass().getName(); only this activity triggers the direct
     * launch-init schedule and the resource injection.
     */
    public static final String WELCOME_ACTIVITY_NAME = "com.taobao.tao.welcome.Welcome";

    /**
     * Holds the first IFeatureInitial instantiated per module; a later instantiation of the same
     * module finds an entry here and skips init.
     */
    private final Map<String, IFeatureInitial> featureInitials = new HashMap<>();
    /**
     * Filled by tryToDownloadRemoteInner when the module is already installed at request time.
     */
    private final Map<String, DynamicFeatureInfo> dynamicFeatureInfos = new HashMap<>();
    /**
     * Set to true once a synchronous load fully succeeded; a later sync attempt then only
     * re-injects resources into the current top activity.
     */
    private final Map<String, Boolean> moduleLoaded = new HashMap<>();

    // 记录真正请求过的模块
    private final Set<String> requestedModules = new CopyOnWriteArraySet<>();
    /**
     * launchInitDone limits the BType download to the first successful launch-init run;
     * welcomeInitDone limits resource injection to the first run on the welcome activity.
     */
    private final AtomicBoolean launchInitDone = new AtomicBoolean(false);
    private final AtomicBoolean welcomeInitDone = new AtomicBoolean(false);

    /**
     * Static but only filled by the constructor; tryToDownloadRemoteModule looks the initial class
     * up here, and a missing entry makes tryToDownloadRemoteModuleInner return early.
     */
    private static final Map<String, String> pluginClasses = new HashMap<>();

    /**
     * Stays null if the constructor failed before assigning it; isOrangeEnabled then answers true
     * for every key.
     */
    private SharedPreferences preferences;
    /**
     * Stays null if setup failed; getInstalledFeatureInfo then returns null and
     * downloadRemoteModuleInner never calls startInstall.
     */
    private SplitInstallManager splitInstallManager;
    // 记录安装启动的时间, 用于计算安装总耗时
    private long installStartTime = 0;

    // 安装状态监控变量
    private int atypeSessionId = -2333;
    /**
     * Replaced by onInstallSuccess with the id returned from startInstall; onInstallStateUpdate
     * compares incoming session ids against these two fields to tell which module an update
     * belongs to.
     */
    private int btypeSessionId = -23333;

    /**
     * Status code to name lookup used only for logging; a status outside 0..13 logs as null.
     */
    private final Map<Integer, String> STATE_NAMES = new HashMap<Integer, String>() {
        {
            put(0, "UNKNOWN");
            put(1, "PENDING");
            put(2, "DOWNLOADING");
            put(3, "DOWNLOADED");
            put(4, "INSTALLING");
            put(5, "INSTALLED");
            put(6, "FAILED");
            put(7, "CANCELING");
            put(8, "CANCELED");
            put(9, "SUSPEND");
            put(10, "VERIFYING");
            put(11, "LOADING");
            put(12, "UNINSTALL");
            put(13, "DOWNLOAD_FINISH");
        }
    };

    /**
     * Runs once through SingletonHolder. Remote config is saved right away when it is already
     * available; only when it is null or empty is a listener registered, so later changes are
     * cached only in that case.
     */
    private RemotePluginManager() {
        try {
            // Must run before any download request, because tryToDownloadRemoteModule resolves
            // initial classes from this static map.
            pluginClasses.put(ATYPE, ATYPE_INITIAL_CLASS);
            pluginClasses.put(BTYPE, BTYPE_INITIAL_CLASS);
            // Assigned before saveOrangeConfigs below, which skips writes while preferences is
            // null.
            this.preferences = AppServices.getIPRuntime().getApplication().getSharedPreferences(CONFIG_NAMESPACE, Context.MODE_PRIVATE);
            Map<String, String> configs = OrangeConfig.getInstance().getConfigs(CONFIG_NAMESPACE);
            if (configs != null && !configs.isEmpty()) {
                saveOrangeConfigs(configs);
            } else {
                OrangeConfig.getInstance().registerListener(
                        new String[] { CONFIG_NAMESPACE },
                        (namespace, configMap) -> onOrangeConfigChanged(namespace, configMap),
                        true
                );
            }

            // Created after the config step, so an exception there leaves splitInstallManager null
            // for the object's whole life.
            this.splitInstallManager = SplitInstallManagerFactory.create(AppServices.getIPRuntime().getApplication());
             // Every session state update is routed to onInstallStateUpdate, which filters by
             // session id.
             splitInstallManager.registerListener(
                                       state -> onInstallStateUpdate(state)
            );
            
        } catch (Throwable e) {
            // Throwable is swallowed so that creating the singleton never fails; the fields set
            // before the error keep their values.
            Logger2.logError(LOG_TAG, "init error", e);
        }
        
        // Separate try block, so the non-isTaobao initialization still runs even when the setup
        // above failed.
        try {
            // When isTaobao() is false the BType initial class is instantiated and initialized
            // right away, without any split download.
            if (!AppServices.getIPRuntime().isTaobao()) {
                Logger2.log(LOG_TAG, "init app");
                // app渠道 启动的时候 就应该初始化资源
                initBTypeInitial();
            }
        } catch (Throwable e) {
            Logger2.logError(LOG_TAG, " init app error", e);
        }
        
    }
    
    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that construction happen once even under concurrent calls.
     */
    private static class SingletonHolder {
        private static final RemotePluginManager INSTANCE = new RemotePluginManager();
    }

    public static RemotePluginManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141382")) {
            return (RemotePluginManager) change.ipc$dispatch("141382", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Static, so the lifecycle callbacks are registered at most once per process.
     */
    private static final AtomicBoolean activityCallbackRegistered = new AtomicBoolean(false);

    // plugin install time - tag
    // <= 1 second
    private static final String TIME_TAG_1S = "within_1s";
    // <= 3 seconds
    private static final String TIME_TAG_3S = "within_3s";
    // <= 5 seconds
    private static final String TIME_TAG_5S = "within_5s";
    // <= 8 seconds
    private static final String TIME_TAG_8S = "within_8s";
    // <= 10 seconds
    private static final String TIME_TAG_10S = "within_10s";
    // <= 15 seconds
    private static final String TIME_TAG_15S = "within_15s";
    // <= 20 seconds
    private static final String TIME_TAG_20S = "within_20s";
    // <= 30 seconds
    private static final String TIME_TAG_30S = "within_30s";
    // time > 30 seconds
    private static final String TIME_TAG_OVER_30S = "over_30s";

    /**
     * The namespace argument is ignored; every entry of the map is cached through
     * saveOrangeConfigs.
     */
    private void onOrangeConfigChanged(String namespace, Map<String, String> configMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141440")) {
            change.ipc$dispatch("141440", new Object[] { this, namespace, configMap });
        } else {
            saveOrangeConfigs(configMap);
        }
    }

    /**
     * Only logs: a state is attributed to ATYPE or BTYPE by matching its session id, and states
     * from other sessions are dropped.
     */
    private void onInstallStateUpdate(SplitInstallSessionState state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141444")) {
            change.ipc$dispatch("141444", new Object[] { this, state });
            return;
        }
        if (state == null) {
            return;
        }
        
        String module = null;
        // The ATYPE id is checked first, so if both fields ever held the same id the update would
        // be logged as ATYPE.
        if (state.sessionId() == atypeSessionId) {
            module = ATYPE;
        } else if (state.sessionId() == btypeSessionId) {
            module = BTYPE;
        }
        
        if (TextUtils.isEmpty(module)) {
            return;
        }
        
        String stateName = STATE_NAMES.get(state.status());
        Logger2.log(LOG_TAG, "[onStateUpdate] module: " + module + ", "
                + stateName + " , state: " + state);

    }
    /**
     * Requires the class to be on the classpath with a public no-arg constructor; any failure,
     * including ClassNotFoundException, is logged and otherwise ignored.
     */
    private void initBTypeInitial() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141401")) {
            change.ipc$dispatch("141401", new Object[] { this });
        } else {
            try {
                Class<?> forName = Class.forName(BTYPE_INITIAL_CLASS);
                Logger2.log(LOG_TAG, "initBTypeInitial  bTypeInitial forName success");
                IFeatureInitial bTypeInitial = (IFeatureInitial)forName.newInstance();
                Logger2.log(LOG_TAG, "initBTypeInitial  bTypeInitial newInstance success");
                // 这里conf  一般来说也是null
                bTypeInitial.init(AppServices.getIPRuntime().getApplication(), null);
                Logger2.log(LOG_TAG, "initBTypeInitial  bTypeInitial init success");
            } catch (Throwable th) {
                Logger2.logError(LOG_TAG, "initBTypeInitial error", th);
            }
        }
    }

    /**
     * Each non-null key/value pair is written with its own apply(). Keys are never removed, so a
     * key dropped remotely keeps its last cached value.
     */
    private void saveOrangeConfigs(@Nullable Map<String, String> configMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141517")) {
            change.ipc$dispatch("141517", new Object[] { this, configMap });
        } else {
            if (configMap == null || configMap.isEmpty()) {
                return;
            }
            for (Map.Entry<String, String> entry : configMap.entrySet()) {
                if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                    if (preferences != null) {
                        preferences.edit().putString(entry.getKey(), entry.getValue()).apply();
                    }
                }
            }
        }
    }

    /**
     * A key that was never cached, an empty value, or a null preferences object all yield true.
     * Otherwise only the exact, case-sensitive string "true" yields true; for example a cached
     * "TRUE" returns false.
     */
    public boolean isOrangeEnabled(@NonNull String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141396")) {
            return (Boolean) change.ipc$dispatch("141396", new Object[] { this, key });
        }
        if (preferences == null) {
            return true;
        }

        String value = preferences.getString(key, null);
        if (TextUtils.isEmpty(value)) {
            Logger2.log(LOG_TAG, "[getOrangeValue] not set orange value, default true, key = " + key);
            return true;
        }
        Logger2.log(LOG_TAG, "[getOrangeValue] key = " + key + ", value = " + value);
        return "true".equals(value);
    }

    /**
     * Checks in order: local debug force, then isTaobao(), then the key. Non-isTaobao builds
     * return true even for an empty key; otherwise an empty key returns false, and a key whose
     * cached value is not "true" returns true. Example: a cached "false" makes isOrangeEnabled
     * false, so this returns true.
     */
    public static boolean useLocalPlugin(String configKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141521")) {
            return (Boolean) change.ipc$dispatch("141521", new Object[] { configKey });
        }

        Logger2.log(LOG_TAG, "[useLocalPlugin] local force: " + (LOG_ENABLED && LOCAL_FORCE_FLAG));
        // Both the verbose log level for "FlexaXLocal" and the temp marker file must be present.
        if (LOG_ENABLED && LOCAL_FORCE_FLAG) {
            return true;
        }
        
        if (!AppServices.getIPRuntime().isTaobao()) {
            Logger2.log(LOG_TAG, "[useLocalPlugin] is app, return");
            return true;
        }

        if (TextUtils.isEmpty(configKey)) {
            return false;
        }

        if (!getInstance().isOrangeEnabled(configKey)) {
            Logger2.log(LOG_TAG, "[useLocalPlugin] orange value = false");
            return true;
        }
        return false;
    }

    /**
     * Uses the same two-part condition as the local force check in useLocalPlugin, so both answers
     * flip together.
     */
    public static boolean isBTypeForceClosed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141365")) {
            return (Boolean) change.ipc$dispatch("141365", new Object[0]);
        }
        boolean forceClose = LOG_ENABLED && LOCAL_FORCE_FLAG;
        Logger2.log(LOG_TAG, "[btype] force close plugin: " + forceClose);
        if (forceClose) {
            return true;
        }
        return false;
    }

    /**
     * Returns the info only when BundleInfoManager knows the module and the split manager lists it
     * as installed; every other case gives null.
     */
    public DynamicFeatureInfo getInstalledFeatureInfo(String moduleName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141370")) {
            return (DynamicFeatureInfo) change.ipc$dispatch("141370", new Object[] { this, moduleName });
        }
        DynamicFeatureInfo featureInfo = BundleInfoManager.instance().getDynamicFeatureInfo(moduleName);
        if (featureInfo == null) {
            return null;
        }
        if (splitInstallManager == null) {
            return null;
        }
        if (splitInstallManager.getInstalledModules().contains(moduleName)) {
            return featureInfo;
        }
        return null;
    }

    /**
     * The install request is started in both branches; being installed already only adds the info
     * to dynamicFeatureInfos first.
     */
    private void tryToDownloadRemoteInner(@Nullable String moduleName, @Nullable String initialClass) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141495")) {
            change.ipc$dispatch("141495", new Object[] { this, moduleName, initialClass });
            return;
        }
        if (TextUtils.isEmpty(moduleName)) {
            return;
        }
        DynamicFeatureInfo featureInfo = getInstalledFeatureInfo(moduleName);
        if (featureInfo == null) {
            Logger2.log(LOG_TAG, "[tryToDownloadRemoteInner] try to download, module: " + moduleName);
        } else {
            dynamicFeatureInfos.put(moduleName, featureInfo);
            Logger2.log(LOG_TAG, "[tryToDownloadRemoteInner] has feature, name: "
                    + featureInfo.featureName);
        }
        downloadRemoteModuleInner(moduleName, initialClass);
        Logger2.log(LOG_TAG, "[tryToDownloadRemoteInner] start download, module: " + moduleName);
    }

    /**
     * Convenience entry that forwards to tryToDownloadRemoteModule with BTYPE.
     */
    public void downloadBTypeModule(@Nullable Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141411")) {
            change.ipc$dispatch("141411", new Object[] { this, context });
        } else {
            tryToDownloadRemoteModule(BTYPE, context);
        }
    }

    /**
     * The start time, the welcome scheduling and the callback registration all happen before the
     * module name is validated, so even a null or unknown name sets them up.
     */
    public void tryToDownloadRemoteModule(@Nullable String moduleName, @Nullable Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141499")) {
            change.ipc$dispatch("141499", new Object[] { this, moduleName, context });
            return;
        }
        Logger2.log(LOG_TAG, "[tryToDownloadRemoteModule] start");
        Logger2.log(LOG_TAG, "[tryToDownloadRemoteModule] download  moduleName: " + moduleName);
        // Set only by the first request and shared by both modules, so elapsed times are measured
        // from the earliest request of either type.
        if (installStartTime <= 0) {
            installStartTime = System.currentTimeMillis();
        }
        // Both this direct schedule and the resume callback can queue launch inits for the same
        // activity; the AtomicBooleans in launchInitPluginAndRes keep the real work to one run.
        if (context instanceof Activity
                && TextUtils.equals(WELCOME_ACTIVITY_NAME, context.getClass().getName())) {
            scheduleLaunchInit((Activity) context);
        }

        // 只做一次注册
        if (activityCallbackRegistered.compareAndSet(false, true)
                && AppServices.getIPRuntime().getApplication() != null) {
            // Only onActivityResumed does work: each resume queues a launch init three seconds
            // later.
            AppServices.getIPRuntime().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                private static transient IpChange $ipChange;
                @Override
                public void onActivityResumed(@NonNull Activity activity) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "141560")) {
                        change.ipc$dispatch("141560", new Object[] { this, activity });
                    } else {
                        scheduleLaunchInit(activity);
                    }
                }

                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "141536")) {
                        change.ipc$dispatch("141536", new Object[] { this, activity, savedInstanceState });
                    }
                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "141545")) {
                        change.ipc$dispatch("141545", new Object[] { this, activity });
                    }
                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "141552")) {
                        change.ipc$dispatch("141552", new Object[] { this, activity });
                    }
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "141566")) {
                        change.ipc$dispatch("141566", new Object[] { this, activity, outState });
                    }
                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "141571")) {
                        change.ipc$dispatch("141571", new Object[] { this, activity });
                    }
                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "141577")) {
                        change.ipc$dispatch("141577", new Object[] { this, activity });
                    }
                }
            });
        }
        
        List<String> modules = new ArrayList<>();
        List<String> initialClasses = new ArrayList<>();
        // An empty name stops here, after the side effects above have already happened.
        if (moduleName == null || TextUtils.isEmpty(moduleName)) {
            return;
        }
        // Picks the module list; a name other than BTYPE or ATYPE leaves both lists empty and
        // returns below.
        switch (moduleName) {
            case BTYPE:
                modules.add(BTYPE);
                initialClasses.add(BTYPE_INITIAL_CLASS);
                break;
            case ATYPE:
                modules.add(ATYPE);
                initialClasses.add(ATYPE_INITIAL_CLASS);
            default:
                break;
        }
        if (initialClasses.isEmpty()) {
            return;
        }
        // The initial class passed on comes from pluginClasses, not from initialClasses; the
        // constructor fills both with the same values.
        for (String module : modules) {
            tryToDownloadRemoteModuleInner(module, pluginClasses.get(module));
        }
    }

    /**
     * A WeakReference keeps the queued task from holding the activity alive during the 3000 ms
     * delay.
     */
    public void scheduleLaunchInit(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141472")) {
            change.ipc$dispatch("141472", new Object[] { this, activity });
        } else {
            WeakReference<Activity> reference = new WeakReference<>(activity);
            AppServices.postDelayed(() -> postLaunchInit(reference), 3000L);
        }
    }

    /**
     * Moves the work from the delayed post onto ExecutorHelper so the download and injection do
     * not run where postDelayed delivers.
     */
    private void postLaunchInit(WeakReference<Activity> reference) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141434")) {
            change.ipc$dispatch("141434", new Object[] { this, reference });
        } else {
            ExecutorHelper.execute(() -> launchInitPluginAndRes(reference));
        }
    }

    /**
     * If the activity was collected, it returns before touching either flag, so a later resume can
     * still do the one-time work.
     */
    private void launchInitPluginAndRes(WeakReference<Activity> reference) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141428")) {
            change.ipc$dispatch("141428", new Object[] { this, reference });
        } else {
            try {
                Activity activity = reference.get();
                if (activity == null) {
                    Logger2.log(LOG_TAG, "[launchInitPluginAndRes] activity is null, return");
                    return;
                }
                String name = activity.getClass().getName();
                // downloadBTypeModule re-enters tryToDownloadRemoteModule with this activity; if
                // it is the welcome activity another launch init is queued, and launchInitDone
                // keeps that second run from downloading again.
                if (launchInitDone.compareAndSet(false, true)) {
                    // 只在首次回调时下载业务
                    downloadBTypeModule(activity);
                }
                // 欢迎页启动时才注入资源
                if (TextUtils.equals(WELCOME_ACTIVITY_NAME, name) &&
                        welcomeInitDone.compareAndSet(false, true)) {
                    // Reached at most once per process, and only when the activity is the welcome
                    // activity.
                    installLiveContextResource(activity);
                }

            } catch (Throwable th) {
                Logger2.logError(LOG_TAG, "launchInitPluginAndRes error", th);
            }
        }
    }

    /**
     * Records the module, then queues the optional synchronous load, then starts the split
     * install, so the sync load task is submitted before the install request.
     */
    private void tryToDownloadRemoteModuleInner(@Nullable String moduleName, @Nullable String initialClass) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141504")) {
            change.ipc$dispatch("141504", new Object[] { this, moduleName, initialClass });
            return;
        }
        Logger2.log(LOG_TAG, "[tryToDownloadRemoteModuleInner] module: " + moduleName);
        // Unknown modules get a null class from pluginClasses and are not recorded as requested.
        if (TextUtils.isEmpty(initialClass)) {
            Logger2.log(LOG_TAG, "[tryToDownloadRemoteModuleInner] classInital is empty, return");
            return;
        }

        // 记录真实调用
        requestedModules.add(moduleName);
        tryToSyncLoadRemoteModule(moduleName, initialClass);
        tryToDownloadRemoteInner(moduleName, initialClass);
    }

    /**
     * Needs an SDK above Q (API 29, so API 30 and up) and a remote flag read live from
     * OrangeConfig rather than from the cache. Boolean.parseBoolean ignores case, so "True"
     * enables it and a missing key falls back to "false".
     */
    public boolean isSyncLoadEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141358")) {
            return (Boolean) change.ipc$dispatch("141358", new Object[] { this });
        }
        boolean greaterThanQ = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
        Logger2.log(LOG_TAG, "[enableSyncLoadRemoteModule] SDK_INT: " + Build.VERSION.SDK_INT);
        if (!greaterThanQ) {
            Logger2.log(LOG_TAG, "[enableSyncLoadRemoteModule] greaterThanQ false, return");
            return false;
        }
        boolean enableSync = Boolean.parseBoolean(
                OrangeConfig.getInstance().getConfig(CONFIG_NAMESPACE, "enableSyncLoadRemoteModule", "false"));
        if (!enableSync) {
            Logger2.log(LOG_TAG, "[enableSyncLoadRemoteModule] enable false, return");
            return false;
        }
        return true;
    }

    private void tryToSyncLoadRemoteModule(@Nullable String moduleName, @Nullable String initialClass) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141512")) {
            change.ipc$dispatch("141512", new Object[] { this, moduleName, initialClass });
            return;
        }
        if (!isSyncLoadEnabled()) {
            Logger2.log(LOG_TAG, "[tryToSyncLoadRemoteModule] enableSyncLoadRemoteModule false, return");
            return;
        }

        // The top activity is captured here because the later resource injection needs an activity
        // context.
        Activity topActivity = ApmManager.getTopActivity();
        if (topActivity == null) {
            Logger2.log(LOG_TAG, "[tryToSyncLoadRemoteModule] topActivity is null, return");
            return;
        }
        try {
            Boolean isLoaded = moduleLoaded.get(moduleName);
            // Once loaded, only the resources are injected again into whichever activity is
            // currently on top; init is not repeated.
            if (Boolean.TRUE.equals(isLoaded)) {
                Logger2.log(LOG_TAG, "[tryToSyncLoadRemoteModule] module already loaded, module: " + moduleName);
                SplitCompatHolder.get().installContextResource(topActivity, new String[]{moduleName});
                return;
            }
            // Runs on the executor with the activity captured now, even if another activity comes
            // to the top before the task runs.
            ExecutorHelper.execute(() -> syncLoadRemoteModule(moduleName, topActivity, initialClass));
        } catch (Exception e) {
            Logger2.logError(LOG_TAG, "[tryToSyncLoadRemoteModule] start load, module: " + moduleName, e);
        }
    }

    /**
     * Loads the split, injects its resources into the given activity, then finds init(Application,
     * Bundle) by reflection and passes it, a new instance and two nulls to PrivacyApi.invoke.
     */
    private void syncLoadRemoteModule(String moduleName, Activity topActivity, String initialClass) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141457")) {
            change.ipc$dispatch("141457", new Object[] { this, moduleName, topActivity, initialClass });
            return;
        }
        try {
            long startTime = SystemClock.uptimeMillis();
            Logger2.log(LOG_TAG, "[tryToSyncLoadRemoteModule] load, module: "
                    + moduleName + ", startTime: " + startTime);
            try {
                SplitCompatHolder.get().load(AppBundle.Companion.instance().getApplication(), false, moduleName);
                SplitCompatHolder.get().installContextResource(topActivity, new String[]{moduleName});

                Class<?> initial = Class.forName(initialClass);
                Object newInstance = initial.newInstance();
                Method init = initial.getDeclaredMethod("init", Application.class, Bundle.class);
                PrivacyApi.invoke(init, newInstance, null, null);

                // Set only after every step above succeeded; a failure leaves the flag unset so a
                // later request tries again.
                moduleLoaded.put(moduleName, true);
                Logger2.log(LOG_TAG, "[tryToSyncLoadRemoteModule] "
                        + initialClass + "#init success");
            } catch (Exception e) {
                Logger2.logError(LOG_TAG, "[tryToSyncLoadRemoteModule] "
                        + initialClass + "#init fail", e);
            }

            // Timing uses uptimeMillis and is logged whether the inner block succeeded or failed.
            long endTime = SystemClock.uptimeMillis();
            Logger2.log(LOG_TAG, "[tryToSyncLoadRemoteModule] load, module: "
                    + moduleName + ", endTime: " + endTime + ", cost: " + (endTime - startTime) + "ms");
        } catch (Throwable e) {
        }
    }

    // initialClass: IFeatureInitial实现类
    private void downloadRemoteModuleInner(@Nullable String moduleName, @Nullable String initialClass) {
        // Builds an InitialRequest for the module's initial class, wraps it in a
        // SplitInstallRequest and starts the install. The success listener stores the session id,
        // and the instantiation callback does resource injection, one-time init and timing.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141355")) {
            change.ipc$dispatch("141355", new Object[] { this, moduleName, initialClass });
            return;
        }

        Logger2.log(LOG_TAG, "[downloadRemoteModuleInner] moduleName: "
                + moduleName + ", classInital: " + initialClass);

        if (TextUtils.isEmpty(initialClass)) {
            Logger2.log(LOG_TAG, "[downloadRemoteModuleInner] classInital is empty, return");
            return;
        }
        // Null for names other than ATYPE and BTYPE.
        OnSuccessListener<Integer> integerOnSuccessListener = createInstallListener(moduleName);
        InitialRequest initialRequest = InitialRequest.newBuilder(AppServices.getIPRuntime().getApplication(), initialClass)
                .addInstantiationCallBack(new BaseRequest.InstantiationCallBack() {
                    // The callback captures moduleName, so each install request keeps its own
                    // module.
                    private static transient IpChange $ipChange;

                    // instantiatedAt: 类加载完成时间
                    private long instantiatedAt = 0;

                    @Override
                    public void onInstantiate(Object o, Bundle conf) {
                        // The cast assumes the instantiated class implements IFeatureInitial.
                        IFeatureInitial featureInitial = (IFeatureInitial) o;
                        handleInstantiation(featureInitial, conf);
                    }

                    // Injects resources into the current top activity when there is one, then
                    // initializes and reports only if this module has no stored initial yet.
                    public void handleInstantiation(
                                       IFeatureInitial featureInitial,
                                       Bundle conf) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "141313")) {
                            change.ipc$dispatch("141313", new Object[] { this, featureInitial, conf });
                        } else {
                            // 注入资源
                            if (ApmManager.getTopActivity() != null) {
                                // Injection failure is only logged; init below still runs without
                                // a top activity.
                                SplitCompatHolder.get().installContextResource(ApmManager.getTopActivity(), new String[] { moduleName });
                                Logger2.log(LOG_TAG, "[downloadRemoteModuleInner] InstantiationCallBack#onInstantiate "
                                        + " apm activity is not null, try res inject, activity: "
                                        + ApmManager.getTopActivity().toString());

                            } else {
                                Logger2.log(LOG_TAG, "[downloadRemoteModuleInner] InstantiationCallBack#onInstantiate "
                                        + " apm activity is null, res inject fail");
                            }
                            // The instance is stored before init is called, so any later
                            // instantiation of the same module finds it and skips init.
                            IFeatureInitial feature = featureInitials.get(moduleName);
                            if (feature == null) {
                                // 每个模块只初始化一次
                                featureInitials.put(moduleName, featureInitial);
                                featureInitial.init(AppServices.getIPRuntime().getApplication(), conf);
                                Logger2.log(LOG_TAG, "[downloadRemoteModuleInner] InstantiationCallBack#onInstantiate "
                                        + " moduleName: " + moduleName + ", featureInitial: " + featureInitial.getClass().getName());

                                // Elapsed time runs from the shared installStartTime; for example
                                // a start at 10,000 ms and an instantiation at 14,200 ms give
                                // 4,200 ms, which getTimeTag maps to within_5s.
                                instantiatedAt = System.currentTimeMillis();
                                if (installStartTime > 0 && instantiatedAt > 0) {
                                    // 结束时间 - 开始时间 = 安装执行耗时
                                    long executionTime = instantiatedAt - installStartTime;
                                    String executionTimeTag = getTimeTag(executionTime);
                                    // atype, btype
                                    String pluginType = ATYPE.equals(moduleName) ? ATYPE : BTYPE;
                                    Logger2.log(LOG_TAG, "[downloadRemoteModuleInner] plugin install success"
                                            + ", moduleName: " + moduleName
                                            + ", executionTime: " + executionTime + "ms"
                                            + ", executionTimeTag: " + executionTimeTag
                                            + ", pluginType: " + pluginType);
                                    // Sends status 1 with "SUCCESS" as the reason;
                                    // reportExeMonitor sends only the first report per type, so a
                                    // failure reported earlier for the same type would win.
                                    reportExeMonitor(executionTimeTag, pluginType, "SUCCESS", 1);
                                }
                            } else {
                                Logger2.log(LOG_TAG, "[downloadRemoteModuleInner] InstantiationCallBack#onInstantiate "
                                        + "feature class has init, moduleName: "
                                        + moduleName + ", featureInitial: " + feature.getClass().getName());
                            }
                        }
                    }

                    // Failures are timed the same way and sent with status 0 and the failure
                    // message as the reason.
                    @Override
                    public void onFailure(String message, Bundle conf) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "141304")) {
                            change.ipc$dispatch("141304", new Object[] { this, message, conf });
                        } else {
                            Logger2.log(LOG_TAG, "[downloadRemoteModuleInner] InstantiationCallBack#onFailure "
                                    + " moduleName: " + moduleName + ", message: " + message);

                            instantiatedAt = System.currentTimeMillis();
                            if (installStartTime > 0 && instantiatedAt > 0) {
                                // 结束时间 - 开始时间 = 安装执行耗时
                                long executionTime = instantiatedAt - installStartTime;
                                String executionTimeTag = getTimeTag(executionTime);
                                // atype, btype
                                String pluginType = ATYPE.equals(moduleName) ? ATYPE : BTYPE;
                                Logger2.log(LOG_TAG, "[downloadRemoteModuleInner] plugin install failed"
                                        + ", moduleName: " + moduleName
                                        + ", executionTime: " + executionTime + "ms"
                                        + ", executionTimeTag: " + executionTimeTag 
                                        + ", pluginType: " + pluginType
                                        + ", failReason: " + message);
                                reportExeMonitor(executionTimeTag, pluginType, message, 0);
                            }
                        }
                    }
                })
                .build();

        // One install request carries the single initial request built above.
        SplitInstallRequest request = SplitInstallRequest.newBuilder()
                .addInitialRequest(initialRequest)
                .build();
        // Nothing is started when the manager could not be created, so neither instantiation
        // callback ever fires for that request.
        if (splitInstallManager != null) {
            splitInstallManager.startInstall(request)
                    .addOnSuccessListener(integerOnSuccessListener)
                    .addOnFailureListener(e -> onDownloadFailure(moduleName, e));
        }
    }

    /**
     * Only logs; a failed startInstall produces no exe monitor report here.
     */
    private static void onDownloadFailure(String moduleName, Exception e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141421")) {
            change.ipc$dispatch("141421", new Object[] { moduleName, e });
            return;
        }
        Logger2.log(LOG_TAG, "[downloadRemoteModuleInner] " + moduleName + " download fail");
    }

    /**
     * Returns a listener only for ATYPE and BTYPE; it hands the session id from startInstall to
     * onInstallSuccess.
     */
    @Nullable
    private OnSuccessListener<Integer> createInstallListener(@Nullable String moduleName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141387")) {
            return (OnSuccessListener<Integer>) change.ipc$dispatch("141387", new Object[] { this, moduleName });
        }

        if (!ATYPE.equals(moduleName) && !BTYPE.equals(moduleName)) {
            return null;
        }

        return integer -> onInstallSuccess(moduleName, integer);
    }

    /**
     * A null id is ignored; any module other than ATYPE stores its id in btypeSessionId.
     */
    private void onInstallSuccess(String moduleName, Integer integer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141425")) {
            change.ipc$dispatch("141425", new Object[] { this, moduleName, integer });
            return;
        }
        if (integer == null) {
            return;
        }

        // 存储sessionId供后续查询
        if (ATYPE.equals(moduleName)) {
            atypeSessionId = integer;
        } else {
            btypeSessionId = integer;
        }

        Logger2.log(LOG_TAG, "[getIntegerOnSuccessListener] " + moduleName
                + " start success, sessionId: " + integer);
    }

    /**
     * 注入LiveContext资源
     */
    public static void installLiveContextResource(@Nullable Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141415")) {
            change.ipc$dispatch("141415", new Object[] { activity });
        } else {
            try {
                // Falls back to the current top activity when no activity is passed in.
                Activity apmActivity = activity;
                if (apmActivity == null) {
                    apmActivity = ApmManager.getTopActivity();
                }
                if (apmActivity == null) {
                    Logger2.log(LOG_TAG, "[installLiveContextResource] fail, apm activity is null");
                    return;
                }

                // 仅在欢迎页注入
                if (!TextUtils.equals(WELCOME_ACTIVITY_NAME, apmActivity.getClass().getName())) {
                    Logger2.log(LOG_TAG, "[installLiveContextResource] fail, activity is not tao home activity");
                    return;
                }

                Logger2.log(LOG_TAG, "[installLiveContextResource] start, ATYPE, BTYPE, activity: " + apmActivity);
                // Both modules' resources are injected in a single call.
                SplitCompatHolder.get().installContextResource(apmActivity, new String[] { ATYPE, BTYPE });
                Logger2.log(LOG_TAG, "[installLiveContextResource] success");
            } catch (Throwable throwable) {
                // Errors are logged through Logger2.log with the message only, without the stack
                // trace.
                Logger2.log(LOG_TAG, "[installLiveContextResource] fail, error: " + throwable.getMessage());
            }
        }
    }

    /**
     * Returns the live CopyOnWriteArraySet rather than a copy, so callers see later additions and
     * any change they make affects this manager.
     */
    public Set<String> getRequestedModules() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141393")) {
            return (Set<String>) change.ipc$dispatch("141393", new Object[] { this });
        }
        return requestedModules;
    }

    /**
     * 将数值转化为固定的文字
     */
    private static String getTimeTag(long executionTime) {
        // Upper bounds are inclusive: 1000 gives within_1s, 1001 gives within_3s, and 30001 gives
        // over_30s. Zero or negative values fall into within_1s.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141377")) {
            return (String) change.ipc$dispatch("141377", new Object[] { executionTime });
        }
        // <= 1 second
        if (executionTime <= 1000) {
            return TIME_TAG_1S;
        }
        // <= 3 seconds
        if (executionTime <= 3000) {
            return TIME_TAG_3S;
        }
        // <= 5 seconds
        if (executionTime <= 5000) {
            return TIME_TAG_5S;
        }
        // <= 8 seconds
        if (executionTime <= 8000) {
            return TIME_TAG_8S;
        }
        // <= 10 seconds
        if (executionTime <= 10000) {
            return TIME_TAG_10S;
        }
        // <= 15 seconds
        if (executionTime <= 15000) {
            return TIME_TAG_15S;
        }
        // <= 20 seconds
        if (executionTime <= 20000) {
            return TIME_TAG_20S;
        }
        // <= 30 seconds
        if (executionTime <= 30000) {
            return TIME_TAG_30S;
        }
        // time > 30 seconds
        return TIME_TAG_OVER_30S;
    }

    /**
     * Status values sent as the "status" measure of both monitor events.
     */
    private static final int STATUS_SUCCESS = 1;
    private static final int STATUS_FAILED = 0;

    private static final String MONITOR_EXE_EVENT = "ET_NATIVE_FLEXA_EXE";

    /**
     * 记录安装执行情况
     */
    private static void reportExeMonitor(String executionTimeTag, String pluginType, String failReason, int status) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141477")) {
            change.ipc$dispatch("141477", new Object[] { executionTimeTag, pluginType, failReason, status });
        } else {
            // The plugin type picks the flag; any type other than ATYPE uses the BType flag and
            // fields.
            boolean isAtype = ATYPE.equals(pluginType);
            AtomicBoolean reported = isAtype ? atypeExeReported : btypeExeReported;
            // Only the first report per type in the process is sent; later successes or failures
            // for that type are dropped.
            if (reported.compareAndSet(false, true)) {
                try {
                    // 保存 status 与 failReason 供 hit 监控使用
                    if (isAtype) {
                        // The result is stored before tracking, so the hit report can read it even
                        // if AbilityTracker.track throws below.
                        atypeStatus = status == STATUS_SUCCESS ? "success" : "failed";
                        atypeFailReason = failReason;
                    } else {
                        btypeStatus = status == STATUS_SUCCESS ? "success" : "failed";
                        btypeFailReason = failReason;
                    }

                    // Dimensions go in attrMap and the numeric status goes in reportMap; a null
                    // reason is sent as an empty string.
                    Map<String, Object> attrMap = new HashMap<>();
                    attrMap.put("executionTime", executionTimeTag);
                    attrMap.put("pluginType", pluginType);
                    attrMap.put("failReason", failReason == null ? "" : failReason);
                    Map<String, Object> reportMap = new HashMap<>();
                    reportMap.put("status", status);
                    AbilityTracker.track(MONITOR_EXE_EVENT, reportMap, attrMap, Collections.emptyMap());
                    Logger2.log(LOG_TAG, "[reportFlexaExeMonitor] report success"
                            + ", executionTime: " + executionTimeTag
                            + ", pluginType: " + pluginType
                            + ", failReason: " + failReason
                            + ", status: " + status);
                } catch (Throwable th) {
                    Logger2.logError(LOG_TAG, "[reportFlexaExeMonitor] report error", th);
                }
            }
        }
    }

    // native_flexa_hit：记录 atype/btype 的执行结果（状态、失败原因）
    private static final String MONITOR_HIT_EVENT = "ET_NATIVE_FLEXA_HIT";
    /**
     * Hit flags make reportHitMonitor send at most once per type; the exe flags do the same for
     * reportExeMonitor.
     */
    private static final AtomicBoolean atypeHitReported = new AtomicBoolean(false);
    private static final AtomicBoolean btypeHitReported = new AtomicBoolean(false);
    private static final AtomicBoolean atypeExeReported = new AtomicBoolean(false);
    private static final AtomicBoolean btypeExeReported = new AtomicBoolean(false);

    // 记录执行结果，供 hit 监控判定使用
    private static volatile String atypeStatus = null; // success / failed / null
    /**
     * volatile because these are written from install callbacks and read on the executor thread
     * that sends the hit report.
     */
    private static volatile String btypeStatus = null;
    private static volatile String atypeFailReason = null;
    private static volatile String btypeFailReason = null;

    // hit 相关常量
    private static final String STATE_NOT_STARTED = "not_started";
    /**
     * Reasons used when the hit report finds no install start time or no recorded result.
     */
    private static final String STATE_NOT_COMPLETED = "not_completed";

    /**
     * 异步上报 btype 命中情况
     * Monitor points: pluginType(String), status(int), failReason(String)
     */
    public static void scheduleLaunchInitAsync() {
        // Only the BType hit is reported here, and it runs on ExecutorHelper rather than on the
        // caller's thread.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141486")) {
            change.ipc$dispatch("141486", new Object[0]);
        } else {
            ExecutorHelper.execute(() -> reportBTypeHit());
        }
    }

    private static void reportBTypeHit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141451")) {
            change.ipc$dispatch("141451", new Object[0]);
        } else {
            reportHitMonitor(BTYPE);
        }
    }

    /**
     * Sends one hit event per type with a status and reason derived from what has happened so far,
     * without waiting for the install to finish.
     */
    private static void reportHitMonitor(String pluginType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "141488")) {
            change.ipc$dispatch("141488", new Object[] { pluginType });
        } else {
            AtomicBoolean reported = ATYPE.equals(pluginType) ? atypeHitReported : btypeHitReported;
            // The flag is set before the work, so a report that throws still counts as sent and is
            // not retried.
            if (!reported.compareAndSet(false, true)) {
                // 幂等保护
                return;
            }
            try {
                String execStatus = ATYPE.equals(pluginType) ? atypeStatus : btypeStatus;
                String failReason = ATYPE.equals(pluginType) ? atypeFailReason : btypeFailReason;

                // 判定状态与失败原因
                int statusFlag;
                String finalFailReason;

                // 没有 install 启动时间说明主动请求从未发出过
                if (RemotePluginManager.getInstance().installStartTime <= 0) {
                    statusFlag = STATUS_FAILED;
                    finalFailReason = STATE_NOT_STARTED;
                } else if (execStatus == null) {
                    // 没有执行结果（未完成或不可知），标记为失败，原因 not_completed
                    statusFlag = STATUS_FAILED;
                    finalFailReason = STATE_NOT_COMPLETED;
                } else if ("failed".equals(execStatus)) {
                    statusFlag = STATUS_FAILED;
                    // A failure with no stored reason is reported as "unknown".
                    finalFailReason = failReason == null ? "unknown" : failReason;
                } else {
                    // Only a stored "success" gets here, and it is reported with status 1 and an
                    // empty reason.
                    statusFlag = STATUS_SUCCESS;
                    finalFailReason = "";
                }

                Map<String, Object> attrMap = new HashMap<>();
                attrMap.put("pluginType", pluginType);
                attrMap.put("failReason", finalFailReason);

                Map<String, Object> reportMap = new HashMap<>();
                reportMap.put("status", statusFlag);

                // Uses the same map layout as the exe event, but under MONITOR_HIT_EVENT.
                AbilityTracker.track(MONITOR_HIT_EVENT, reportMap, attrMap, Collections.emptyMap());
                Logger2.log(LOG_TAG, "[reportFlexaHitMonitor] report success"
                        + ", pluginType: " + pluginType
                        + ", failReason: " + finalFailReason
                        + ", status: " + statusFlag
                        + ", pluginStatus: " + execStatus
                        + ", installStartTime: " + RemotePluginManager.getInstance().installStartTime);
            } catch (Throwable th) {
                Logger2.logError(LOG_TAG, "[reportFlexaHitMonitor] report error", th);
            }
        }
    }
}
