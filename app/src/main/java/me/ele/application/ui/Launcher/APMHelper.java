/*
 * Tunes APM launch-time monitoring. It marks the splash page and routable external-link pages as
 * transition pages, turns off page-load timing for external-link pages and adds pages to the APM
 * ignore list. It switches the launcher report strategy to DISABLE_REPORT when the
 * "applicationmonitor" Orange group sets the splash or first-install key to "0". init6 starts the
 * APM adapter and the config listener. registerProcedureCallback restores full reporting when the
 * launch procedure finishes and tracks its properties and stage timestamps. Most page hooks return
 * early when isDisabled is true, and procedureFinished stops the first-install and safe-mode
 * checks once the procedure has ended.
 */
package me.ele.application.ui.Launcher;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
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
import me.ele.safemode.SafeModeManager;

public class APMHelper {

    private static final String SPLASH_ENABLE_KEY = "boost_apm_startup_enable_splash";
    private static final String FIRST_INSTALL_ENABLE_KEY = "boost_apm_startup_enable_first_install";

    private static final String LOG_TAG = "APMHelper";

    private static final String CONFIG_GROUP = "applicationmonitor";

    private APMHelper() {

    }

    /**
     * Null until isDisabled first runs, after which it holds that first answer for the rest of the
     * process.
     */
    private static volatile Boolean cachedDisabled;

    /**
     * APM 启动监控是否被禁用
     *
     * @return 被禁用时返回 true
     */
    public static boolean isDisabled() {
        // Once cached, later changes to LaunchStrategy.enabled are not seen.
        if (cachedDisabled != null) {
            return cachedDisabled;
        }

        boolean disableByDefault = isDisabledByDefault();

        // 如果冷启动策略未启用，则不做过程上报
        boolean disableByStrategy = isStrategyEnabled();

        // Example: isDisabledByDefault gives false and LaunchStrategy.enabled is false, so
        // isStrategyEnabled gives true and every hook guarded by isDisabled becomes a no-op.
        cachedDisabled = disableByDefault || disableByStrategy;
        Logger.i(LOG_TAG, "disableFixIssue:" + cachedDisabled);
        return cachedDisabled;
    }

    private static boolean isDisabledByDefault() {
        return false;
    }

    private static boolean isStrategyEnabled() {
        // Returns true when the launch strategy is off, which isDisabled counts as a reason to
        // disable.
        return !LaunchStrategy.enabled;
    }

    public static void onPrepareSplash(Activity activity) {
        if (isDisabled()) {
            return;
        }
        Logger.i(LOG_TAG,"onPrepareSplash");
        // The splash flag is set before the config key is read, so the Orange listener also sees
        // the splash case from now on.
        markSplashShown();
        setTransitionPage2(activity, true);
        applyReportStrategy(SPLASH_ENABLE_KEY);
    }

    public static void markSplashShown() {
        // Not guarded by isDisabled; the flag is read by the Orange listener and by
        // onFirstPageStart.
        GlobalStats.hasSplash = true;
    }

    /**
     * init APM
     */
    public static void init6() {
        // The adapter is initialised only when an application instance exists, inside a named
        // trace section.
        BaseApplication app = BaseApplication.get();
        if (app != null) {
            AltriaXTrace.beginSection("TBAPMAdapterLauncherPart2#init");
            new TBAPMAdapterLauncherPart2().init(app, null);
            AltriaXTrace.endSection();
        }

        // Calling isDisabled here fixes its cached value; strict trigger mode is on exactly when
        // APM monitoring is not disabled.
        registerConfigListener();
        LauncherReportChooser.setStrictTriggerMode(!isDisabled());
    }

    private static void registerConfigListener() {

        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                // Rereads the whole group instead of using the map passed in.
                Map<String, String> latestCfg = OrangeConfig.getInstance().getConfigs(CONFIG_GROUP);
                applyOrangeConfig(latestCfg);
            }

            private void applyOrangeConfig(Map<String, String> configs) {
                // A null or empty group leaves the report strategy as it is.
                if (configs == null || configs.isEmpty()) {
                    return;
                }

                // Reporting is already off, so neither rule below can change anything.
                if (LauncherReportChooser.disableReport()) {
                    return;
                }

                // Unlike the first-install rule, this one still applies after the launch procedure
                // has finished.
                if ("0".equals(configs.get(SPLASH_ENABLE_KEY)) && GlobalStats.hasSplash) {
                    Logger.i(LOG_TAG, "setReportStrategy hasSplash onConfigUpdate true");
                    applyDisableReport(true);
                }

                // Example: key "0", first install and procedure not yet finished sets
                // DISABLE_REPORT; after onFinish the same update is ignored.
                if (!procedureFinished && "0".equals(configs.get(FIRST_INSTALL_ENABLE_KEY)) && GlobalStats.isFirstInstall) {
                    Logger.i(LOG_TAG, "setReportStrategy isFirstInstall onConfigUpdate true");
                    applyDisableReport(true);
                }
            }
        }, true);
    }

    /**
     * Set once by the procedure callback and never reset here; volatile because it is written in
     * the APM callback and read from page hooks and the config listener.
     */
    private static volatile boolean procedureFinished = false;

    /**
     * 冷启动阶段结束回调
     */
    public static void registerProcedureCallback() {
        APMLauncher.addProcedureCallback(new APMLauncher.OnProcedureCallback() {
            @Override
            public void onFinish(IProcedure iProcedure) {
                // The flag is set first so that any later config update or first-page hook skips
                // the first-install and safe-mode rules.
                procedureFinished = true;

                // Resets any DISABLE_REPORT chosen during launch; the check below then skips
                // tracking if reporting still reads as disabled.
                LauncherReportChooser.setReportStrategy(LauncherReportChooser.ReportStrategy.ENABLE_REPORT_ALL);
                if (LauncherReportChooser.disableReport()) {
                    return;
                }
                // Only a proxy is unwrapped; its base is cast to ProcedureImpl, and any failure
                // while reading or tracking is logged through TLog instead of being thrown.
                if (iProcedure instanceof ProcedureProxy) {
                    try {
                        // The backup event is on by default ("1") and is suppressed only by an
                        // exact "0".
                        if ("0".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "boost_apm_startup_backup_ut", "1"))) {
                            return;
                        }
                        LTracker.trackEvent("apm_startup",
                                0L,
                                buildTrackParams(((ProcedureImpl) ((ProcedureProxy) iProcedure).base()).value()));
                    } catch (Throwable th) {
                        TLog.loge("application", "apm", Log.getStackTraceString(th));
                    }
                }
            }

            // Example: stages a at 100 and b at 250 give stages {"a":100,"b":250}; a null value
            // gives an empty map, null stages give "{}", and a repeated stage name keeps its last
            // timestamp.
            private HashMap<String, String> buildTrackParams(Value value) {
                HashMap<String, String> params = new HashMap<>();
                if (value != null) {
                    params.put("properties", JSON.toJSONString(value.properties()));
                    List<Stage> stages = value.stages();
                    JSONObject stageJson = new JSONObject();
                    if (stages != null) {
                        for (Stage stage : stages) {
                            if (stage != null) {
                                stageJson.put(stage.name(), stage.timestamp());
                            }
                        }
                    }
                    params.put("stages", stageJson.toString());
                }
                return params;
            }
        });
    }

    public static void onFirstPageStart(Intent intent, Activity activity) {
        Logger.i(LOG_TAG, "onFirstPageStart");
        // Skipped while the application is not running, before isDisabled is consulted.
        if (!BaseApplication.isAppRunning()) {
            return;
        }

        if (isDisabled()) {
            return;
        }

        // 外部来源且可被路由打开的页面：不计算页面加载，并作为过渡页
        boolean runThird = intent != null && intent.getBooleanExtra("from_alsc_exsrc", false)
                && Router.canOpen(activity, intent.getData());
        // A routable page opened from an external source is not timed as a page load and counts as
        // a transition page.
        if (runThird) {
            setNeedPageLoadCalculate2(activity, false);
            setTransitionPage2(activity, true);
        }

        // 有开屏时，首个页面不作为过渡页
        if (GlobalStats.hasSplash) {
            // Runs after the external-source branch, so with a splash the page ends up as a
            // non-transition page even if it was just marked as one.
            setTransitionPage2(activity, false);
        }

        // 首次安装时，按配置决定是否关闭上报
        if (GlobalStats.isFirstInstall && !procedureFinished) {
            // Once the procedure has finished, first install no longer disables reporting.
            applyReportStrategy(APMHelper.FIRST_INSTALL_ENABLE_KEY);
        }

        // 安全模式下，按配置决定是否关闭上报
        if (SafeModeManager.getInstance().shouldEnterSafeMode() && !procedureFinished) {
            // The safe-mode case reads the same first-install key, so one config value controls
            // both cases.
            applyReportStrategy(APMHelper.FIRST_INSTALL_ENABLE_KEY);
        }
    }

    public static void setNeedPageLoadCalculate2(Activity activity, boolean need) {
        // APM 被禁用时不处理
        if (isDisabled()) {
            return;
        }
        ActivityLifecycle activityLifecycle = APMLauncher.getActivityLifecycle();
        Logger.i(LOG_TAG, "setNeedPageLoadCalculate needPageLoadCalculate=" + need);
        if (activityLifecycle == null) {
            Logger.i(LOG_TAG, "setNeedPageLoadCalculate  activityLifecycle is null");
            return;
        }
        // The APM page is looked up by activity; only a Page accepts the flag, and anything else,
        // including null, is only logged.
        IPage page = (IPage) activityLifecycle.getActivityCustomPageMap().get(activity);
        if (page instanceof Page) {
            ((Page) page).setNeedPageLoadCalculate(need);
        } else {
            Logger.i(LOG_TAG, "disablePageCaculate page=" + page);
        }
    }

    private static void setTransitionPage2(Activity activity, boolean isTransitionPage) {
        // APM 被禁用时不处理
        if (isDisabled()) {
            return;
        }
        ActivityLifecycle activityLifecycle = APMLauncher.getActivityLifecycle();
        Logger.i(LOG_TAG, "setTransitionPage:" + isTransitionPage);
        if (activityLifecycle == null) {
            Logger.i(LOG_TAG, "setTransitionPage  activityLifecycle is null");
            return;
        }
        IPage page = (IPage) activityLifecycle.getActivityCustomPageMap().get(activity);
        if (page instanceof Page) {
            ((Page) page).setTransitionPage(isTransitionPage);
        } else {
            Logger.i(LOG_TAG, "isTransitionPage page=" + page);
        }
    }

    /**
     * The launcher page waited on the privacy dialog before the app restarts, so its load time is
     * no launch time: APM ignores it.
     */
    public static void onPrivacyAgreed(Activity activity) {
        ignoreActivity(activity);
    }

    /**
     * 将页面加入 APM 的忽略列表
     */
    public static void ignoreActivity(Activity activity) {
        // APM 被禁用时不处理
        if (isDisabled()) {
            return;
        }
        // Entries are keyed by the activity's toString, so they match only that activity instance.
        ActivityLifecycle._ignoreActivities.add(activity.toString());
    }



    private static void applyReportStrategy(String activityKey) {
        // A missing key defaults to "1", so only an explicit "0" disables reporting.
        String enable = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, activityKey, "1");
        Logger.i(LOG_TAG, "setReportStrategy " + activityKey + enable);
        applyDisableReport(TextUtils.equals(enable, "0"));
    }

    private static void applyDisableReport(final boolean disableReport) {
        // Can only switch reporting off; false is a no-op, and reporting is turned back on only in
        // the procedure callback.
        if (disableReport) {
            LauncherReportChooser.setReportStrategy(LauncherReportChooser.ReportStrategy.DISABLE_REPORT);
        }
    }

}
