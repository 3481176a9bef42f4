/*
 * Reacts to the APM launcher's launch-finished callback by winding down launch-time tracing and
 * handing the results to reporting. A small reset runs on the main thread, and the heavier work
 * runs as one background task. That task turns on the data publishers, notifies the launch task,
 * copies DAG delays into LauncherRuntime, publishes stage costs on low-end devices, and caches
 * page-loader data. It ends by passing the procedure and durations to RealTimeDataManager. Under
 * automated tests, a delayed main-thread job records each launcher task's status and time into a
 * test session.
 */
package me.ele.apm.launch;

import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ali.ha.datahub.DataHub;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.monitor.APMLauncher;
import com.taobao.monitor.procedure.IProcedure;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.monitor.SplashLaunchMonitor;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.altriax.startup.dag.AsyncDagStrategy;
import me.ele.altriax.stage.Stage2;
import me.ele.altriax.e.c.a.core.MainStageInitializer;
import me.ele.altriax.tasks.ApmLaunchTask;
import me.ele.altriax.publish.DataPublishers;
import me.ele.apm.model.Procedure;
import me.ele.base.BaseApplication;
import me.ele.base.apm.ColdStartApm;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.launch3.LaunchTask;
import me.ele.base.testlog.AutoTestMode;
import me.ele.base.testlog.TestLogWriter;
import me.ele.base.testlog.TestSession;
import me.ele.base.thread.MainPoster;
import me.ele.apm.span.PageTracker;
import me.ele.service.page.PageLoader;

public class LaunchDurationReporter implements APMLauncher.OnLaunchDurationCallback {

    private static final String callbackName = "LaunchDurationCallback";
    private static final String renderComplete = "";
    private static final AtomicBoolean enabled = new AtomicBoolean(true);

    /**
     * Returns right after posting its work, and nothing orders the main-thread reset against the
     * background task.
     */
    @Override
    public void onFinish(@NonNull final IProcedure procedure, final long launchDuration, final long successfulRenderDuration) {
        LaunchTimeLog.logLaunch("launch duration callback");

        MainPoster.post(new Runnable() {
            @Override
            public void run() {
                ColdStartApm.getInstance().reset();
                PageTracker.setTracing(false);
            }
        });
        TaskExecutor2.submit(new LaunchTask("LaunchDurationCallback#Async") {
            @Override
            public void execute() {
                LaunchTimeLog.logLaunch("launch duration callback async");

                android.os.Trace.beginSection("APMLaunchDuration");
                android.os.Trace.endSection();

                // Exceptions from trackLaunch are swallowed so the publishing steps below still
                // run.
                try {
                    SplashLaunchMonitor.getInstance().trackLaunch();
                } catch (Exception e) {
                }

                DataPublishers.timeDataPublisher.setEnabled(true);
                DataPublishers.statusDataPublisher.setEnabled(true);
                DataPublishers.asyncTimeDataPublisher.setEnabled(true);

                // Passing null removes any Printer set on the main looper, so message dispatch is
                // no longer logged once launch is done.
                Looper.getMainLooper().setMessageLogging(null);

                ApmLaunchTask.getInstance(BaseApplication.get()).onLaunchFinished();

                RealTimeDataManager realTimeDataManager = RealTimeDataManager.getInstance();

                // The strategy picked by BizStrategyInit decides which start and end delays are
                // written into the static LauncherRuntime fields.
                AsyncDagStrategy dagStrategy = AsyncDagStrategy.AsyncDagStrategyFactory.forStrategy(BizStrategyInit.getStrategy());
                LauncherRuntime.mFront = dagStrategy.getStartDelay();
                LauncherRuntime.mSecurityGuard = dagStrategy.getEndDelay();

                // Stage costs are published only on low-end devices; each long is turned into a
                // String because the map is String to String.
                if (Stage2.StageSelector.lowEndDevice) {
                    MainStageInitializer mainStageInitializer = MainStageInitializer.getInstance();
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("HawkStage", String.valueOf(mainStageInitializer.getHawkCostMs()));
                    hashMap.put("HawkAsyncStage", String.valueOf(mainStageInitializer.getHawkAsyncCostMs()));
                    hashMap.put("SoStage", String.valueOf(mainStageInitializer.getSoStageCostMs()));
                    hashMap.put("SoAsyncStage", String.valueOf(mainStageInitializer.getSoAsyncCostMs()));
                    hashMap.put("SoAsyncXStage", String.valueOf(mainStageInitializer.getSlowestStageCostMs()));
                    DataHub.getInstance().publish("eleme_cold_launch_altriax_stage", hashMap);
                }

                PageLoader ketchup = BaseApplication.getInstance(PageLoader.class);
                String lastEvent = null;
                String[] eventNameList = ketchup.getTags();
                // A null or empty tag array leaves lastEvent null, so the isEmpty check below
                // skips putString.
                if (eventNameList != null && eventNameList.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (String eventName : eventNameList) {
                        sb.append(eventName).append("");
                    }
                    lastEvent = sb.toString();
                }
                if (!TextUtils.isEmpty(lastEvent)) {
                    realTimeDataManager.putString("offlineLastEvent", lastEvent);
                }
                long kingKongExposureTime = ketchup.getTimestamp();
                // A timestamp of zero or below is treated as absent and not stored.
                if (kingKongExposureTime > 0) {
                    realTimeDataManager.putLong("cacheKingKongExposureTime", kingKongExposureTime);
                }

                if (LaunchTimeLog.isLogEnabled()) {
                    LaunchTimeLog.logLaunch(callbackName, "launchDuration = " + launchDuration + "ms");
                    LaunchTimeLog.logLaunch(callbackName, "renderComplete = " + successfulRenderDuration);
                }

                // The procedure is given to the manager and saved before the durations are set, so
                // it is in place when setLaunchDuration runs.
                realTimeDataManager.setProcedure(procedure);

                Procedure.save(procedure);

                realTimeDataManager.setLaunchDuration(launchDuration, successfulRenderDuration);
            }
        });

        // Under automated tests, report launcher task results once startup has settled
        if (AutoTestMode.isAutoTest()) {
            // Waits 7000 ms on the main thread before reading launcher task results.
            MainPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runAutoTest();
                }
            }, 7000);
        }
    }

    /**
     * Every entry with a non-empty name becomes one case, and only a status of 1 counts as
     * success. For example, status {A=1, B=0} with times {A=12} yields A as a success with time 12
     * and B as a failure with its time left unset. Any Throwable is swallowed, and one thrown
     * mid-loop skips TestSession.stop.
     */
    private void runAutoTest() {
        try {
            TestSession session = TestSession.start("LaunchAutoTest");

            Map<String, Integer> status = LauncherRuntime.taskStatus;
            Map<String, Long> times = LauncherRuntime.taskTimes;
            if (status != null && status.size() > 0) {
                for (Map.Entry<String, Integer> entry : status.entrySet()) {
                    String name = entry.getKey();
                    if (!TextUtils.isEmpty(name)) {
                        TestLogWriter.CaseRecord record = new TestLogWriter.CaseRecord();
                        record.name = name;
                        record.isSuccess = entry.getValue() == 1;
                        if (times.containsKey(name)) {
                            Long time = times.get(name);
                            // A name mapped to null yields 0, which avoids a NullPointerException
                            // on unboxing.
                            record.time = time == null ? 0 : time;
                        }
                        session.addCase(record);
                    }
                }
            }

            TestSession.stop("LaunchAutoTest");
        } catch (Throwable e) {
            // ignore
        }
    }
}
