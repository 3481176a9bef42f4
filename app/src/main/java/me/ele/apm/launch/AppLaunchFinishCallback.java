/*
 * Runs the app's post-launch work when the APM launcher reports that a launch has finished.
 * onFinish does a few steps on the calling thread: idle-task skip setup, ending the interactive
 * trace section, the page loader mode and preload stats. It posts two small jobs to the background
 * handler and runs one TaskCoordinator runnable that collects stage costs, page-loader tags and
 * experiment info onto the procedure before the real-time reporter sends the delayed report. The
 * idle-task skip list is read from shared preferences here and rewritten by a local broadcast
 * receiver, so a new list applies the next time configIdleTasks runs. Under auto-test, per-task
 * results are recorded seven seconds later.
 */
package me.ele.apm.launch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.ha.datahub.DataHub;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.abtest.ABTMonitor;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.phenix.cache.PreloadCache;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.hook.SplashLaunchMonitor;
import me.ele.altriax.launcher.biz.TaskSkipConfig;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.altriax.launch.GcInfoLogger;
import me.ele.altriax.listener.PerformanceListeners;
import me.ele.altriax.strategy.AltriaXStage;
import me.ele.altriax.strategy.cold.stage.ColdStrategy;
import me.ele.altriax.strategy.cold.sort.DagStrategy;
import me.ele.altriax.strategy.min.next.MinNextSchedulerCallback;
import me.ele.altriax.tasks.ApmDelegate;
import me.ele.altriax.tasks.AppStateTask;
import me.ele.altriax.tasks.TraceDelegate;
import me.ele.android.widget.service.AppWidgetLifecycleCallbacks;
import me.ele.android.widget.util.UserInfoSync;
import me.ele.apm.model.Procedure;
import me.ele.apm.trace2.AltriaXNextTracer;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.testlog.AutoTestFlag;
import me.ele.base.testlog.TestRecorder;
import me.ele.base.testlog.TestLogWriter.CaseResult;
import me.ele.base.image.PhenixLoader2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.log.LogUtil2;
import me.ele.base.recovernav.RecoverManager;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.apm.startup.ColdStartTracer;
import me.ele.base.utils.SharedPreferencesUtils2;
import me.ele.flags.LauncherConfigManager;
import me.ele.dynamic.FeaturePluginInfo;
import me.ele.dynamic.plugin.SplitPluginManager;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.performance.TraceCanary;
import me.ele.performance.util.ELETraceMonitor;
import me.ele.service.cart.control.PageLoader;
import me.ele.wmdynamic.WMDynamicManager;

public class AppLaunchFinishCallback implements APMLauncher.OnLaunchDurationCallback {
    private static final String TAG = "LaunchDurationCallback";
    private static final String EMPTY = "";
    private static final String IGNORE_CALLBACK_SUFFIX = ".ignore_launch_call_back";
    private static final AtomicBoolean ENABLED = new AtomicBoolean(true);

    /**
     * Preference key whose value is a JSON array string of idle-task names to skip, or an empty
     * string. The cep_initial receiver writes it and configIdleTasks reads it.
     */
    public static final String SKIP_IDLE_TASKS_KEY = "key_skip_idle_tasks";

    /**
     * Called by APMLauncher at the end of launch. duration is sent to tracing and reporting, and
     * renderComplete is only logged and passed to reportDelayed.
     */
    @Override
    public void onFinish(@NonNull final IProcedure procedure, final long duration,
                         final long renderComplete) {
        // Logs wall time since GlobalStats.launchStartTime, e.g. a start of 1000 and a current
        // time of 3500 log "launch finish: 2500".
        TLog.loge("Launcher", TAG,
                "launch finish: " + (TimeUtils.currentTimeMillis() - GlobalStats
                        .launchStartTime));
        AltriaXLaunchTime.v("launch duration callback");
        // Runs synchronously first, so TaskSkipConfig holds the stored skip list before the rest
        // of onFinish runs.
        configIdleTasks();

        // Closes only the interactive async section; the visible section opened with it is ended
        // through its own method.
        AltriaXNextTracer.endInteractiveSection();

        GcInfoLogger.logGcInfo("launch finish");

        // The page loader can be absent here, so its mode is switched only when one is registered.
        PageLoader pageLoader = BaseApplication.getInstance(PageLoader.class);
        if (pageLoader != null) {
            AppLogger.logInfo("Launcher", "LaunchDurationCallback", "set launch interactive");
            pageLoader.setMode(2);
        }

        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                RecoverManager.getInstance().init(BaseApplication.get());
            }
        });
        // Hands the procedure to the min-next scheduler, resets the cold-start tracer and stops
        // page spans from using the global span, all off the calling thread.
        BackgroundHandler.post(new Runnable() {
            @Override
            public void run() {
                MinNextSchedulerCallback.getInstance().setProcedure(procedure);
                ColdStartTracer.getInstance().reset();
                me.ele.apm.trace.PageSpanTracer.setUseGlobalSpan(false);
            }
        });
        // The steps inside run in order on one task, and the final reportDelayed depends on the
        // properties set on the procedure just before it.
        TaskCoordinator.execute(new LaunchRunnable("LaunchDurationCallback#Async") {
            @Override
            public void execute() {
                if (LauncherConfigManager.isCacheAllowed()) {
                    AppStateTask.getInstance(BaseApplication.get()).onError();
                }

                AltriaXLaunchTime.v("launch duration callback async");

                // 标记launch时长
                AltriaXTrace.beginSection("APMLaunchDuration");
                AltriaXTrace.endSection();

                // Any exception from the splash monitor is swallowed so the rest of the reporting
                // still runs.
                try {
                    SplashLaunchMonitor.getInstance().monitorLaunch();
                } catch (Exception e) {
                    // ignore
                }

                reportHomeApiRequested();

                AppLogger.logInfo("dynamicfeature", TAG, "initDynamicFeature initFlexa first");
                // Measures initFlexa plus loadModuleInfo together in milliseconds; module info is
                // loaded only after initFlexa returns.
                long start = System.currentTimeMillis();
                SplitPluginManager.getInstance().initFlexa(BaseApplication.get());
                FeaturePluginInfo.getInstance().loadModuleInfo();
                AppLogger
                        .logInfo("dynamicfeature", TAG, "initDynamicFeature initFlexa cost " + (
                                System.currentTimeMillis() - start));

                initTraceGray(duration);

                // register widget lifecycle callbacks
                BaseApplication
                        .registerApplicationLifecycleCallbacks(new AppWidgetLifecycleCallbacks());
                UserInfoSync.registerConfigListener();
                UserInfoSync.writeUserInfo();

                PerformanceListeners.timeListener.setEnabled(true);
                PerformanceListeners.statusListener.setEnabled(true);
                PerformanceListeners.asyncTimeListener.setEnabled(true);

                // isHit returns a Boolean that may be null; null is treated like a miss, which
                // clears the main looper's message logger, while a hit leaves the logger in place.
                Boolean isHitTraceCanary = TraceCanary.getInstance().isHit();
                if (isHitTraceCanary == null || !isHitTraceCanary) {
                    Looper.getMainLooper().setMessageLogging(null);
                }

                ApmDelegate.getInstance(BaseApplication.get()).initLaunchBizData();

                RealTimeReporter reporter = RealTimeReporter.getInstance();

                // Picks the DAG strategy for the current launch scene and copies its maximum cost
                // and maximum network cost into static LauncherRuntime fields.
                final DagStrategy coldStrategy =
                        DagStrategy.DagStrategyFactory.forScene(LaunchStrategy.getScene());
                LauncherRuntime.mFront = coldStrategy.getMaxCost();
                LauncherRuntime.mSecurityGuard = coldStrategy.getMaxNetCost();
                // Stage costs are published only on low-end devices, each value converted to a
                // string.
                if (AltriaXStage.StageFactory.lowEnd) {
                    HashMap<String, String> time = new HashMap<>();
                    ColdStrategy stage = ColdStrategy.getInstance();
                    time.put("HawkStage", String.valueOf(stage.getHawkCost()));
                    time.put("HawkAsyncStage", String.valueOf(stage.getHawkAsyncCost()));
                    time.put("SoStage", String.valueOf(stage.getCoreAsyncCost()));
                    time.put("SoAsyncStage", String.valueOf(stage.getSoAsyncCost()));
                    time.put("SoAsyncXStage", String.valueOf(stage.getMinInitCost()));
                    DataHub.getInstance().publish("eleme_cold_launch_altriax_stage", time);
                }

                // Tags are joined in order; appending EMPTY adds nothing, so ["a","b"] gives "ab".
                // A null or empty array leaves offlineLastEvent null and nothing is reported.
                PageLoader pageLoader = BaseApplication.getInstance(PageLoader.class);
                String[] tags = pageLoader.getTags();
                String offlineLastEvent = null;
                if (tags != null && tags.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String t : tags) {
                        sb.append(t);
                        sb.append(EMPTY);
                    }
                    offlineLastEvent = sb.toString();
                }
                if (!TextUtils.isEmpty(offlineLastEvent)) {
                    reporter.onTaggedEvent("offlineLastEvent", offlineLastEvent);
                }
                long timestamp = pageLoader.getTimestamp();
                // Only a positive timestamp is reported, so zero or negative values are dropped.
                if (timestamp > 0) {
                    reporter.onTimedEvent("cacheKingKongExposureTime", timestamp);
                }

                if (AltriaXLaunchTime.isOpen()) {
                    AltriaXLaunchTime.v(TAG, "launchDuration = " + duration + "ms");
                    AltriaXLaunchTime.v(TAG, "renderComplete = " + renderComplete);
                }

                JSONObject json = new JSONObject();

                // Experiment info for the fixed key goes under expInfo; lft_page_params is set, as
                // a JSON string, only when at least one entry was added.
                com.alibaba.fastjson.JSONObject abtInfo = ABTMonitor.inst
                        .getExperiInfo("a2ogi.11834692");
                if (!abtInfo.isEmpty()) {
                    json.put("expInfo", abtInfo);
                }

                if (!json.isEmpty()) {
                    procedure.addProperty("lft_page_params", json.toString());
                }

                // The procedure is attached to the reporter and saved before reportDelayed, which
                // is the last step of the task.
                reporter.setProcedure(procedure);
                Procedure.save(procedure);

                reporter.reportDelayed(duration, renderComplete);
            }
        });

        // Listener registration and preload stats run on the calling thread without waiting for
        // the async task above.
        LauncherConfigManager.registerConfigListeners();

        reportPreloadStats();
        // Only in auto-test mode, task results are collected 7 × 1000 = 7000 ms later on the
        // background handler.
        if (AutoTestFlag.isAutoTest()) {
            BackgroundHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportTaskStatus();
                }
            }, 1000 * 7L);
        }
    }

    /**
     * Skipping is enabled only when the remote reduce flag is on and a non-empty list is stored.
     * Each array element is added by its string form, e.g. a stored ["A","B"] adds A and B. A
     * parse or cast failure is logged, and the receiver below is still registered because the try
     * block ends before it.
     */
    private static void configIdleTasks() {
        try {
            String currentValue = SharedPreferencesUtils2.getString(SKIP_IDLE_TASKS_KEY, BaseApplication.get());
            LogUtil2.error(TAG, "configIdleTasks: " + currentValue);
            TaskSkipConfig.getInstance().setSkipIdleTasks(LauncherConfigManager.isReduceIdleTasks() && !TextUtils.isEmpty(currentValue));
            if (!TextUtils.isEmpty(currentValue)) {
                JSONArray names = (JSONArray) JSONArray.parse(currentValue);
                for (Object name : names) {
                    LogUtil2.error(TAG, "configIdleTasks add " + name.toString());
                    TaskSkipConfig.getInstance().addSkipTask(name.toString());
                }
            }
        } catch (Exception e) {
            LogUtil2.error(TAG, "configIdleTasks: " + e.getMessage());
        }

        // 监听 cep_initial 广播，更新需跳过的 idle 任务
        String msgId = "cep_initial";
        // Each cep_initial broadcast reads extInfo.extJson.skip from the extra under
        // WMDynamicManager.PARAM_KEY. A non-empty array is stored as its JSON string, and a
        // missing or empty one stores an empty string, which turns skipping off at the next read.
        // Any missing level or bad cast ends in the catch and is only logged.
        IntentFilter intentFilter = new IntentFilter(msgId);
        LocalBroadcastManager.getInstance(BaseApplication.get())
                .registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            try {
                                JSONObject jsonObject = (JSONObject) intent
                                        .getSerializableExtra(WMDynamicManager.PARAM_KEY);
                                LogUtil2.error(TAG, "onReceive jsonObject: " + jsonObject.toJSONString());
                                JSONArray array = jsonObject.getJSONObject("extInfo").getJSONObject("extJson")
                                        .getJSONArray("skip");
                                if (array != null && array.size() > 0) {
                                    SharedPreferencesUtils2.putString(SKIP_IDLE_TASKS_KEY, array.toJSONString(),
                                            BaseApplication.get());
                                } else {
                                    SharedPreferencesUtils2.putString(SKIP_IDLE_TASKS_KEY, "", BaseApplication.get());
                                }
                            } catch (Exception e) {
                                LogUtil2.error(TAG, "onReceive exception: " + e.getMessage());
                            }
                        }
                    }
                }, intentFilter);
    }

    /**
     * Starts trace gray after launch and reports the cold-launch duration, narrowed from long to
     * int.
     */
    private void initTraceGray(final long duration) {
        AltriaXLaunchTime.v("launch duration callback int traceGray");
        TraceDelegate.getInstance(BaseApplication.get()).initTraceGrayAfterLaunch();
        // 上报冷启耗时
        ELETraceMonitor.traceMonitor(9, (int) duration, EMPTY);
    }

    /**
     * Runs only when home image preloading is cached. It stores the counts of preloaded and
     * pending URLs and the cache memory value shifted right by 20, so 5,242,880 becomes 5.
     */
    private void reportPreloadStats() {
        if (LauncherConfigManager.cachedPreloadHomeImage) {
            LaunchDataStore store = LaunchDataStore.getInstance();
            if (store != null) {
                store.put("preloadHomeSize", PhenixLoader2.getPreloadedUrls().size());
                store.put("preloadFailedSize", PhenixLoader2.getPendingUrls().size());
                store.put("preloadMemSize", PreloadCache.getMemInfo() >> 20);
            }
        }
    }

    /**
     * 统计首页是否请求了首页api
     */
    private void reportHomeApiRequested() {
        // Writes "1" when the cold-launch properties contain mtopCreateTime and "0" otherwise;
        // nothing is written if the store or the properties are null.
        HashMap<String, String> homeApiArgs = HomePageTracker2.getInstance().getColdLaunchProperties();

        LaunchDataStore store = LaunchDataStore.getInstance();
        if (store != null && homeApiArgs != null) {
            store.put("isHomeApiRequested", homeApiArgs.containsKey("mtopCreateTime") ? "1" : "0");
        }
    }

    /**
     * Each non-empty task name becomes one case. It succeeds only when its status equals 1, and it
     * takes its time from taskTimes, where a null value counts as 0 and a missing key keeps the
     * default. Any Throwable is swallowed.
     */
    private void reportTaskStatus() {
        try {
            TestRecorder recorder = TestRecorder.create("LaunchAutoTest");
            Map<String, Integer> taskStatus = LauncherRuntime.taskStatus;
            Map<String, Long> taskTimes = LauncherRuntime.taskTimes;
            if (taskStatus != null && taskStatus.size() > 0) {
                for (Map.Entry<String, Integer> entry : taskStatus.entrySet()) {
                    String taskName = entry.getKey();
                    if (!TextUtils.isEmpty(taskName)) {
                        CaseResult result = new CaseResult();
                        result.name = taskName;
                        result.isSuccess = entry.getValue() == 1;
                        if (taskTimes.containsKey(taskName)) {
                            long time = taskTimes.get(taskName) == null ? 0 : taskTimes
                                    .get(taskName);
                            result.time = time;
                        }
                        recorder.addCase(result);
                    }
                }
            }
            TestRecorder.remove("LaunchAutoTest");
        } catch (Throwable e) {
            // ignore
        }
    }
}
