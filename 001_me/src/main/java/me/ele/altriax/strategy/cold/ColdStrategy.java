/*
 * Runs a two-stage cold start on the calling thread and records how long the parts took. preload
 * sets the application contexts and queues two background tasks; the first of them counts down
 * preloadLatch when it finishes. execute then runs the hawk stage and the DAG stage in order, then
 * initDistributedTasks. The hawk stage waits on preloadLatch, which nothing but preload's task
 * counts down, so preload has to be called before execute. Durations and per-task costs go into
 * static fields that the getters read, and each method first checks whether $ipChange should take
 * over the call.
 */
package me.ele.altriax.strategy.cold;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;
import com.ut.mini.extend.UTExtendSwitch;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import me.ele.ApplicationContext;
import me.ele.altriax.init.HawkInit;
import me.ele.altriax.init.ImageInitTask;
import me.ele.altriax.init.MistInitTask;
import me.ele.altriax.init.MistSoInitTask;
import me.ele.altriax.init.PaganiniInitTask;
import me.ele.altriax.init.RxJavaErrorInitTask;
import me.ele.altriax.init.SecurityCoreInitTask;
import me.ele.altriax.init.SecurityGuardInitTask;
import me.ele.altriax.init.SpdyAgentInit;
import me.ele.altriax.init.TLogInit;
import me.ele.altriax.init2.ApmAsyncTask;
import me.ele.altriax.init2.ApmProxyAsyncTask;
import me.ele.altriax.init2.NetServiceDeviceIdAsyncTask;
import me.ele.altriax.init2.NetworkStrategyAsyncTask;
import me.ele.altriax.init2.PexcoreSoAsyncTask;
import me.ele.altriax.init2.PreLoadTabInfoV2AsyncTask;
import me.ele.altriax.init2.PreSharePreferenceAsyncTask;
import me.ele.altriax.init2.SendInitTask;
import me.ele.altriax.init2.ServicePreloadTask;
import me.ele.altriax.init2.SnapshotCacheInitTask;
import me.ele.altriax.init2.SoLoaderInitTask;
import me.ele.altriax.init2.TBNetworkInitTask;
import me.ele.altriax.init2.UtdidInitTask;
import me.ele.altriax.startup.InitNetServiceAsyncTask;
import me.ele.altriax.launcher.bootstrap.AltriaXLifecycle;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.StrategyChain;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.altriax.strategy.AltriaXStage;
import me.ele.altriax.strategy.launch.dag.task.LaunchStrategy;
import me.ele.altriax.tasks.ModuleInitDelegate;
import me.ele.base.startup.task.TimedLaunchTask;
import me.ele.device.BuildFlags;
import me.ele.device.LauncherConfig;
import me.ele.launcher.FirstActivityCreatedListener;
import me.ele.launcher.FirstFragmentCreatedListener;
import me.ele.launcher.SchemeRouteListener;
import me.ele.security.init.SecurityInit;

public class ColdStrategy implements AltriaXStage {

    /**
     * Checked at the start of every method here; when AndroidInstantRuntime.support accepts it for
     * the method's key, the call goes to ipc$dispatch and the local body is skipped, so nothing
     * below that check runs.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "ColdAltriaXLowDeviceSta";

    /**
     * The single instance is created lazily the first time InstanceHolder is referenced, not when
     * ColdStrategy itself loads.
     */
    public static ColdStrategy getInstance() {
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83975")) {
            return (ColdStrategy) $ipChange.ipc$dispatch("83975", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * JVM class initialization is thread-safe and happens on first use, so INSTANCE is built
     * exactly once without explicit locking.
     */
    private static final class InstanceHolder {
        private static final ColdStrategy INSTANCE = new ColdStrategy();
    }

    /**
     * Millisecond durations measured with SystemClock.uptimeMillis; they stay 0 until the matching
     * stage code writes them. hawkDuration covers only the main-thread part of the hawk stage and
     * excludes the wait on its background task.
     */
    private static long hawkDuration;
    private static long hawkAsyncDuration;
    private static long soDuration;

    private static long soAsyncDuration;
    private static long preloadDuration;

    /**
     * Orders stageCosts entries in getMinStageCost; the first entry after sorting is the one
     * returned.
     */
    private static final LaunchStrategy.EntryValueComparator sortComparator =
            new LaunchStrategy.EntryValueComparator();
    /**
     * Has a count of one and is created once per process, so after preload's task counts it down,
     * every later await returns at once.
     */
    private static final CountDownLatch preloadLatch = new CountDownLatch(1);
    /**
     * Maps a task name to its duration. It is filled by the background tasks queued in
     * runHawkStage and cleared just before they are queued, so it holds only the latest run's
     * results.
     */
    private static final TreeMap<String, Long> stageCosts = new TreeMap<>();

    /**
     * Returns without waiting; only the first queued task is tied to a latch, and runHawkStage
     * later blocks on it.
     */
    @Override
    public void preload(@NonNull ApplicationContext context, boolean isDebug) {
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83988")) {
            $ipChange.ipc$dispatch("83988", new Object[]{this, context, Boolean.valueOf(isDebug)});
            return;
        }
        // Done on the calling thread before any task is queued, so both application context
        // holders are set before the background work starts.
        ensureApplicationContext(context);

        DAGAsyncExecutors.execute(new TimedLaunchTask("Stage-Preaload-Async", true) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doWork() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "84105")) {
                            ipChange.ipc$dispatch("84105", new Object[]{this});
                            return;
                        }
                        // preloadDuration spans both library loads, measured on the worker thread.
                        long start = SystemClock.uptimeMillis();
                        //加载paganini的so && pexcore so库
                        AltriaXLaunchTime.v("init paganini so >>");
                        PaganiniInitTask.getInstance(context).doTask();
                        AltriaXLaunchTime.v("init paganini so <<");

                        AltriaXLaunchTime.v("init pexcode so >>");
                        PexcoreSoAsyncTask.getInstance(context).doTask();
                        AltriaXLaunchTime.v("init pexcode so <<");
                        preloadDuration = SystemClock.uptimeMillis() - start;
                        // Reached only after both doTask calls return, which lets runHawkStage
                        // treat the open latch as both loads having finished.
                        preloadLatch.countDown();
                    }
                }
        );

        //提前加载 SendService
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitSendServiceAsyncMonitorX", true) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doWork() {
                        // No latch is tied to this task, so nothing in this class waits for the
                        // send service setup to finish.
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "84126")) {
                            ipChange.ipc$dispatch("84126", new Object[]{this});
                            return;
                        }
                        AltriaXLaunchTime.v("init send service so >>");
                        SendInitTask.getInstance(context).doTask();
                        AltriaXLaunchTime.v("init send service so <<");
                    }
                }
        );
    }

    /**
     * Sets the rc application context by reflection when it is missing, then sets the foundation context.
     */
    private static void ensureApplicationContext(@NonNull ApplicationContext context) {
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83959")) {
            $ipChange.ipc$dispatch("83959", new Object[]{context});
            return;
        }
        // Steps in only when the rc getter returns null. The static field CONTEXT is written by
        // reflection with a null receiver, which works because the field is static; setAccessible
        // lets the write go ahead whatever the field's access modifier. Any failure is logged, not
        // rethrown.
        if (me.ele.rc.Application.getApplicationContext() == null) {
            try {
                Field contextField = me.ele.rc.Application.class.getDeclaredField("CONTEXT");
                contextField.setAccessible(true);
                contextField.set(null, context);
                Log.e(TAG, "checkRcApplication finish");
            } catch (Exception e) {
                AltriaXLaunchTime.v(TAG, "force set rc context exception: " + e.getMessage());
            }
        }
        // Runs whether or not the reflective write above happened or failed.
        me.ele.foundation.Application.setApplicationContext(context);
    }

    @Override
    public void execute(@NonNull ApplicationContext context, boolean isDebug) {
        // The DAG stage starts only after runHawkStage has returned, including its waits on
        // hawkLatch, preloadLatch and soLatch. initDistributedTasks runs last.
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83965")) {
            $ipChange.ipc$dispatch("83965", new Object[]{this, context, Boolean.valueOf(isDebug)});
            return;
        }
        AltriaXLaunchTime.v("main pre process create");

        /**
         * Stage 1 : Attach 阶段
         */
        AltriaXLaunchTime.v("m-attach >>");
        // The ApplicationContext is passed where an Application is expected, so it is an
        // Application subtype.
        runHawkStage(context, isDebug);
        AltriaXLaunchTime.v("m-attach <<");

        /**
         * Stage 2 : DAG 阶段
         */
        AltriaXLaunchTime.v("DAG >>");
        runDagStage(context);
        AltriaXLaunchTime.v("DAG <<");

        //初始化分布式任务
        AltriaXDelegate.initDistributedTasks();
    }

    @Override
    public void attach(@NonNull Context base, @NonNull ApplicationContext context, boolean isDebug,
            boolean is64Bit, long traceId) {
        // Apart from the dispatch check this hook does nothing here.
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83945")) {
            $ipChange.ipc$dispatch("83945", new Object[]{this, base, context, Boolean.valueOf(isDebug),
                    Boolean.valueOf(is64Bit), Long.valueOf(traceId)});
        }
    }

    /**
     * Two phases run in sequence. In Hawk, one background task runs alongside HawkInit and
     * SecurityInit on this thread and is awaited; then preload's work is awaited. In SO, a
     * background task tied to soLatch and several untracked preload tasks are queued while the
     * sync inits run here, and only soLatch is awaited before returning.
     */
    private static void runHawkStage(@NonNull final Application application, boolean isDebug) {
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83995")) {
            $ipChange.ipc$dispatch("83995", new Object[]{application, Boolean.valueOf(isDebug)});
            return;
        }
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "A S",
                null, "" + SystemClock.elapsedRealtime()));
        // runDagStage calls prepare again on the same application.
        AltriaXDelegate.prepare(application);

        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX",
                "------------------ Stage-Hawk ------------------", null, ">>"));
        //Hawk阶段同步 & 异步任务
        AltriaXLaunchTime.v("Stage-Hawk >>");
        /**
         * 异步初始化
         */
        final CountDownLatch hawkLatch = new CountDownLatch(1);
        // hawkLatch is local, so each call gets a fresh count of one that only this task opens.
        DAGAsyncExecutors.execute(new TimedLaunchTask("Stage-Hawk-Async", true) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doWork() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "83931")) {
                            ipChange.ipc$dispatch("83931", new Object[]{this});
                            return;
                        }
                        long start = SystemClock.uptimeMillis();
                        // SecurityGuard init runs only in legacy launch mode, TLog only in debug
                        // builds, and SpdyAgent only when multi-window is not available. Mist so
                        // init always runs.
                        if (LauncherConfig.isLegacyLaunch()) {
                            AltriaXLaunchTime.v("init SecurityGuardManagerMonitorX >>");
                            SecurityGuardInitTask.getInstance(application).doTask();
                            AltriaXLaunchTime.v("init SecurityGuardManagerMonitorX <<, count down");
                        }
                        if (BuildFlags.isDebug()) {
                            AltriaXLaunchTime.v("debug init tlog  >>");
                            TLogInit.getInstance(application).doTask();
                            AltriaXLaunchTime.v("debug init tlog  <<");
                        }
                        AltriaXLaunchTime.v("init SpdyAgentMonitorX >>");
                        if (!LauncherConfig.isMultiWindowAvailable()) {
                            SpdyAgentInit.getInstance(application).doTask();
                        }
                        // This log line prints whether or not SpdyAgent init ran.
                        AltriaXLaunchTime.v("init SpdyAgentMonitorX <<, count down");
                        MistSoInitTask.getInstance(application).doTask();
                        // Covers all the steps above, so the value depends on the legacy, debug
                        // and multi-window flags.
                        hawkAsyncDuration = SystemClock.uptimeMillis() - start;
                        hawkLatch.countDown();
                    }
                }
        );

        // hawkDuration measures HawkInit plus SecurityInit on this thread, running in parallel
        // with the task above.
        long hawkStart = SystemClock.uptimeMillis();
        /**
         * 主线程初始化
         */
        HawkInit.getInstance(application).doTask();
        SecurityInit.init(application, isDebug);
        hawkDuration = SystemClock.uptimeMillis() - hawkStart;
        /**
         * 等待异步任务结束
         */
        try {
            AltriaXLaunchTime.v("Stage-Hawk-Async await >>");
            // If the wait is interrupted, the message is logged and the stage goes on, even though
            // the background work may not be done.
            hawkLatch.await();
        } catch (Exception e) {
            AltriaXLaunchTime.v(e.getMessage());
        } finally {
            AltriaXLaunchTime.v("Stage-Hawk-Async await <<");
        }
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX",
                "------------------ Stage-Hawk ------------------", null, "<<"));
        AltriaXLaunchTime.v("Stage-Hawk <<");

        try {
            AltriaXLaunchTime.v("Stage-Preload-Async await >>");
            // Makes the SO phase start only after preload's library loads have finished, unless
            // the wait is interrupted, which is logged the same way.
            preloadLatch.await();
        } catch (Exception e) {
            AltriaXLaunchTime.v(e.getMessage());
        } finally {
            AltriaXLaunchTime.v("Stage-Preload-Async await <<");
        }
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX",
                "------------------ Stage-SO ------------------", null, ">>"));
        AltriaXLaunchTime.v("Stage-SO >>");

        /**
         * SO异步初始化
         */
        final CountDownLatch soLatch = new CountDownLatch(1);
        // soLatch is tied to this task only; the service, tab, so loader, utdid, shared
        // preference, device id, snapshot and net service tasks below are never awaited here.
        DAGAsyncExecutors.execute(new TimedLaunchTask("Stage-SO-Async", true) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doWork() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "84013")) {
                            ipChange.ipc$dispatch("84013", new Object[]{this});
                            return;
                        }
                        long start = SystemClock.uptimeMillis();
                        // Both network tasks are skipped when multi-window is available; the APM
                        // tasks always run.
                        if (!LauncherConfig.isMultiWindowAvailable()) {
                            TBNetworkInitTask.getInstance(application).doTask();
                            NetworkStrategyAsyncTask.getInstance(application).doTask();
                        }
                        ApmProxyAsyncTask.getInstance(application).doTask();
                        ApmAsyncTask.getInstance(application).doTask();
                        soAsyncDuration = SystemClock.uptimeMillis() - start;
                        soLatch.countDown();
                    }
                }
        );
        // Cleared after the SO task is queued, which never writes to the map, and before any task
        // that does, so the costs reflect only this run.
        stageCosts.clear();
        //服务预加载
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitPreloadServiceAsyncMonitorX", true) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doWork() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "84212")) {
                            ipChange.ipc$dispatch("84212", new Object[]{this});
                            return;
                        }
                        ServicePreloadTask task = ServicePreloadTask.getInstance(application);
                        task.doTask();
                        // Keyed by task.getName(), so two tasks with the same name leave only the
                        // later duration.
                        stageCosts.put(task.getName(), task.getDuration());
                    }
                }
        );
        //Tabbar信息预加载
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitPreLoadTabInfoV2AsyncMonitorX", true) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doWork() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "84181")) {
                            ipChange.ipc$dispatch("84181", new Object[]{this});
                            return;
                        }
                        PreLoadTabInfoV2AsyncTask task = PreLoadTabInfoV2AsyncTask.getInstance(application);
                        task.doTask();
                        stageCosts.put(task.getName(), task.getDuration());
                    }
                }
        );
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitSoLoaderAsyncMonitorX", true) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doWork() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "84032")) {
                            ipChange.ipc$dispatch("84032", new Object[]{this});
                            return;
                        }
                        SoLoaderInitTask task = SoLoaderInitTask.getInstance(application);
                        task.doTask();
                        stageCosts.put(task.getName(), task.getDuration());
                    }
                }
        );
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitUtdidAsyncMonitorX", true) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doWork() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "84090")) {
                            ipChange.ipc$dispatch("84090", new Object[]{this});
                            return;
                        }
                        UtdidInitTask task = UtdidInitTask.getInstance(application);
                        task.doTask();
                        stageCosts.put(task.getName(), task.getDuration());
                    }
                }
        );
        //SP预加载
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitPreSharePreferenceAsyncMonitorX", true) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doWork() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "83916")) {
                            ipChange.ipc$dispatch("83916", new Object[]{this});
                            return;
                        }
                        PreSharePreferenceAsyncTask task =
                                PreSharePreferenceAsyncTask.getInstance(application);
                        task.doTask();
                        stageCosts.put(task.getName(), task.getDuration());
                    }
                }
        );
        // When multi-window is available this task is not queued, and stageCosts gets no device id
        // entry.
        if (!LauncherConfig.isMultiWindowAvailable()) {
            DAGAsyncExecutors.execute(new TimedLaunchTask("InitNetServiceDeviceIdAsyncMonitorX",
                    true) {
                        private static transient IpChange $ipChange;

                        @Override
                        public void doWork() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "84156")) {
                                ipChange.ipc$dispatch("84156", new Object[]{this});
                                return;
                            }
                            NetServiceDeviceIdAsyncTask task = NetServiceDeviceIdAsyncTask.getInstance(application);
                            task.doTask();
                            stageCosts.put(task.getName(), task.getDuration());
                        }
                    }
            );
        }
        DAGAsyncExecutors.execute(new TimedLaunchTask("InitSnapshotCacheAsyncMonitorX", true) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void doWork() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "84068")) {
                            ipChange.ipc$dispatch("84068", new Object[]{this});
                            return;
                        }
                        SnapshotCacheInitTask task = SnapshotCacheInitTask.getInstance(application);
                        task.doTask();
                        stageCosts.put(task.getName(), task.getDuration());
                    }
                }
        );

        // soDuration covers the sync inits below, the queueing of the net service task and
        // ImageInit, not the wait on soLatch.
        long soStart = SystemClock.uptimeMillis();
        /**
         * SO同步初始化
         */
        if (LauncherConfig.isLegacyLaunch()) {
            SecurityCoreInitTask.getInstance(application).doTask();
        }
        MistInitTask.getInstance(application).doTask();
        // FrontColdStrategy.execute also calls runOnce on this delegate.
        ModuleInitDelegate.getInstance(application).runOnce();

        if (!LauncherConfig.isMultiWindowAvailable()) {
            // Unlike the other preload tasks, this one is queued only after the security, Mist and
            // module init steps above have returned on this thread.
            DAGAsyncExecutors.execute(new TimedLaunchTask("InitNetServiceAsyncMonitorX", true) {
                        private static transient IpChange $ipChange;

                        @Override
                        public void doWork() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "84022")) {
                                ipChange.ipc$dispatch("84022", new Object[]{this});
                                return;
                            }
                            InitNetServiceAsyncTask task = InitNetServiceAsyncTask.getInstance(application);
                            task.doTask();
                            stageCosts.put(task.getName(), task.getDuration());
                        }
                    }
            );
        }

        ImageInitTask.getInstance(application).doTask();
        soDuration = SystemClock.uptimeMillis() - soStart;

        try {
            AltriaXLaunchTime.v("Stage-SO-Async await >>");
            // Waits only for the network and APM task; the preload tasks queued above may still be
            // running when the SO phase is logged as done.
            soLatch.await();
        } catch (Exception e) {
            AltriaXLaunchTime.v(e.getMessage());
        } finally {
            AltriaXLaunchTime.v("Stage-SO-Async await <<");
        }
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX",
                "------------------ Stage-SO ------------------", null, "<<"));
        AltriaXLaunchTime.v("Stage-SO <<");
    }

    /**
     * Wraps the DAG framework run in RealTimeDataManager onPageStart and onPageEnd. Lifecycle
     * listeners are registered only after onAppMain returns, followed by the RxJava error init.
     */
    private static void runDagStage(@NonNull Application application) {
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "84005")) {
            $ipChange.ipc$dispatch("84005", new Object[]{application});
            return;
        }
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX",
                "------------------ Stage-DAG ------------------", null, ">>"));
        RealTimeDataManager.getInstance().onPageStart();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "D S",
                null, "" + SystemClock.elapsedRealtime()));

        AltriaXLifecycle framework = AltriaXDelegate.prepare(application);
        // This static flag is cleared before onAppMain, so DAG tasks run with it set to false.
        UTExtendSwitch.bAntiCheat = false;
        //跑DAG框架
        framework.onAppMain();

        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "D E",
                null, "" + SystemClock.elapsedRealtime()));
        RealTimeDataManager.getInstance().onPageEnd();

        //添加Activity生命周期回调
        StrategyChain.addListener(new FirstActivityCreatedListener());
        ActivityStrategy.addListener(new SchemeRouteListener());
        FragmentStrategy.addListener(new FirstFragmentCreatedListener());

        //RxJava Detector初始化
        RxJavaErrorInitTask.getInstance(application).doTask();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX",
                "------------------ Stage-DAG ------------------", null, "<<"));
    }

    /**
     * Get duration for executing pre-load tasks.
     */
    public static long getPreloadDuration() {
        // Static, unlike the other getters. It returns 0 until preload's first task has finished,
        // and nothing here waits on preloadLatch before reading.
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83978")) {
            return (Long) $ipChange.ipc$dispatch("83978", new Object[0]);
        }
        return preloadDuration;
    }

    /**
     * An instance getter over static state; with the singleton, each instance sees the same value.
     */
    public long getHawkDuration() {
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83972")) {
            return (Long) $ipChange.ipc$dispatch("83972", new Object[]{this});
        }
        return hawkDuration;
    }

    public long getHawkAsyncDuration() {
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83970")) {
            return (Long) $ipChange.ipc$dispatch("83970", new Object[]{this});
        }
        return hawkAsyncDuration;
    }

    public long getSoDuration() {
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83984")) {
            return (Long) $ipChange.ipc$dispatch("83984", new Object[]{this});
        }
        return soDuration;
    }

    public long getSoAsyncDuration() {
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83979")) {
            return (Long) $ipChange.ipc$dispatch("83979", new Object[]{this});
        }
        return soAsyncDuration;
    }

    public long getMinStageCost() {
        final IpChange $ipChange = ColdStrategy.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "83954")) {
            return (Long) $ipChange.ipc$dispatch("83954", new Object[]{this});
        }
        // Returns 0 for an empty map and the lone value for one entry. Otherwise the entries are
        // copied, sorted with sortComparator, and the first one's value is returned. For example,
        // {SoLoader=12} yields 12. An exception while reading, such as NoSuchElementException from
        // an entry that is gone or a null value being unboxed, makes the method return 0.
        int nums = stageCosts.size();
        if (nums == 0) {
            return 0;
        }
        if (nums == 1) {
            try {
                return stageCosts.entrySet().iterator().next().getValue();
            } catch (Exception e) {
                return 0;
            }
        }
        List<Map.Entry<String, Long>> tmp = new ArrayList<>(stageCosts.entrySet());
        Collections.sort(tmp, sortComparator);
        try {
            return tmp.get(0).getValue();
        } catch (Exception e) {
            return 0;
        }
    }

}
