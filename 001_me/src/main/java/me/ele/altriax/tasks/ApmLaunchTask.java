/*
 * Runs APM startup monitoring in stages through the TraceStarter overrides and the bridge
 * callback: onEventG fills the upload service identity, page whitelists and page tracking, then
 * calls ApmInitializer; handleStart installs the activity manager proxy; handleResult finishes the
 * second APM part and registers launch callbacks; handleStop publishes launch flags and page
 * durations to DataHub and UT. Page durations from the static putPageDuration wait in a shared
 * static map until handleStop reads them. The page whitelist merges built-in names with a copy in
 * default SharedPreferences that a remote config listener keeps updated.
 */
package me.ele.altriax.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.ha.datahub.DataHub;
import com.alibaba.motu.tbrest.SendService;
import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.impl.common.DynamicConstants;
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
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.launcher.config.abtest.DagConfigSelector;
import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.altriax.launcher.biz.bridge.entries.BridgeCallbackD;
import me.ele.altriax.strategy.LandingStrategy;
import me.ele.apm.ApmInitializer;
import me.ele.apm.DataClassifier;
import me.ele.apm.launch.LaunchDurationReporter;
import me.ele.apm.launch.LaunchProcedureCallback;
import me.ele.apm.span.PageTracker;
import me.ele.application.SettingsManager;
import me.ele.application.ui.Launcher.ApmStartupHelper;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.ActivityTracker;
import me.ele.base.AppState;
import me.ele.base.BaseApplication;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.thread.MainPoster;
import me.ele.base.launch.LaunchConfig;
import me.ele.base.utils.AppUtils2;
import me.ele.bootstrap.AppMonitorRegistrar;
import me.ele.flags.BuildFlags;

import org.json.JSONArray;

/**
 * 处理 APM 逻辑
 */
public class ApmLaunchTask extends TraceStarter implements BridgeCallbackD {

    /**
     * Filled lazily by getInstance only; later getInstance calls return this object and ignore the
     * context argument.
     */
    private static ApmLaunchTask instance;

    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static final String TRUE_STRING = Boolean.TRUE.toString();

    private static final String FALSE_STRING = Boolean.FALSE.toString();

    /**
     * Static and shared by every instance, keyed by page name; putPageDuration writes it,
     * handleStop reads it, and no shown code clears it.
     */
    private static final Map<String, Long> pageDurations = new HashMap<>();

    /**
     * Drops calls with a null or empty name or a null, zero or negative duration. A repeated name
     * replaces its earlier value: ("Home", 120L) then ("Home", 90L) leaves 90.
     */
    public static void putPageDuration(@Nullable String name, @Nullable Long duration) {
        if (!TextUtils.isEmpty(name) && null != duration && duration > 0) {
            pageDurations.put(name, duration);
        }
    }

    @Override
    public void onEventG() {
        initApmCore();
        LaunchTimeLog.logLaunch(new String[]{"init APM success"});
    }

    /**
     * Page ids that initWhitelist always adds to PageTracker before any locally stored list.
     */
    private final static String[] defaultWhitelist = new String[]{
            "me.ele.newretail.emagex.activity.EMagexFruitsActivity",
            "me.ele.newretail.emagex.activity.EMagexFlowerActivity",
            "me.ele.shopdetailv2.ShopDetailV2Activity",
            "me.ele.warlock.o2olifecircle.emagex.fragment.EmagexDeliciousTabFragment"
    };

    public ApmLaunchTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static ApmLaunchTask getInstance(@NonNull ApplicationContext context) {
        if (null == instance) {
            instance = new ApmLaunchTask(context);
        }
        return instance;
    }

    /**
     * If the cast to ApplicationContext throws, the exception is swallowed and the current
     * instance, possibly null, is returned.
     */
    public static ApmLaunchTask getInstance(@NonNull Application context) {
        try {
            if (null == instance) {
                instance = new ApmLaunchTask((ApplicationContext) context);
            }
        } catch (Exception e) {
        }
        return instance;
    }

    @Override
    public void handleStart() {
        APMLauncher.initActivityManagerProxy(context);
    }

    @Override
    public void handleStop() {
        HashMap<String, String> publishMap = new HashMap<>();
        // Each flag is stored as the string "true" or "false", so the map holds only strings for
        // DataHub and UT.
        publishMap.put("ApmGlobal", LaunchConfig.ConfigValues.isHomeCacheEnabled() ? TRUE_STRING : FALSE_STRING);
        publishMap.put("ApmDAG", DagConfigSelector.lastStrategyName);
        // 外链指标
        publishMap.put("ApmExternalLink", BizStrategyInit.externalLinkEnabled ? TRUE_STRING : FALSE_STRING);
        // The three URL entries become empty strings when the external link is off, so their keys
        // are always present.
        publishMap.put("ApmExternalLinkUrl", BizStrategyInit.externalLinkEnabled ? BizStrategyInit.externalLinkUrl : "");
        publishMap.put("ApmRealUrl", BizStrategyInit.externalLinkEnabled ? BizStrategyInit.realUrl : "");
        publishMap.put("ApmRealUrlHost", BizStrategyInit.externalLinkEnabled ? BizStrategyInit.realUrlHost : "");
        publishMap.put("ApmExternalLinkH5", BizStrategyInit.externalLinkH5 + "");
        publishMap.put("ApmExternalLinkHome", BizStrategyInit.externalLinkHome + "");
        SettingsManager sm = BaseApplication.getInstance(SettingsManager.class);
        // Reads false when no SettingsManager is available instead of failing on null.
        publishMap.put("ApmElderly", sm != null && sm.isElderlyMode() ? TRUE_STRING : FALSE_STRING);
        publishMap.put("ApmExtlinkLanding", LandingStrategy.getInstance().isLanded() ? TRUE_STRING : FALSE_STRING);

        // Page durations are added after the fixed flags, so each page name becomes its own key in
        // the same map; a page stored with 850 is published as "850". Each value is also recorded
        // in RealTimeDataManager.
        if (pageDurations.size() > 0) {
            for (Map.Entry<String, Long> item : pageDurations.entrySet()) {
                publishMap.put(item.getKey(), String.valueOf(item.getValue()));
                RealTimeDataManager.getInstance().recordLongValue(item.getKey(), item.getValue());
            }
        }

        //数据发布
        DataHub.getInstance().publish("apm_eleme_launch", publishMap);

        //结果上报UT
        for(Map.Entry<String,String> item : publishMap.entrySet()){
            // Runs after the DataHub publish and copies every entry, flags and page durations
            // alike, onto the default UT tracker as a global property.
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(item.getKey(), item.getValue());
        }
    }

    @Override
    public void handleError() {
        // Monitor registration is handed to TaskExecutor2 rather than run inline in handleError.
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                AppMonitorRegistrar.registerAppMonitors();
            }
        });
    }

    @Override
    public void handleResult() {
        APMLauncher.initAPMSecondPart(context);
        ApmStartupHelper.registerProcedureCallback();

        APMLauncher.addOnLaunchDurationCallback(new LaunchDurationReporter());
        APMLauncher.addProcedureCallback(LaunchProcedureCallback.getInstance());
        // isFixWindowHookError is true whenever AppState.isDebugMode is false.
        DynamicConstants.needFragment = true;
        DynamicConstants.isFixWindowHookError = !AppState.isDebugMode;
        setPageThresholds();
    }

    private void initApmCore() {
        // The SendService identity fields are filled before ApmInitializer.initialize runs at the
        // end of this method.
        SendService service = SendService.getInstance();
        service.appId = AppUtils2.getFullAppKey();
        service.appKey = AppUtils2.getAppKey();
        service.appVersion = AppUtils2.getVersionName(context);
        service.userNick = "sampleapp";

        List<String> whiteActivityList = new ArrayList<>();
        List<String> whiteFragmentList = new ArrayList<>();

        DataClassifier.getInstance().setEnabled(true);
        DataClassifier.getInstance().setColdLaunchTargetPage(LauncherActivity.class.getName());
        // The two lists depend on the mode. When ApmStartupHelper.isDisabled() is true, one
        // activity and four names go in the fragment list. Otherwise three activities and only the
        // home page fragment are listed.
        if (ApmStartupHelper.isDisabled()) {
            whiteActivityList.add("me.ele.application.ui.splash.SplashActivity");
            whiteFragmentList.add("me.ele.application.ui.Launcher.LauncherActivity");
            whiteFragmentList.add("me.ele.application.ui.home.HomeFragment");
            whiteFragmentList.add("me.ele.homepage.HomePageFragment");
            whiteFragmentList.add("me.ele.component.pops2.TransparentAppWebActivity");
        } else {
            whiteActivityList.add("me.ele.application.ui.splash.SplashActivity");
            whiteActivityList.add("me.ele.application.ui.Launcher.SchemeRouteActivity");
            whiteActivityList.add("me.ele.base.agoo.ThirdNotifyClickedActivity");
            whiteFragmentList.add("me.ele.homepage.HomePageFragment");
        }

        LaunchTimeLog.logLaunch(new String[]{"InitElemeAPMFullTrace >> "});
        // The whitelist and activity provider are set up before RealTimeDataManager.prepare and
        // ApmInitializer.initialize. The paired log lines mark the start and end of each step in
        // the launch log.
        initWhitelist();
        LaunchTimeLog.logLaunch(new String[]{"InitElemeAPMFullTrace << "});

        RealTimeDataManager.getInstance().prepare();

        LaunchTimeLog.logLaunch(new String[]{"InitAPM >> "});
        ApmInitializer.initialize(context, whiteFragmentList, whiteActivityList, BuildFlags.isApmLog());
        LaunchTimeLog.logLaunch(new String[]{"InitAPM << "});
    }

    private void initWhitelist() {
        for (String item : defaultWhitelist) {
            PageTracker.addPageId(item);
        }
        //读取本地
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.get());
        // A missing or empty stored value skips the merge, leaving only the built-in ids tracked.
        String whitelistStr = preferences.getString("fulltrace_v3_ele_apm_whitelist", null);
        if (!TextUtils.isEmpty(whitelistStr)) {
            List<String> whitelist = parseWhitelist(whitelistStr);
            // parseWhitelist returns null on malformed JSON, which is handled the same as an empty
            // list.
            if (whitelist != null && whitelist.size() > 0) {
                for (String item : whitelist) {
                    PageTracker.addPageId(item);
                }
            }
        }

        PageTracker.handler = MainPoster.getHandler();
        PageTracker.setActivityProvider(new PageTracker.ActivityProvider() {

            @Override
            public Activity getActivity() {
                // Each provider method asks ActivityTracker for the current activity on every call
                // and returns null when there is none. The WeakReference is read at once and never
                // stored.
                WeakReference<Activity> currentActivityWeakRef = new WeakReference<>(ActivityTracker.getInstance().getCurrentActivity());
                return (currentActivityWeakRef.get() != null) ? currentActivityWeakRef.get() : null;
            }

            @Override
            public String getActivityName() {
                WeakReference<Activity> currentActivityWeakRef = new WeakReference<>(ActivityTracker.getInstance().getCurrentActivity());
                return (currentActivityWeakRef.get() != null) ? currentActivityWeakRef.get().getClass().getName() : null;
            }

            @Override
            public String getActivityUri() {
                WeakReference<Activity> currentActivityWeakRef = new WeakReference<>(ActivityTracker.getInstance().getCurrentActivity());
                // Returns the simple class name. For me.ele.search.SearchActivity, getActivityName
                // gives the full name and this method gives SearchActivity.
                return (currentActivityWeakRef.get() != null) ? currentActivityWeakRef.get().getClass().getSimpleName() : null;
            }

        });

        //订阅配置
        try {
            // The listener only persists the remote whitelist and does not touch PageTracker. A
            // new list takes effect the next time initWhitelist reads the preference.
            OrangeConfig.getInstance().registerListener(new String[]{"networkflow"}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String group, Map<String, String> configStr) {
                    try {
                        String whitelistStr = OrangeConfig.getInstance().getConfig("networkflow", "fulltrace_v3_ele_apm_whitelist", (String) null);
                        TLog.logd("APMDelegateX", "networkflow", "fulltrace_v3_ele_apm_whitelist: " + whitelistStr);

                        // An empty or absent remote value leaves the stored list unchanged instead
                        // of clearing it.
                        if (!TextUtils.isEmpty(whitelistStr)) {
                            TLog.logd("APMDelegateX", "networkflow", "fulltrace_v3_ele_apm_whitelist: " + whitelistStr);
                            //同步到本地
                            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(BaseApplication.get());
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("fulltrace_v3_ele_apm_whitelist", whitelistStr).apply();
                        }

                    } catch (Exception e) {
                    }
                }
            }, true);
        } catch (Exception e) {
            // If registration throws, the built-in ids, the stored ids and the activity provider
            // set above stay in place; only the remote sync is lost.
            return;
        }
    }

    @Nullable
    private CopyOnWriteArrayList<String> parseWhitelist(@NonNull String whitelistStr) {
        if (!TextUtils.isEmpty(whitelistStr)) {
            try {
                CopyOnWriteArrayList<String> whitelist = new CopyOnWriteArrayList<>();
                JSONArray array = new JSONArray(whitelistStr);
                for (int i = 0, size = array.length(); i < size; i++) {
                    String item = array.getString(i);
                    if (!item.isEmpty()) {
                        whitelist.add(item);
                    }
                }
                return whitelist;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Only these four page names get a custom fraction; other pages keep PageCalculateThreshold's
     * own setting.
     */
    private static void setPageThresholds() {
        // 设置页面上报的时间可见面积占比
        PageCalculateThreshold.setPageVisiblePercent("me.ele.booking.ui.redpackage.WMRedpackageListActivity", 0.4f);
        PageCalculateThreshold.setPageVisiblePercent("me.ele.search.SearchActivity", 0.4f);
        PageCalculateThreshold.setPageVisiblePercent("me.ele.order.ui.home.NewOrdersFragment", 0.4f);
        PageCalculateThreshold.setPageVisiblePercent("me.ele.order.ui.home.OrdersFragment", 0.4f);
    }

}
