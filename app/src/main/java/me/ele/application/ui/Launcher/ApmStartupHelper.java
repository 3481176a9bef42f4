/*
 * Adjusts how the startup performance monitor measures and reports app launch, and sends a backup
 * launch event. init sets up the monitor adapter, subscribes to the remote "applicationmonitor"
 * config group and turns on strict trigger mode unless the adjustments are off. onPrepareSplash
 * and onFirstPageStart tag the current activity's monitor Page and may switch reporting to
 * DISABLE_REPORT based on remote keys. GlobalStats.hasSplash and startupFinished link these steps,
 * and startupFinished becomes true when the launch procedure ends.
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
import com.taobao.codetrack.sdk.util.ReportUtil;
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
import me.ele.base.BaseApplication;
import me.ele.router.Router;

public class ApmStartupHelper {

    /**
     * When AndroidInstantRuntime reports support for a method's id, that method forwards its
     * arguments to this object and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String CONFIG_GROUP = "applicationmonitor";
    private static final String SPLASH_CONFIG_KEY = "boost_apm_startup_enable_splash";
    private static final String FIRST_INSTALL_CONFIG_KEY = "boost_apm_startup_enable_first_install";
    private static final String TAG = "APMHelper";
    /**
     * Null until isDisabled first runs. It is volatile so that the cached answer written by one
     * thread is seen by others.
     */
    private static volatile Boolean disableFixIssue = null;
    /**
     * Set true by the procedure callback when launch finishes. The config listener and
     * onFirstPageStart read it so that they stop applying first-install suppression after that
     * point.
     */
    private static volatile boolean startupFinished = false;

    static {
        ReportUtil.addClassCallTime(1483459377);
    }

    private ApmStartupHelper() {
    }

    /**
     * 启动 apm 修正逻辑是否关闭，首次计算后缓存
     */
    public static boolean isDisabled() {
        if (AndroidInstantRuntime.support($ipChange, "43874")) {
            return ((Boolean) $ipChange.ipc$dispatch("43874", new Object[0])).booleanValue();
        }
        if (disableFixIssue != null) {
            return disableFixIssue.booleanValue();
        }
        // Because isForceDisabled returns false, the result reduces to isStrategyEnabled. The
        // adjustments are therefore off exactly when LaunchStrategy.enabled was false at the first
        // call, and later changes to that flag are not seen.
        disableFixIssue = Boolean.valueOf(isForceDisabled() || isStrategyEnabled());
        Logger.i(TAG, "disableFixIssue:" + disableFixIssue);
        return disableFixIssue.booleanValue();
    }

    private static boolean isStrategyEnabled() {
        if (AndroidInstantRuntime.support($ipChange, "43864")) {
            return ((Boolean) $ipChange.ipc$dispatch("43864", new Object[0])).booleanValue();
        }
        // Returns the inverse of LaunchStrategy.enabled, so it is true when the launch strategy is
        // off.
        return LaunchStrategy.enabled ? false : true;
    }

    public static void onPrepareSplash(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "43906")) {
            $ipChange.ipc$dispatch("43906", new Object[]{activity});
        } else if (!isDisabled()) {
            Logger.i(TAG, "onPrepareSplash");
            // Recorded first so that onFirstPageStart and the config listener treat this launch as
            // a splash launch.
            markSplashShown();
            // Tags the splash activity's page as a transition page. onFirstPageStart later sets
            // the flag to false on the first page's activity when a splash was shown.
            setTransitionPage(activity, true);
            // Switches reporting to DISABLE_REPORT only when the remote splash key is "0". A
            // missing key defaults to "1" and leaves the strategy unchanged.
            applyConfigStrategy(SPLASH_CONFIG_KEY);
        }
    }

    /**
     * 标识应用显示了启动图
     */
    public static void markSplashShown() {
        if (AndroidInstantRuntime.support($ipChange, "43924")) {
            $ipChange.ipc$dispatch("43924", new Object[0]);
        } else {
            GlobalStats.hasSplash = true;
        }
    }

    /**
     * Strict trigger mode is turned on only when isDisabled is false. Calling it also computes and
     * caches the isDisabled answer.
     */
    public static void init() {
        if (AndroidInstantRuntime.support($ipChange, "43904")) {
            $ipChange.ipc$dispatch("43904", new Object[0]);
            return;
        }
        BaseApplication app = BaseApplication.get();
        if (app != null) {
            // Skipped when there is no application instance, but the listener and trigger mode are
            // still set.
            new TBAPMAdapterLauncherPart2().init(app, null);
        }
        registerConfigListener();
        LauncherReportChooser.setStrictTriggerMode(!isDisabled());
    }

    private static void registerConfigListener() {
        if (AndroidInstantRuntime.support($ipChange, "43847")) {
            $ipChange.ipc$dispatch("43847", new Object[0]);
        } else {
            OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-324679810);
                    ReportUtil.addClassCallTime(-1209827241);
                }

                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    if (AndroidInstantRuntime.support($ipChange, "43754")) {
                        $ipChange.ipc$dispatch("43754", new Object[]{this, s, map});
                    } else {
                        // The callback's own arguments are ignored, and the current snapshot of
                        // the whole group is applied instead.
                        applyConfig(OrangeConfig.getInstance().getConfigs(ApmStartupHelper.CONFIG_GROUP));
                    }
                }

                private void applyConfig(Map<String, String> config) {
                    if (AndroidInstantRuntime.support($ipChange, "43745")) {
                        $ipChange.ipc$dispatch("43745", new Object[]{this, config});
                    } else if (config != null && !config.isEmpty() && !LauncherReportChooser.disableReport()) {
                        String splashEnable = (String) config.get(ApmStartupHelper.SPLASH_CONFIG_KEY);
                        // A missing key yields null rather than "0", so it changes nothing. This
                        // path can only disable reporting and never re-enables it.
                        if ("0".equals(splashEnable) && GlobalStats.hasSplash) {
                            Logger.i(ApmStartupHelper.TAG, "setReportStrategy hasSplash onConfigUpdate " + true);
                            ApmStartupHelper.applyReportStrategy(true);
                        }
                        // Once startupFinished is true, a late config push can no longer override
                        // the ENABLE_REPORT_ALL strategy set when launch finished.
                        if (!ApmStartupHelper.startupFinished && "0".equals((String) config.get(ApmStartupHelper.FIRST_INSTALL_CONFIG_KEY)) && GlobalStats.isFirstInstall) {
                            Logger.i(ApmStartupHelper.TAG, "setReportStrategy isFirstInstall onConfigUpdate " + true);
                            ApmStartupHelper.applyReportStrategy(true);
                        }
                    }
                }
            }, true);
        }
    }

    /**
     * Within this class, this callback is the only place where startupFinished becomes true.
     */
    public static void registerProcedureCallback() {
        if (AndroidInstantRuntime.support($ipChange, "43880")) {
            $ipChange.ipc$dispatch("43880", new Object[0]);
        } else {
            APMLauncher.addProcedureCallback(new APMLauncher.OnProcedureCallback() {

                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-324679809);
                    ReportUtil.addClassCallTime(529072075);
                }

                @Override
                public void onFinish(IProcedure procedure) {
                    if (AndroidInstantRuntime.support($ipChange, "43709")) {
                        $ipChange.ipc$dispatch("43709", new Object[]{this, procedure});
                        return;
                    }
                    ApmStartupHelper.startupFinished = true;
                    // Reporting is reset to ENABLE_REPORT_ALL on every finish, which undoes any
                    // DISABLE_REPORT chosen during launch. The reset happens before the
                    // disableReport check below reads the strategy.
                    LauncherReportChooser.setReportStrategy(LauncherReportChooser.ReportStrategy.ENABLE_REPORT_ALL);
                    if (!LauncherReportChooser.disableReport() && (procedure instanceof ProcedureProxy)) {
                        try {
                            // The backup event is sent unless the remote key
                            // "boost_apm_startup_backup_ut" is "0". Its default of "1" keeps it
                            // on.
                            if (!"0".equals(OrangeConfig.getInstance().getConfig(ApmStartupHelper.CONFIG_GROUP, "boost_apm_startup_backup_ut", "1"))) {
                                // The cast to ProcedureImpl and the payload build run inside the
                                // try, so a failure is only logged.
                                LTracker.trackEvent("apm_startup", 0L, toPayload(((ProcedureImpl) ((ProcedureProxy) procedure).base()).value()));
                            }
                        } catch (Throwable t) {
                            TLog.loge("application", "apm", Log.getStackTraceString(t));
                        }
                    }
                }

                // "properties" holds the value's properties as JSON, and "stages" holds a JSON
                // object mapping each stage name to its timestamp. For example, stages ("launch",
                // 100) and ("render", 250) give {"launch":100,"render":250}.
                private HashMap<String, String> toPayload(Value value) {
                    if (AndroidInstantRuntime.support($ipChange, "43717")) {
                        return (HashMap) $ipChange.ipc$dispatch("43717", new Object[]{this, value});
                    }
                    HashMap<String, String> map = new HashMap();
                    // A null value gives an empty map, so the event is still sent, just without
                    // data.
                    if (value != null) {
                        map.put("properties", JSON.toJSONString(value.properties()));
                        List<Stage> stages = value.stages();
                        JSONObject jSONObject = new JSONObject();
                        if (stages != null) {
                            for (Stage stage : stages) {
                                // Null stages are skipped. If a name repeats, the timestamp of the
                                // last stage with that name wins.
                                if (stage != null) {
                                    jSONObject.put(stage.name(), Long.valueOf(stage.timestamp()));
                                }
                            }
                        }
                        map.put("stages", jSONObject.toString());
                    }
                    return map;
                }
            });
        }
    }

    public static void onFirstPageStart(Intent intent, Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "43887")) {
            $ipChange.ipc$dispatch("43887", new Object[]{intent, activity});
            return;
        }
        Logger.i(TAG, "onFirstPageStart");
        // Page tagging and first-install handling are skipped entirely when the app is not
        // running.
        if (!BaseApplication.isAppRunning()) {
            return;
        }
        if (!isDisabled()) {
            boolean isAlscExSrc = false;
            // The page counts as coming from an external source only when the intent carries
            // from_alsc_exsrc=true and Router can open its data URI.
            if (intent != null && intent.getBooleanExtra("from_alsc_exsrc", false) && Router.canOpen(activity, intent.getData())) {
                isAlscExSrc = true;
            }
            if (isAlscExSrc) {
                setNeedPageLoadCalculate(activity, false);
                setTransitionPage(activity, true);
            }
            // Runs after the block above, so a page with both a splash and an external source ends
            // up not being a transition page: true is set first and then overwritten with false.
            if (GlobalStats.hasSplash) {
                setTransitionPage(activity, false);
            }
            if (GlobalStats.isFirstInstall && !startupFinished) {
                applyConfigStrategy(FIRST_INSTALL_CONFIG_KEY);
            }
        }
    }

    /**
     * Finds the monitor's custom Page for this activity and sets its page-load flag. With no
     * lifecycle, or when the entry is not a Page, it only logs.
     */
    public static void setNeedPageLoadCalculate(Activity activity, boolean needPageLoadCalculate) {
        if (AndroidInstantRuntime.support($ipChange, "43927")) {
            $ipChange.ipc$dispatch("43927", new Object[]{activity, Boolean.valueOf(needPageLoadCalculate)});
        } else if (!isDisabled()) {
            ActivityLifecycle lifecycle = APMLauncher.getActivityLifecycle();
            Logger.i(TAG, "setNeedPageLoadCalculate needPageLoadCalculate=" + needPageLoadCalculate);
            if (lifecycle == null) {
                Logger.i(TAG, "setNeedPageLoadCalculate  activityLifecycle is null");
                return;
            }
            // The lookup key is the Activity object itself. An unregistered activity gives null,
            // which takes the logging branch.
            IPage page = (IPage) lifecycle.getActivityCustomPageMap().get(activity);
            if (page instanceof Page) {
                ((Page) page).setNeedPageLoadCalculate(needPageLoadCalculate);
            } else {
                Logger.i(TAG, "disablePageCaculate page=" + page);
            }
        }
    }

    /**
     * Uses the same lookup as setNeedPageLoadCalculate but sets the transition-page flag instead.
     */
    private static void setTransitionPage(Activity activity, boolean isTransitionPage) {
        if (AndroidInstantRuntime.support($ipChange, "43961")) {
            $ipChange.ipc$dispatch("43961", new Object[]{activity, Boolean.valueOf(isTransitionPage)});
        } else if (!isDisabled()) {
            ActivityLifecycle lifecycle = APMLauncher.getActivityLifecycle();
            Logger.i(TAG, "setTransitionPage:" + isTransitionPage);
            if (lifecycle == null) {
                Logger.i(TAG, "setTransitionPage  activityLifecycle is null");
                return;
            }
            IPage page = (IPage) lifecycle.getActivityCustomPageMap().get(activity);
            if (page instanceof Page) {
                ((Page) page).setTransitionPage(isTransitionPage);
            } else {
                Logger.i(TAG, "isTransitionPage page=" + page);
            }
        }
    }

    public static void ignoreActivity(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "43910")) {
            $ipChange.ipc$dispatch("43910", new Object[]{activity});
        } else if (!isDisabled()) {
            // Activities are stored by their toString() text, and a null activity throws here.
            ActivityLifecycle._ignoreActivities.add(activity.toString());
        }
    }

    private static void applyConfigStrategy(String key) {
        if (AndroidInstantRuntime.support($ipChange, "43948")) {
            $ipChange.ipc$dispatch("43948", new Object[]{key});
            return;
        }
        // Defaults to "1", and only the exact value "0" disables reporting.
        String enable = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, key, "1");
        Logger.i(TAG, "setReportStrategy " + key + enable);
        applyReportStrategy(TextUtils.equals(enable, "0"));
    }

    /**
     * This is a one-way switch: true sets DISABLE_REPORT, while false leaves the current strategy
     * as it is.
     */
    private static void applyReportStrategy(boolean disableReport) {
        if (AndroidInstantRuntime.support($ipChange, "43953")) {
            $ipChange.ipc$dispatch("43953", new Object[]{Boolean.valueOf(disableReport)});
        } else if (disableReport) {
            LauncherReportChooser.setReportStrategy(LauncherReportChooser.ReportStrategy.DISABLE_REPORT);
        }
    }

    private static boolean isForceDisabled() {
        if (AndroidInstantRuntime.support($ipChange, "43854")) {
            return ((Boolean) $ipChange.ipc$dispatch("43854", new Object[0])).booleanValue();
        }
        // Always returns false, so isDisabled depends only on isStrategyEnabled.
        return false;
    }
}
