/*
 * Adjusts how the startup performance monitor treats the app's launch. It marks splash and
 * deep-link pages as transition pages, turns page-load timing off for some pages, and switches
 * launch reporting off when remote config asks for it. Most entry points first check the cached
 * gate in shouldDisable and do nothing while it is true. initApm starts the monitor adapter,
 * listens to the "applicationmonitor" config group and sets strict trigger mode. The callback
 * registered by registerProcedureCallback marks the end of launch, which re-enables full reporting
 * and stops first-install config from applying afterwards.
 */
package me.ele.application.ui.Launcher;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.adapter.TBAPMAdapterLauncherPart2;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.data.lifecycle.ActivityLifecycle;
import com.taobao.monitor.impl.processor.custom.Page;
import com.taobao.monitor.impl.processor.launcher.LauncherReportChooser;
import com.taobao.monitor.logger.Logger;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.Value;
import com.taobao.monitor.procedure.model.Stage;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.BaseApplication;
import me.ele.router.Router;

/**
 * Static-only helper; the private constructor keeps it from being instantiated.
 */
public class LauncherApmHelper {


    /**
     * When set and support returns true for a method's id, each method passes its arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Boxed so that null means not computed yet; volatile so a value cached on one thread is seen
     * by the others.
     */
    private static volatile Boolean disableFixIssue;

    private static final String CONFIG_GROUP = "applicationmonitor";
    private static final String SPLASH_CONFIG_KEY = "boost_apm_startup_enable_splash";
    private static final String FIRST_INSTALL_CONFIG_KEY = "boost_apm_startup_enable_first_install";
    /**
     * Set when the launch procedure finishes. After that the first-install config no longer
     * changes the strategy, but the splash rule in applyConfig still can.
     */
    private static volatile boolean hasFinishedLaunch;
    private static final String TAG = "APMHelper";

    private LauncherApmHelper() {
    }

    /**
     * Computed once and then cached. E.g. with LaunchStrategy.disabled false, isStrategyEnabled is
     * true, the cache holds true, and every later call returns true without reading the flag
     * again.
     */
    public static boolean shouldDisable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36112")) {
            return ((Boolean) ipChange.ipc$dispatch("36112", new Object[0])).booleanValue();
        }
        if (disableFixIssue != null) {
            return disableFixIssue;
        }
        // Because of the cache, changes to LaunchStrategy.disabled after this point have no
        // effect.
        disableFixIssue = isForcedDisable() || isStrategyEnabled();
        Logger.i(TAG, "disableFixIssue:"+ disableFixIssue);
        return disableFixIssue;
    }

    private static boolean isStrategyEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36108")) {
            return ((Boolean) ipChange.ipc$dispatch("36108", new Object[0])).booleanValue();
        }
        // Inverts the flag, so the helper is gated off while the launch strategy is not disabled.
        return !LaunchStrategy.disabled;
    }

    private static boolean isForcedDisable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36106")) {
            return ((Boolean) ipChange.ipc$dispatch("36106", new Object[0])).booleanValue();
        }
        // Returns false in this body, so unless the call is dispatched, the strategy flag alone
        // decides shouldDisable.
        return false;
    }

    /**
     * Splash path: set the global splash flag, mark this activity's page as a transition page,
     * then read the splash key, where "0" disables launch reporting.
     */
    public static void onPrepareSplash(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36127")) {
            ipChange.ipc$dispatch("36127", new Object[]{activity});
            return;
        }
        if (shouldDisable()) {
            return;
        }
        Logger.i(TAG, "onPrepareSplash");
        // Set before the config read so that later config updates in applyConfig also see
        // hasSplash.
        markHasSplash();
        setTransitionPage(activity, true);
        applyReportStrategyFromConfig(SPLASH_CONFIG_KEY);
    }

    public static void markHasSplash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36133")) {
            ipChange.ipc$dispatch("36133", new Object[0]);
            return;
        }
        // Unlike most methods here, this one is not gated by shouldDisable.
        GlobalStats.hasSplash = true;
    }

    /**
     * The adapter starts only when an application instance exists. Strict trigger mode is set to
     * the opposite of the gate, and this call also fills the gate's cache if nothing has yet.
     */
    public static void initApm() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36124")) {
            ipChange.ipc$dispatch("36124", new Object[0]);
            return;
        }
        BaseApplication baseApplication = BaseApplication.get();
        if (baseApplication != null) {
            AltriaXTrace.beginSection("TBAPMAdapterLauncherPart2#init");
            // Wrapped in a trace section so its init time can be measured on its own.
            new TBAPMAdapterLauncherPart2().init(baseApplication, null);
            AltriaXTrace.endSection();
        }
        registerConfigListener();
        LauncherReportChooser.setStrictTriggerMode(!shouldDisable());
    }

    private static void registerConfigListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36100")) {
            ipChange.ipc$dispatch("36100", new Object[0]);
            return;
        }
        // On every update in the group the listener re-reads the whole group rather than using the
        // map it was handed.
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String str, Map<String, String> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36173")) {
                    ipChange.ipc$dispatch("36173", new Object[]{this, str, map});
                    return;
                }
                // Fetches the current configs for the group and ignores the received map.
                applyConfig(OrangeConfig.getInstance().getConfigs(LauncherApmHelper.CONFIG_GROUP));
            }

            private void applyConfig(Map<String, String> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36168")) {
                    ipChange.ipc$dispatch("36168", new Object[]{this, map});
                    return;
                }
                // Nothing is applied when the config is missing or empty, or when reporting is
                // already disabled.
                if (map == null || map.isEmpty() || LauncherReportChooser.disableReport()) {
                    return;
                }
                // Applies even after launch has finished. E.g. key "0" with hasSplash true gives
                // DISABLE_REPORT; "1" or absent changes nothing.
                if ("0".equals(map.get(LauncherApmHelper.SPLASH_CONFIG_KEY)) && GlobalStats.hasSplash) {
                    Logger.i(LauncherApmHelper.TAG, "setReportStrategy hasSplash onConfigUpdate true");
                    LauncherApmHelper.setReportStrategy(true);
                }
                // Once launch has finished, the first-install rule below is skipped.
                if (LauncherApmHelper.hasFinishedLaunch) {
                    return;
                }
                if ("0".equals(map.get(LauncherApmHelper.FIRST_INSTALL_CONFIG_KEY)) && GlobalStats.isFirstInstall) {
                    Logger.i(LauncherApmHelper.TAG, "setReportStrategy isFirstInstall onConfigUpdate true");
                    LauncherApmHelper.setReportStrategy(true);
                }
            }
        }, true);
    }

    /**
     * The callback's onFinish runs when the monitor's launch procedure ends.
     */
    public static void registerProcedureCallback() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36115")) {
            ipChange.ipc$dispatch("36115", new Object[0]);
            return;
        }
        APMLauncher.addProcedureCallback(new APMLauncher.OnProcedureCallback() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.monitor.APMLauncher.OnProcedureCallback
            public void onFinish(IProcedure iProcedure) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36070")) {
                    ipChange.ipc$dispatch("36070", new Object[]{this, iProcedure});
                    return;
                }
                // The flag and the report-all strategy are set before any check, so even a
                // procedure that is not a proxy ends first-install gating.
                LauncherApmHelper.hasFinishedLaunch = true;
                LauncherReportChooser.setReportStrategy(LauncherReportChooser.ReportStrategy.ENABLE_REPORT_ALL);
                // The backup event is tracked only for ProcedureProxy instances while reporting is
                // allowed.
                if (LauncherReportChooser.disableReport() || !(iProcedure instanceof ProcedureProxy)) {
                    return;
                }
                try {
                    // Sent unless the key is "0"; the default "1" means the event is sent when the
                    // key is absent.
                    if ("0".equals(OrangeConfig.getInstance().getConfig(LauncherApmHelper.CONFIG_GROUP, "boost_apm_startup_backup_ut", "1"))) {
                        return;
                    }
                    // Casts the proxy's base to ProcedureImpl; any Throwable from the cast or the
                    // tracking is caught and logged below.
                    LTracker.trackEvent("apm_startup", 0L, buildTrackParams(((ProcedureImpl)((ProcedureProxy)iProcedure).base()).value()));
                } catch (Throwable th) {
                    TLog.loge("application", "apm", Log.getStackTraceString(th));
                }

            }

            // Yields "properties" as JSON and "stages" as a JSON object of name to timestamp. E.g.
            // stages a@100 and b@250 give {"a":100,"b":250}. A null value gives an empty map, a
            // null stage list gives "{}", and a repeated name keeps the last timestamp.
            private HashMap<String, String> buildTrackParams(Value value) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36077")) {
                    return (HashMap) ipChange.ipc$dispatch("36077", new Object[]{this, value});
                }
                HashMap<String, String> hashMap = new HashMap<>();
                if (value != null) {
                    hashMap.put("properties", JSON.toJSONString(value.properties()));
                    List<Stage> stages = value.stages();
                    JSONObject jSONObject = new JSONObject();
                    if (stages != null) {
                        for (Stage stage : stages) {
                            if (stage != null) {
                                jSONObject.put(stage.name(), (Object) Long.valueOf(stage.timestamp()));
                            }
                        }
                    }
                    hashMap.put("stages", jSONObject.toString());
                }
                return hashMap;
            }
        });
    }

    /**
     * Does nothing unless the app is running and the gate is off.
     */
    public static void onFirstPageStart(Intent intent, Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36118")) {
            ipChange.ipc$dispatch("36118", new Object[]{intent, activity});
            return;
        }
        Logger.i(TAG, "onFirstPageStart");
        if (!BaseApplication.isAppRunning() || shouldDisable()) {
            return;
        }
        boolean z = false;
        // Deep-link case: the extra must be true and the router must be able to open the intent's
        // data URI.
        if (intent != null && intent.getBooleanExtra("from_alsc_exsrc", false) && Router.canOpen(activity, intent.getData())) {
            z = true;
        }
        if (z) {
            // Page-load timing is turned off and the page is marked as a transition page.
            setNeedPageLoadCalculate(activity, false);
            setTransitionPage(activity, true);
        }
        // With a splash, the first page is not a transition page, which overrides the true set
        // just above when both cases apply.
        if (GlobalStats.hasSplash) {
            setTransitionPage(activity, false);
        }
        // Only on first install and before launch ends is the first-install key consulted.
        if (GlobalStats.isFirstInstall && !hasFinishedLaunch) {
            applyReportStrategyFromConfig(FIRST_INSTALL_CONFIG_KEY);
        }
    }

    /**
     * Looks up the activity's page in the lifecycle's custom page map. Only a Page is updated; a
     * missing page or another type is just logged.
     */
    public static void setNeedPageLoadCalculate(Activity activity, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36136")) {
            ipChange.ipc$dispatch("36136", new Object[]{activity, Boolean.valueOf(z)});
            return;
        }
        if (shouldDisable()) {
            return;
        }
        ActivityLifecycle activityLifecycle = APMLauncher.getActivityLifecycle();
        Logger.i(TAG, "setNeedPageLoadCalculate needPageLoadCalculate=" + z);
        if (activityLifecycle == null) {
            Logger.i(TAG, "setNeedPageLoadCalculate  activityLifecycle is null");
            return;
        }
        IPage iPage = activityLifecycle.getActivityCustomPageMap().get(activity);
        if (iPage instanceof Page) {
            ((Page) iPage).setNeedPageLoadCalculate(z);
        } else {
            Logger.i(TAG, "disablePageCaculate page=" + iPage);
        }
    }

    /**
     * Uses the same lookup as setNeedPageLoadCalculate: gate, then lifecycle, then map entry, and
     * only a Page is changed.
     */
    private static void setTransitionPage(Activity activity, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36151")) {
            ipChange.ipc$dispatch("36151", new Object[]{activity, Boolean.valueOf(z)});
            return;
        }
        if (shouldDisable()) {
            return;
        }
        ActivityLifecycle activityLifecycle = APMLauncher.getActivityLifecycle();
        Logger.i(TAG, "setTransitionPage:" + z);
        if (activityLifecycle == null) {
            Logger.i(TAG, "setTransitionPage  activityLifecycle is null");
            return;
        }
        IPage iPage = activityLifecycle.getActivityCustomPageMap().get(activity);
        if (iPage instanceof Page) {
            ((Page) iPage).setTransitionPage(z);
        } else {
            Logger.i(TAG, "isTransitionPage page=" + iPage);
        }
    }

    /**
     * Activities are ignored by their toString form, which is added to the lifecycle's shared set.
     */
    public static void ignoreActivity(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36132")) {
            ipChange.ipc$dispatch("36132", new Object[]{activity});
        } else if (!shouldDisable()) {
            ActivityLifecycle._ignoreActivities.add(activity.toString());
        }
    }

    /**
     * Missing keys default to "1", and only an exact "0" disables reporting. E.g. "0" leads to
     * setReportStrategy(true) and DISABLE_REPORT, while "1" or any other value leaves the strategy
     * as it is.
     */
    private static void applyReportStrategyFromConfig(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36141")) {
            ipChange.ipc$dispatch("36141", new Object[]{str});
            return;
        }
        String config = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, str, "1");
        Logger.i(TAG, "setReportStrategy " + str + config);
        setReportStrategy(TextUtils.equals(config, "0"));
    }

    /**
     * A false argument does nothing; this method can only disable reporting, never re-enable it.
     */
    private static void setReportStrategy(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36145")) {
            ipChange.ipc$dispatch("36145", new Object[]{Boolean.valueOf(z)});
        } else if (z) {
            LauncherReportChooser.setReportStrategy(LauncherReportChooser.ReportStrategy.DISABLE_REPORT);
        }
    }
}
