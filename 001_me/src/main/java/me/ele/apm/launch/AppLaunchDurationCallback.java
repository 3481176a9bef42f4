/*
 * Runs the app's post-launch work when APM reports that cold launch has finished. onFinish first
 * logs and closes the first-screen trace, then queues two LooperHandler tasks: one restores the
 * home tabs, the other hands the procedure to the scheduler and ends open spans. It then submits
 * one background task that starts deferred features, gathers launch properties and finally saves
 * and reports the procedure through RealTimeDataManager. Back on the calling thread it registers a
 * config listener, records image-preload counts and, in auto-test builds only, reports launcher
 * task results after 7 seconds. The report helpers write to LaunchDataRecord.getCurrent() and do
 * nothing when it is null.
 */
package me.ele.apm.launch;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ali.ha.datahub.DataHub;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.abtest.ABTMonitor;
import com.taobao.android.launch.turbo.TurboBootEarly;
import com.taobao.android.launch.turbo.common.Logger;
import com.taobao.android.launch.turbo.profile.ODexFileReader;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.phenix.cache.PreloadCache;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.base.SplashLaunchMonitor;
import me.ele.altriax.diagnostics.GCUtils;
import me.ele.altriax.launcher.biz.strategy.LaunchBizStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.launcher.real.time.data.publish.LaunchDataRecord;
import me.ele.altriax.listener.ListenerSwitches;
import me.ele.altriax.strategy.AltriaXStage;
import me.ele.altriax.strategy.cold.ColdStrategy;
import me.ele.altriax.strategy.launch.dag.core.LaunchStrategy;
import me.ele.altriax.strategy.min.next.MinNextSchedulerCallback;
import me.ele.altriax.tasks.ApmDelegate2;
import me.ele.altriax.tasks.BehaviorRTask;
import me.ele.altriax.tasks.TraceCanaryTask;
import me.ele.android.widget.quickapp.UserInfoWriter;
import me.ele.android.widget.service.AppWidgetLifecycleCallback;
import me.ele.apm.model.Procedure;
import me.ele.apm.trace.PageTracer;
import me.ele.apm.trace2.FirstScreenTrace;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.image.PhenixImageLoader;
import me.ele.base.looper.LooperHandler;
import me.ele.base.apm.ApmTracker;
import me.ele.base.recovernav.RecoverNavManager;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.base.test.TestFlags;
import me.ele.base.test.TestLogger;
import me.ele.base.test.TestCase;
import me.ele.base.utils.AppUtils2;
import me.ele.device.LauncherConfig;
import me.ele.dynamic.DynamicFeatureManager;
import me.ele.dynamic.flexa.FlexaSplitPluginManager;
import me.ele.homepage.utils.HomepagePerformanceTracker;
import me.ele.performance.TraceCanary;
import me.ele.performance.util.ELETraceMonitor;
import me.ele.service.cart.controller.PageController;

/**
 * 记录app启动时间
 */
public class AppLaunchDurationCallback implements APMLauncher.OnLaunchDurationCallback {
    private static final String TAG = "LaunchDurationCallback";
    private static final String EMPTY = "";
    private static final String IGNORE_SUFFIX = ".ignore_launch_call_back";

    private static final AtomicBoolean isFirstLaunch = new AtomicBoolean(true);

    /**
     * Called by APMLauncher with the measured launch duration (time, logged as ms) and
     * renderComplete. Both values and iProcedure are captured by the queued and background tasks,
     * so they are used after this method returns.
     */
    @Override
    public void onFinish(@NonNull IProcedure iProcedure, long time, long renderComplete) {
        // Logs the wall-clock ms elapsed since GlobalStats.launchStartTime, separate from the time
        // value APM passed in.
        TLog.loge("Launcher", TAG, "launch finish: " + (TimeUtils.currentTimeMillis() - GlobalStats.launchStartTime));
        AltriaXLaunchTime.v("launch duration callback");
        FirstScreenTrace.endInteractive();
        GCUtils.showGcInfo("launch finish");

        // The controller lookup can return null here, so the retry count of 2 is set only when one
        // exists.
        PageController pageController = BaseApplication.getInstance(PageController.class);
        if (pageController != null) {
            AppLogger.logInfo("Launcher", TAG, "set launch interactive");
            pageController.setRetryCount(2);
        }

        // Queued through LooperHandler rather than run inside onFinish, so tab recovery happens
        // after this callback returns.
        LooperHandler.post(new Runnable() {
            @Override
            public void run() {
                // 恢复首页Tab初始化
                RecoverNavManager.getInstance().init(BaseApplication.get());
            }
        });

        // The procedure goes to the scheduler in the same queued task that ends all spans and
        // turns off manual spans, keeping those steps together.
        LooperHandler.post(new Runnable() {
            @Override
            public void run() {
                MinNextSchedulerCallback minNextSchedulerCallback = MinNextSchedulerCallback.getInstance();
                minNextSchedulerCallback.setProcedure(iProcedure);
                // 结束所有span
                ApmTracker.getInstance().endSpans();
                PageTracer.setManualSpanEnabled(false);
            }
        });

        // All heavier work runs in this one timed task; its steps run in order, and the report at
        // the end depends on properties added earlier in it.
        TaskExecutor2.execute(new TimedLaunchTask("LaunchDurationCallback#Async") {
            @Override
            public void doWork() {
                // BehaviorR is started now only when multi-window is available.
                if (LauncherConfig.isMultiWindowAvailable()) {
                    BehaviorRTask.getInstance(BaseApplication.get()).initBehaviorRNow();
                }

                AltriaXLaunchTime.v("launch duration callback async");

                HashMap<String, Object> environment = new HashMap<>();
                String appVersion = AppUtils2.getVersionName(BaseApplication.get());
                environment.put("appVersion", appVersion);
                // TurboBootEarly gets an environment map whose only entry is the version name.
                TurboBootEarly.init(BaseApplication.get(), environment);
                Logger.e(TAG, "odex size: " + ODexFileReader.readODexFileSize(BaseApplication.get()));

                // An empty begin/end pair marks this moment in the trace with a zero-length
                // section.
                AltriaXTrace.beginSection("APMLaunchDuration");
                AltriaXTrace.endSection();

                // Any exception from the splash monitor is swallowed so the rest of the task still
                // runs.
                try {
                    SplashLaunchMonitor.getInstance().monitor();
                } catch (Exception e) {

                }

                reportHomeApiRequested();

                AppLogger.logInfo("dynamicfeature", TAG, "initDynamicFeature initFlexa first");
                // Measures Flexa init plus dynamic-feature config loading together; for example, a
                // start of 1000 and an end of 1045 logs a cost of 45.
                long start = System.currentTimeMillis();
                FlexaSplitPluginManager.getInstance().initFlexa(BaseApplication.get());
                DynamicFeatureManager.getInstance().loadConfig();
                AppLogger.logInfo("dynamicfeature", TAG, "initDynamicFeature initFlexa cost " + (System.currentTimeMillis() - start));

                traceGray(time);

                BaseApplication.registerApplicationLifecycleCallbacks(new AppWidgetLifecycleCallback()); //注册应用间小部件
                UserInfoWriter.registerConfigListener();
                UserInfoWriter.writeUserInfo();

                // All three listener switches are turned on together once launch has finished.
                ListenerSwitches.first.setEnabled(true);
                ListenerSwitches.second.setEnabled(true);
                ListenerSwitches.third.setEnabled(true);
                // 未命中时关闭主线程Looper的消息日志
                Boolean hit = TraceCanary.getInstance().isHit();
                if (hit == null || !hit) {
                    Looper.getMainLooper().setMessageLogging(null);
                }

                ApmDelegate2.getInstance(BaseApplication.get()).initLaunchBizData();
                RealTimeDataManager lm = RealTimeDataManager.getInstance();
                LaunchStrategy strategy = LaunchStrategy.LaunchStrategyFactory.of(LaunchBizStrategy.getStrategyName());
                // Stores the chosen strategy's main and sub costs in LauncherRuntime's static
                // fields for other code to read.
                LauncherRuntime.mFront = strategy.getMainCost();
                LauncherRuntime.mSecurityGuard = strategy.getSubCost();

                // 上报Altria-X冷启动各阶段耗时
                if (AltriaXStage.Config.lowDevice) {
                    HashMap<String, String> altria2Stage = new HashMap<>();
                    ColdStrategy strategy1 = ColdStrategy.getInstance();
                    altria2Stage.put("HawkStage", String.valueOf(strategy1.getHawkDuration()));
                    altria2Stage.put("HawkAsyncStage", String.valueOf(strategy1.getHawkAsyncDuration()));
                    altria2Stage.put("SoStage", String.valueOf(strategy1.getSoDuration()));
                    altria2Stage.put("SoAsyncStage", String.valueOf(strategy1.getSoAsyncDuration()));
                    altria2Stage.put("SoAsyncXStage", String.valueOf(strategy1.getMinStageCost()));
                    DataHub.getInstance().publish("eleme_cold_launch_altriax_stage", altria2Stage);
                }

                String offlineEvents = null;
                PageController pageController = BaseApplication.getInstance(PageController.class);
                // The tags are joined in array order; when there are none, offlineEvents stays
                // null.
                String[] tags = pageController.getTags();
                if (tags != null && tags.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String tag : tags) {
                        sb.append(tag);
                        sb.append(EMPTY);
                    }
                    offlineEvents = sb.toString();
                }
                // isEmpty treats null and an empty result alike, so offlineLastEvent is added only
                // when the tags produced text.
                if (!TextUtils.isEmpty(offlineEvents)) {
                    lm.addProperty("offlineLastEvent", offlineEvents);
                }

                long r = pageController.getTimeout();
                // Only a positive timeout is stored as a timestamp; zero or negative values are
                // skipped.
                if (r > 0) {
                    lm.addTimestamp("cacheKingKongExposureTime", r);
                }

                if (AltriaXLaunchTime.isOpen()) {
                    AltriaXLaunchTime.v(TAG, "launchDuration = " + time + EMPTY + "ms");
                    AltriaXLaunchTime.v(TAG, "renderComplete = " + renderComplete);
                }

                JSONObject management = new JSONObject();
                JSONObject monitorInfo = ABTMonitor.inst.getExperiInfo("a2ogi.11834692");
                // Experiment info is added only when the lookup returns a non-empty object; since
                // it is the only possible entry, the check at the next step passes exactly when
                // this one did.
                if (!monitorInfo.isEmpty()) {
                    management.put("expInfo", monitorInfo);
                }
                if (!management.isEmpty()) {
                    iProcedure.addProperty("lft_page_params", management.toString());
                }

                // The procedure is handed over and saved only after lft_page_params may have been
                // added, so the saved and reported procedure carries it; reportLaunch then sends
                // time and renderComplete.
                lm.setProcedure(iProcedure);
                Procedure.save(iProcedure);
                lm.reportLaunch(time, renderComplete);
            }
        });

        // These two steps run on the calling thread right after the background task is submitted,
        // so preload stats may be recorded before that task finishes.
        LauncherConfig.registerConfigListener();

        reportPreloadStats();

        // 上传自动化冷启单测数据
        if (TestFlags.isAutoTest()) {
            // The auto-test report is delayed by 7000 ms and runs only when TestFlags marks an
            // auto-test run.
            LooperHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportAutoTestTasks();
                }
            }, 7000L);
        }
    }

    /**
     * Starts gray tracing after launch and passes the duration narrowed to int to the trace
     * monitor.
     */
    private void traceGray(long time) {
        AltriaXLaunchTime.v("launch duration callback int traceGray");
        TraceCanaryTask.getInstance(BaseApplication.get()).initTraceGrayAfterLaunch();
        ELETraceMonitor.traceMonitor(9, (int) time, EMPTY);
    }

    private void reportPreloadStats() {
        // Preload counts are recorded only when home-image preloading is enabled and a current
        // record exists.
        if (!LauncherConfig.preloadHomeImageCache) {
            return;
        }
        LaunchDataRecord record = LaunchDataRecord.getCurrent();
        if (record == null) {
            return;
        }
        record.put("preloadHomeSize", PhenixImageLoader.getCachedUrls().size());
        record.put("preloadFailedSize", PhenixImageLoader.getPreloadUrls().size());
        // Shifting right by 20 divides by 1,048,576, so 3,145,728 becomes 3; the trailing comment
        // marks the unit as MB.
        record.put("preloadMemSize", PreloadCache.getMemInfo() >> 20); // MB
    }

    /**
     * 上报Home页mtop信息
     */
    private void reportHomeApiRequested() {
        // Skips the report when either the record or the tracked properties are null.
        HomepagePerformanceTracker tracker = HomepagePerformanceTracker.getInstance();
        HashMap<String, String> trackedProperties = tracker.getTrackedProperties();
        LaunchDataRecord record = LaunchDataRecord.getCurrent();
        if (record == null || trackedProperties == null) {
            return;
        }
        // Writes "1" when an mtopCreateTime entry was tracked and "0" otherwise.
        record.put("isHomeApiRequested", trackedProperties.containsKey("mtopCreateTime") ? "1" : "0");
    }

    /**
     * 上报自动化冷启动启动单测的数据
     */
    private void reportAutoTestTasks() {
        try {
            TestLogger logger = TestLogger.getOrCreate("LaunchAutoTest");

            // A null or empty status map produces no cases, and the logger is still removed.
            Map<String, Integer> taskStatus = LauncherRuntime.taskStatus;
            Map<String, Long> taskTimes = LauncherRuntime.taskTimes;
            if (taskStatus != null && taskStatus.size() > 0) {
                Set<Map.Entry<String, Integer>> entries = taskStatus.entrySet();
                for (Map.Entry<String, Integer> entry : entries) {
                    String key = entry.getKey();
                    // Entries with an empty key are skipped; every other entry becomes one test
                    // case.
                    if (!TextUtils.isEmpty(key)) {
                        TestCase testCase = new TestCase();
                        testCase.name = key;
                        // Status 1 marks success, and any other value is a failure.
                        testCase.isSuccess = entry.getValue() == 1; // 1: 成功
                        // Time comes from taskTimes under the same key; a stored null becomes 0,
                        // and a missing key leaves time unset.
                        if (taskTimes.containsKey(key)) {
                            Long value = taskTimes.get(key);
                            testCase.time = value == null ? 0 : value;
                        }
                        logger.addCase(testCase);
                    }
                }
            }

            // Removal runs only when every case has been added, since any Throwable jumps to the
            // empty catch first.
            TestLogger.remove("LaunchAutoTest");
        } catch (Throwable e) {

        }
    }
}
