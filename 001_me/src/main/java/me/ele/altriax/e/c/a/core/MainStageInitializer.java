/*
 * Drives the main process's cold start as a chain of stages split between the calling thread and
 * DAGAsyncExecutors workers. runFront must come first, because it launches the preload task that
 * releases preloadLatch. runBack then runs the Hawk stage, waits for that preload, runs the SO
 * stage, and finally runs the launcher's DAG before AltriaXBootstrap.prepareTasks. Each stage
 * pairs work on this thread with an async LaunchTask and joins the two through a CountDownLatch.
 * Timings land in static fields and in the stageCosts map, which the getters read.
 */
package me.ele.altriax.e.c.a.core;

import android.app.Application;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.DAGAsyncExecutors;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.extend.UTExtendSwitch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import me.ele.ApplicationContext;
import me.ele.altriax.startup2.AltriaXBootstrap;
import me.ele.altriax.startup.dag.AsyncDagStrategy;
import me.ele.altriax.stage.Stage2;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.SingleShotObserver;
import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.init.CookieManagerInitTask;
import me.ele.altriax.init.HawkInitTask;
import me.ele.altriax.init.InitImageTask;
import me.ele.altriax.init.InitMistSoTask;
import me.ele.altriax.init.InitMistTask;
import me.ele.altriax.init.InitPaganiniTask;
import me.ele.altriax.init.InitRxJavaErrorHandlerTask;
import me.ele.altriax.init.InitSecurityCoreComponentTask;
import me.ele.altriax.init.InitSecurityGuardManagerTask;
import me.ele.altriax.init.InitSpdyAgentTask;
import me.ele.altriax.startup.init.primary.APMProxyTask;
import me.ele.altriax.startup.init.primary.APMTask;
import me.ele.altriax.startup.init.primary.NetServiceDeviceIdTask;
import me.ele.altriax.startup.init.primary.NetworkStrategyTask;
import me.ele.altriax.startup.init.primary.PexcoreSoTask;
import me.ele.altriax.startup.init.primary.PreLoadTabInfoV2Task;
import me.ele.altriax.startup.init.primary.PreSharePreferenceTask;
import me.ele.altriax.startup.init.primary.PreloadServiceTask;
import me.ele.altriax.startup.init.primary.SendServiceInitTask;
import me.ele.altriax.startup.init.primary.SnapshotCacheInitTask;
import me.ele.altriax.startup.init.primary.SoLoaderInitTask;
import me.ele.altriax.startup.init.primary.TBNetworkInitTask;
import me.ele.altriax.startup.init.primary.UserAgentInitTask;
import me.ele.altriax.startup.init.primary.UtdidInitTask;
import me.ele.altriax.startup.init.secondary.MtopInitTask;
import me.ele.altriax.startup.init.secondary.NetServiceInitTask;
import me.ele.altriax.launcher.bootstrap.Launcher;
import me.ele.altriax.tasks.DeferredInitTask;
import me.ele.base.launch3.LaunchTask;
import me.ele.bootstrap.ConfigInitializer;
import me.ele.launcher2.FirstActivityRestoreListener;
import me.ele.launcher2.FirstActivitySchemeStrategy;
import me.ele.launcher2.FirstFragmentSchemeStrategy;

public class MainStageInitializer implements Stage2 {
    /**
     * When AndroidInstantRuntime.support accepts this hook for a method's id, that method and each
     * task body dispatch to it instead of running their own code.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-883641116);
        ReportUtil.addClassCallTime(-2063612241);
    }

    // Released once the preload tasks started in runFront have finished.
    private static final CountDownLatch preloadLatch = new CountDownLatch(1);
    /**
     * All cost fields hold differences of SystemClock.uptimeMillis in milliseconds. Each is
     * written by whichever thread finishes the measured work and stays 0 until then; a start of
     * 1000 and an end of 1240 store 240.
     */
    private static long hawkAsyncCostMs;
    private static long hawkCostMs;
    private static long preloadCostMs;
    private static long soAsyncCostMs;
    private static long soStageCostMs;
    /**
     * Orders the copied stageCosts entries before getTopAsyncTaskCostMs takes the first one.
     */
    private static final AsyncDagStrategy.EntryValueComparator valueComparator = new AsyncDagStrategy.EntryValueComparator();
    /**
     * Maps task name to duration, kept in name order. It is filled by the SO-stage async tasks as
     * each one finishes and emptied at the start of that stage. A second put for the same name
     * replaces the earlier duration.
     */
    private static final TreeMap<String, Long> stageCosts = new TreeMap<>();

    /**
     * Lazy holder: the instance is built the first time getInstance touches this class, and JVM
     * class initialization builds it only once.
     */
    private static final class SingletonHolder {
        private static final MainStageInitializer INSTANCE;

        static {
            ReportUtil.addClassCallTime(925690454);
            INSTANCE = new MainStageInitializer();
        }
    }

    public static MainStageInitializer getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108543")) {
            return (MainStageInitializer) ipChange.ipc$dispatch("108543", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only schedules two tasks and returns at once. The first one must finish before runHawkStage
     * can get past its preload await.
     */
    @Override
    public void runFront(@NonNull ApplicationContext applicationContext, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108549")) {
            ipChange.ipc$dispatch("108549", new Object[]{this, applicationContext, z});
            return;
        }
        DAGAsyncExecutors.execute(new LaunchTask("Stage-Preaload-Async", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1224413297);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108470")) {
                    ipChange.ipc$dispatch("108470", new Object[]{this});
                    return;
                }
                // Times the paganini and pexcore loads together. The cost is stored before
                // countDown, so a thread woken by preloadLatch reads the final value.
                long uptimeMillis = SystemClock.uptimeMillis();
                LaunchTimeLog.logLaunch("init paganini so >>");
                InitPaganiniTask.getInstance(applicationContext).run();
                LaunchTimeLog.logLaunch("init paganini so <<");
                LaunchTimeLog.logLaunch("init pexcode so >>");
                PexcoreSoTask.getInstance(applicationContext).run();
                LaunchTimeLog.logLaunch("init pexcode so <<");
                MainStageInitializer.preloadCostMs = SystemClock.uptimeMillis() - uptimeMillis;
                MainStageInitializer.preloadLatch.countDown();
            }
        });
        // Nothing in this class waits on this task, and its duration is not recorded.
        DAGAsyncExecutors.execute(new LaunchTask("InitSendServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1224413298);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108532")) {
                    ipChange.ipc$dispatch("108532", new Object[]{this});
                    return;
                }
                LaunchTimeLog.logLaunch("init send service so >>");
                SendServiceInitTask.getInstance(applicationContext).run();
                LaunchTimeLog.logLaunch("init send service so <<");
            }
        });
    }

    /**
     * The Hawk stage, including its waits on the preload and SO-Async tasks, returns before the
     * DAG stage starts, so every latch-joined task is done before runDag. The tasks that only
     * write stageCosts may still be running at that point.
     */
    @Override
    public void runBack(@NonNull ApplicationContext applicationContext, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108538")) {
            ipChange.ipc$dispatch("108538", new Object[]{this, applicationContext, z});
            return;
        }
        LaunchTimeLog.logLaunch("main pre process create");
        LaunchTimeLog.logLaunch("m-attach >>");
        runHawkStage((Application) applicationContext, z);
        LaunchTimeLog.logLaunch("m-attach <<");
        LaunchTimeLog.logLaunch("DAG >>");
        runDagStage(applicationContext);
        LaunchTimeLog.logLaunch("DAG <<");
        AltriaXBootstrap.prepareTasks();
    }

    /**
     * Runs two stages back to back. In Hawk, the async security guard, spdy agent and mist so
     * inits overlap with HawkInitTask and ConfigInitializer on this thread, joined by a local
     * latch; then the method waits on preloadLatch. In SO, one latch-joined task does the cookie,
     * network and APM init, ten tasks run with no one waiting on them, and security core, mist,
     * deferred init and image work run on this thread.
     */
    private static void runHawkStage(@NonNull final Application application, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108551")) {
            ipChange.ipc$dispatch("108551", new Object[]{application, z});
            return;
        }
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "A S", null, "" + SystemClock.elapsedRealtime()));
        // Ensures the launcher exists before either stage; the returned instance is not kept.
        AltriaXBootstrap.getOrCreateLauncher(application);
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "------------------ Stage-Hawk ------------------", null, ">>"));
        LaunchTimeLog.logLaunch("Stage-Hawk >>");
        // One-shot latch released by Stage-Hawk-Async after its last init.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        DAGAsyncExecutors.execute(new LaunchTask("Stage-Hawk-Async", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1224413299);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108507")) {
                    ipChange.ipc$dispatch("108507", new Object[]{this});
                    return;
                }
                long uptimeMillis = SystemClock.uptimeMillis();
                LaunchTimeLog.logLaunch("init SecurityGuardManagerMonitorX >>");
                InitSecurityGuardManagerTask.getInstance(application).run();
                LaunchTimeLog.logLaunch("init SecurityGuardManagerMonitorX <<, count down");
                LaunchTimeLog.logLaunch("init SpdyAgentMonitorX >>");
                InitSpdyAgentTask.getInstance(application).run();
                LaunchTimeLog.logLaunch("init SpdyAgentMonitorX <<, count down");
                InitMistSoTask.getInstance(application).run();
                // Covers all three inits and is set before countDown, so the value is final once
                // the await below returns normally.
                MainStageInitializer.hawkAsyncCostMs = SystemClock.uptimeMillis() - uptimeMillis;
                countDownLatch.countDown();
            }
        });
        // hawkCostMs measures only the work on this thread; the async part runs in parallel and is
        // timed separately.
        long uptimeMillis = SystemClock.uptimeMillis();
        HawkInitTask.getInstance(application).run();
        // Runs after HawkInitTask and receives the z flag passed down from runBack.
        ConfigInitializer.initConfig(application, z);
        hawkCostMs = SystemClock.uptimeMillis() - uptimeMillis;
        // An interrupted or failing await is only logged and the stage carries on, so later steps
        // can then start before the async Hawk work has ended.
        try {
            LaunchTimeLog.logLaunch("Stage-Hawk-Async await >>");
            countDownLatch.await();
        } catch (Exception e) {
            LaunchTimeLog.logLaunch(e.getMessage());
        } finally {
            LaunchTimeLog.logLaunch("Stage-Hawk-Async await <<");
        }
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "------------------ Stage-Hawk ------------------", null, "<<"));
        LaunchTimeLog.logLaunch("Stage-Hawk <<");
        // Waits for the preload task from runFront, so the SO stage starts only after the paganini
        // and pexcore loads, unless the wait is interrupted.
        try {
            LaunchTimeLog.logLaunch("Stage-Preload-Async await >>");
            preloadLatch.await();
        } catch (Exception e2) {
            LaunchTimeLog.logLaunch(e2.getMessage());
        } finally {
            LaunchTimeLog.logLaunch("Stage-Preload-Async await <<");
        }
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "------------------ Stage-SO ------------------", null, ">>"));
        LaunchTimeLog.logLaunch("Stage-SO >>");
        // Separate latch for Stage-SO-Async; it is awaited only after all of this thread's SO work
        // has finished.
        final CountDownLatch countDownLatch2 = new CountDownLatch(1);
        DAGAsyncExecutors.execute(new LaunchTask("Stage-SO-Async", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1224413300);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108516")) {
                    ipChange.ipc$dispatch("108516", new Object[]{this});
                    return;
                }
                // The cookie, network, network strategy and both APM inits run in sequence on one
                // worker; soAsyncCostMs is stored before countDown.
                long uptimeMillis = SystemClock.uptimeMillis();
                CookieManagerInitTask.getInstance(application).run();
                TBNetworkInitTask.getInstance(application).run();
                NetworkStrategyTask.getInstance(application).run();
                APMProxyTask.getInstance(application).run();
                APMTask.getInstance(application).run();
                MainStageInitializer.soAsyncCostMs = SystemClock.uptimeMillis() - uptimeMillis;
                countDownLatch2.countDown();
            }
        });
        // Emptied before any recording task is scheduled, so a new run starts with no stale
        // entries; entries reappear one by one as the tasks finish.
        stageCosts.clear();
        // No latch waits on this task or on the similar ones below. Each puts its task name and
        // getDuration into stageCosts after run returns.
        DAGAsyncExecutors.execute(new LaunchTask("InitPreloadServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1224413301);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108625")) {
                    ipChange.ipc$dispatch("108625", new Object[]{this});
                    return;
                }
                PreloadServiceTask instance = PreloadServiceTask.getInstance(application);
                instance.run();
                // The key comes from the task's getName, not from the LaunchTask label above, so
                // the label and the map key need not match.
                MainStageInitializer.stageCosts.put(instance.getName(), instance.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitUserAgentAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1224413302);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108595")) {
                    ipChange.ipc$dispatch("108595", new Object[]{this});
                    return;
                }
                UserAgentInitTask instance = UserAgentInitTask.getInstance(application);
                instance.run();
                MainStageInitializer.stageCosts.put(instance.getName(), instance.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitPreLoadTabInfoV2AsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1224413303);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108583")) {
                    ipChange.ipc$dispatch("108583", new Object[]{this});
                    return;
                }
                PreLoadTabInfoV2Task instance = PreLoadTabInfoV2Task.getInstance(application);
                instance.run();
                MainStageInitializer.stageCosts.put(instance.getName(), instance.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitSoLoaderAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1224413304);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108479")) {
                    ipChange.ipc$dispatch("108479", new Object[]{this});
                    return;
                }
                SoLoaderInitTask instance = SoLoaderInitTask.getInstance(application);
                instance.run();
                MainStageInitializer.stageCosts.put(instance.getName(), instance.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitUtdidAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1224413305);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                // Same work as the neighbouring tasks with the check inverted: when the hook does
                // not take the call, the task runs and returns; otherwise the call is dispatched.
                if (!AndroidInstantRuntime.support(ipChange, "108610")) {
                    UtdidInitTask instance = UtdidInitTask.getInstance(application);
                    instance.run();
                    MainStageInitializer.stageCosts.put(instance.getName(), instance.getDuration());
                    return;
                }
                ipChange.ipc$dispatch("108610", new Object[]{this});
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitPreSharePreferenceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-697893409);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108498")) {
                    ipChange.ipc$dispatch("108498", new Object[]{this});
                    return;
                }
                PreSharePreferenceTask instance = PreSharePreferenceTask.getInstance(application);
                instance.run();
                MainStageInitializer.stageCosts.put(instance.getName(), instance.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitNetServiceDeviceIdAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-697893408);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108566")) {
                    ipChange.ipc$dispatch("108566", new Object[]{this});
                    return;
                }
                NetServiceDeviceIdTask instance = NetServiceDeviceIdTask.getInstance(application);
                instance.run();
                MainStageInitializer.stageCosts.put(instance.getName(), instance.getDuration());
            }
        });
        DAGAsyncExecutors.execute(new LaunchTask("InitSnapshotCacheAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-697893407);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108442")) {
                    ipChange.ipc$dispatch("108442", new Object[]{this});
                    return;
                }
                SnapshotCacheInitTask instance = SnapshotCacheInitTask.getInstance(application);
                instance.run();
                MainStageInitializer.stageCosts.put(instance.getName(), instance.getDuration());
            }
        });
        // soStageCostMs spans from here to just after InitImageTask. It covers the security core,
        // mist, deferred-init and image work and the scheduling of the two tasks between them, but
        // not the wait on Stage-SO-Async.
        long uptimeMillis2 = SystemClock.uptimeMillis();
        InitSecurityCoreComponentTask.getInstance(application).run();
        InitMistTask.getInstance(application).run();
        // Started only after the security core and mist inits have finished on this thread.
        DeferredInitTask.getInstance(application).start();
        DAGAsyncExecutors.execute(new LaunchTask("InitNetServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-697893406);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (!AndroidInstantRuntime.support(ipChange, "108464")) {
                    NetServiceInitTask instance = NetServiceInitTask.getInstance(application);
                    instance.run();
                    MainStageInitializer.stageCosts.put(instance.getName(), instance.getDuration());
                    return;
                }
                ipChange.ipc$dispatch("108464", new Object[]{this});
            }
        });
        // The only task scheduled in this stage that records nothing in stageCosts.
        DAGAsyncExecutors.execute(new LaunchTask("InitMtopAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-697893405);
            }

            @Override
            public void execute() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "108524")) {
                    ipChange.ipc$dispatch("108524", new Object[]{this});
                    return;
                }
                MtopInitTask.getInstance(application).run();
            }
        });
        // The last synchronous SO step; it runs while the async SO tasks may still be going.
        InitImageTask.getInstance(application).run();
        soStageCostMs = SystemClock.uptimeMillis() - uptimeMillis2;
        // Joins Stage-SO-Async. As with the other waits, an exception is only logged and the stage
        // ends without the join.
        try {
            LaunchTimeLog.logLaunch("Stage-SO-Async await >>");
            countDownLatch2.await();
        } catch (Exception e3) {
            LaunchTimeLog.logLaunch(e3.getMessage());
        } finally {
            LaunchTimeLog.logLaunch("Stage-SO-Async await <<");
        }
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "------------------ Stage-SO ------------------", null, "<<"));
        LaunchTimeLog.logLaunch("Stage-SO <<");
    }

    private static void runDagStage(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108558")) {
            ipChange.ipc$dispatch("108558", new Object[]{application});
            return;
        }
        // Clears RealTimeDataManager before runDag and resets it afterwards, with "D S" and "D E"
        // lines carrying elapsedRealtime around the run, so their difference is the DAG's wall
        // time.
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "------------------ Stage-DAG ------------------", null, ">>"));
        RealTimeDataManager.getInstance().clear();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "D S", null, "" + SystemClock.elapsedRealtime()));
        Launcher orCreateLauncher = AltriaXBootstrap.getOrCreateLauncher(application);
        // Set to false right before runDag, so the DAG tasks run with the flag cleared.
        UTExtendSwitch.bAntiCheat = false;
        orCreateLauncher.runDag();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "D E", null, "" + SystemClock.elapsedRealtime()));
        RealTimeDataManager.getInstance().reset();
        // These handlers and the RxJava error handler are set up only after the DAG has run and
        // RealTimeDataManager has been reset.
        SingleShotObserver.register(new FirstActivityRestoreListener());
        ActivityStrategy.register(new FirstActivitySchemeStrategy());
        FragmentStrategy.register(new FirstFragmentSchemeStrategy());
        InitRxJavaErrorHandlerTask.getInstance(application).run();
        AltriaLog.logLine("AltriaX", AltriaLog.formatLine("AltriaX", "------------------ Stage-DAG ------------------", null, "<<"));
    }

    /**
     * Static, unlike the other cost getters; returns 0 until the preload task from runFront has
     * stored its value.
     */
    public static long getPreloadCostMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108544")) {
            return (Long) ipChange.ipc$dispatch("108544", new Object[0]);
        }
        return preloadCostMs;
    }

    /**
     * Time of HawkInitTask plus ConfigInitializer on the calling thread only.
     */
    public long getHawkCostMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108541")) {
            return (Long) ipChange.ipc$dispatch("108541", new Object[]{this});
        }
        return hawkCostMs;
    }

    /**
     * Time of the three async Hawk inits; 0 until that task has finished.
     */
    public long getHawkAsyncCostMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108540")) {
            return (Long) ipChange.ipc$dispatch("108540", new Object[]{this});
        }
        return hawkAsyncCostMs;
    }

    /**
     * Time of the synchronous part of the SO stage, as measured in runHawkStage.
     */
    public long getSoStageCostMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108547")) {
            return (Long) ipChange.ipc$dispatch("108547", new Object[]{this});
        }
        return soStageCostMs;
    }

    /**
     * Time of the cookie, network, strategy and APM inits in Stage-SO-Async; 0 until that task has
     * finished.
     */
    public long getSoAsyncCostMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108546")) {
            return (Long) ipChange.ipc$dispatch("108546", new Object[]{this});
        }
        return soAsyncCostMs;
    }

    // Cost of the first recorded async task once the entries are sorted by valueComparator.
    public long getTopAsyncTaskCostMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108536")) {
            return (Long) ipChange.ipc$dispatch("108536", new Object[]{this});
        }
        // The recording tasks are not awaited, so the map may still be growing and the answer
        // covers only the tasks finished so far. With no entries the result is 0.
        int size = stageCosts.size();
        if (size == 0) {
            return 0;
        }
        // A single entry is returned without sorting; for example, {"X"=15} gives 15. Any
        // exception while reading it also yields 0.
        if (size == 1) {
            try {
                return (Long) ((Map.Entry) stageCosts.entrySet().iterator().next()).getValue();
            } catch (Exception e) {
                return 0;
            }
        }
        // Only the copy is sorted, so stageCosts itself stays in name order. With {"A"=12,
        // "B"=30}, the result is whichever of 12 or 30 valueComparator places first.
        List arrayList = new ArrayList<>(stageCosts.entrySet());
        Collections.sort(arrayList, valueComparator);
        try {
            return (Long) ((Map.Entry) arrayList.get(0)).getValue();
        } catch (Exception e2) {
            return 0;
        }
    }
}
