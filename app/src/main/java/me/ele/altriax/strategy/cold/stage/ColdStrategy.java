/*
 * Runs the app's cold-start setup in stages. Each stage splits its work between the calling thread
 * and DAGAsyncExecutors threads and joins them with CountDownLatch objects. preload binds the
 * application context and starts native-library loading off the calling thread. execute then runs
 * the Hawk stage, waits for that preload work, runs the SO stage, and finally starts the
 * AltriaXLauncher graph in the DAG stage. Step durations are kept in static fields and in
 * initTimings, which the getters expose afterwards. preload must run before execute, because
 * execute blocks on preloadLatch and only preload's task releases it.
 */
package me.ele.altriax.strategy.cold.stage;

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
import me.ele.altriax.launcher.bootstrap.AltriaXLauncher;
import me.ele.altriax.launcher.bootstrap.ele.strategy.ActivityLifecycleDispatcher;
import me.ele.altriax.launcher.bootstrap.ele.strategy.DelegateStrategy;
import me.ele.altriax.launcher.bootstrap.ele.strategy.FragmentStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.startup.HawkInitTask;
import me.ele.altriax.startup.ImageInitTask;
import me.ele.altriax.startup.MistInitTask;
import me.ele.altriax.startup.MistSoInitTask;
import me.ele.altriax.startup.PaganiniInitTask;
import me.ele.altriax.startup.RxJavaErrorInit;
import me.ele.altriax.startup.SecurityCoreInit;
import me.ele.altriax.startup.SecurityGuardInit;
import me.ele.altriax.startup.SpdyAgentInit;
import me.ele.altriax.startup.TLogInitTask;
import me.ele.altriax.init.async.NetServiceInitTask;
import me.ele.altriax.init.tasks.ApmInitTask;
import me.ele.altriax.init.tasks.ApmProxyInitTask;
import me.ele.altriax.init.tasks.NetServiceDeviceIdInitTask;
import me.ele.altriax.init.tasks.NetworkStrategyInitTask;
import me.ele.altriax.init.tasks.PexcoreSoInitTask;
import me.ele.altriax.init.tasks.PreLoadTabInfoInitTask;
import me.ele.altriax.init.tasks.PreSharePreferenceInitTask;
import me.ele.altriax.init.tasks.PreloadServiceInitializer;
import me.ele.altriax.init.tasks.SendServiceInitializer;
import me.ele.altriax.init.tasks.SnapshotCacheInitializer;
import me.ele.altriax.init.tasks.SoLoaderInitializer;
import me.ele.altriax.init.tasks.TBNetworkInitializer;
import me.ele.altriax.init.tasks.UtdidInitializer;
import me.ele.altriax.strategy.AltriaXDelegate;
import me.ele.altriax.strategy.AltriaXStage;
import me.ele.altriax.strategy.cold.sort.DagStrategy;
import me.ele.altriax.tasks.DeferredInitTask;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.flags.BuildFlags;
import me.ele.flags.LauncherConfigManager;
import me.ele.launch.FirstActivityCreatedListener;
import me.ele.launch.FragmentCreateListener;
import me.ele.launch.SchemeLaunchListener;
import me.ele.rc.Application;
import me.ele.startup.EnvironmentInitializer;

/**
 * 冷启策略
 */
public class ColdStrategy implements AltriaXStage {
    /**
     * Each method of this class checks $ipChange first. When AndroidInstantRuntime.support accepts
     * it for the method's id, the call goes to ipc$dispatch with the receiver and arguments. In
     * methods that return right after that call, the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Ordering applied to copies of the initTimings entries in getMinInitCost; it is used nowhere
     * else in this class.
     */
    private final static DagStrategy.EntryValueComparator valueComparator
            = new DagStrategy.EntryValueComparator();
    /**
     * One-shot gate released by preload's native-library task; runHawkStage waits on it before the
     * SO stage. Because it is static and never reset, it opens once per process and later awaits
     * return at once. If preload was never called, the await has no timeout to end it.
     */
    private static final CountDownLatch preloadLatch = new CountDownLatch(1);
    /**
     * Maps task name to duration for the SO-stage tasks that nothing joins. Each of those tasks
     * adds its entry from a pool thread when it finishes, so the map may be only partly filled
     * when read. TreeMap keeps entries in key order; getMinInitCost reorders a copy.
     */
    private static final TreeMap<String, Long> initTimings = new TreeMap<>();
    private static final String logTag = "ColdAltriaXLowDeviceSta";

    /**
     * Written only by preload's library task. It stays 0 until that task finishes.
     */
    private static long soLoadTime;
    /**
     * Calling-thread time of HawkInitTask plus EnvironmentInitializer.init. It excludes the wait
     * on hawkLatch.
     */
    private static long hawkCost;
    /**
     * Time spent inside the Stage-Hawk-Async task, from the optional security and log setup
     * through MistSoInitTask.
     */
    private static long hawkAsyncCost;
    /**
     * Calling-thread time from SecurityCoreInit through ImageInitTask. It includes queuing the
     * net-service task but not running it, and not the wait on soLatch.
     */
    private static long coreAsyncCost;
    /**
     * Time spent inside the Stage-SO-Async task, from the optional network setup through
     * ApmInitTask.
     */
    private static long soAsyncCost;

    /**
     * Returns the instance held by InstanceHolder, which is created on the first call.
     */
    public static ColdStrategy getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "100978")) {
            return (ColdStrategy) $ipChange.ipc$dispatch("100978", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Makes sure both Application holders point at the given context. The rc holder is set by
     * reflection only when its getter reports null, so an existing context is never replaced. The
     * foundation holder is set on every call.
     */
    private static void bindRcContext(@NonNull ApplicationContext application) {
        if (AndroidInstantRuntime.support($ipChange, "100959")) {
            $ipChange.ipc$dispatch("100959", new Object[]{application});
            return;
        }
        // 如果此时rc Application的Context还未被设置，强制传入
        if (Application.getApplicationContext() == null) {
            // Field.set with a null target works here because CONTEXT is static. A missing field
            // or a type mismatch lands in the catch and is only logged, and the method still goes
            // on to set the foundation holder.
            try {
                // 使用反射强制初始化Application的application
                Field contextField = Application.class.getDeclaredField("CONTEXT");
                // setAccessible lets the write go through even when the field is not public.
                contextField.setAccessible(true);
                contextField.set(null, application);
                Log.e(logTag, "checkRcApplication finish");
            } catch (Exception e) {
                AltriaXLaunchTime.v(logTag, "force set rc context exception: " + e.getMessage());
            }
        }

        me.ele.foundation.Application.setApplicationContext(application);
    }

    /**
     * The JVM initializes this nested class, and so creates the instance, only on the first
     * getInstance call. Class initialization runs once, even under concurrent calls.
     */
    private static final class InstanceHolder {

        private static final ColdStrategy instance = new ColdStrategy();
    }

    /**
     * Binds the context on the calling thread, then queues two independent tasks and returns
     * without waiting. Only the first task touches preloadLatch; nothing in this class joins the
     * send-service task.
     */
    @Override
    public void preload(@NonNull final ApplicationContext applicationContext,
                        final boolean needAgreement) {
        if (AndroidInstantRuntime.support($ipChange, "101007")) {
            $ipChange.ipc$dispatch("101007", new Object[]{this, applicationContext, Boolean.valueOf(needAgreement)});
            return;
        }

        bindRcContext(applicationContext);

        DAGAsyncExecutors.execute(new LaunchRunnable("Stage-Preaload-Async", true) {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                if (AndroidInstantRuntime.support($ipChange, "100925")) {
                    $ipChange.ipc$dispatch("100925", new Object[]{this});
                    return;
                }
                // soLoadTime covers both library tasks run one after the other. For example, a
                // start at 1000 ms and an end at 1085 ms gives 85.
                long time = SystemClock.uptimeMillis();
                AltriaXLaunchTime.v("init paganini so >>");
                PaganiniInitTask.getInstance(applicationContext).execute();
                AltriaXLaunchTime.v("init paganini so <<");
                AltriaXLaunchTime.v("init pexcode so >>");
                PexcoreSoInitTask.getInstance(applicationContext).execute();
                AltriaXLaunchTime.v("init pexcode so <<");
                soLoadTime = SystemClock.uptimeMillis() - time;
                // Released last, after soLoadTime is stored. A thread returning from
                // preloadLatch.await therefore sees the finished loads and the stored time.
                preloadLatch.countDown();
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitSendServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                if (AndroidInstantRuntime.support($ipChange, "100914")) {
                    $ipChange.ipc$dispatch("100914", new Object[]{this});
                    return;
                }
                AltriaXLaunchTime.v("init send service so >>");
                SendServiceInitializer.getInstance(applicationContext).execute();
                AltriaXLaunchTime.v("init send service so <<");
            }
        });
    }

    /**
     * No work happens at this point; only the dispatch hook can act, and nothing follows it.
     */
    @Override
    public void attach(@NonNull Context base,
                       @NonNull ApplicationContext applicationContext, boolean needAgreement,
                       boolean isResidentArt, long applicationOnCreateTime) {
        if (AndroidInstantRuntime.support($ipChange, "100943")) {
            $ipChange.ipc$dispatch("100943", new Object[]{this, base, applicationContext, Boolean.valueOf(needAgreement), Boolean.valueOf(isResidentArt), Long.valueOf(applicationOnCreateTime)});
        }
        // 此策略在 attach 阶段无需处理
    }

    /**
     * Like attach, this has nothing to do beyond the dispatch hook.
     */
    @Override
    public void attachNeedAgreement(@NonNull Context base, @NonNull ApplicationContext applicationContext, boolean needAgreement, boolean isResidentArt, long applicationOnCreateTime) {
        if (AndroidInstantRuntime.support($ipChange, "100949")) {
            $ipChange.ipc$dispatch("100949", new Object[]{this, base, applicationContext, Boolean.valueOf(needAgreement), Boolean.valueOf(isResidentArt), Long.valueOf(applicationOnCreateTime)});
        }
        // 此策略在 attach 阶段无需处理
    }

    /**
     * Runs the stages strictly in order on the calling thread. runHawkStage returns only after its
     * tracked async work and preload's library loading are done; runDagStage then starts the
     * launcher; AltriaXDelegate.initRuntime runs last. ApplicationContext is passed where
     * android.app.Application is expected, so it must be that type or a subclass.
     */
    @Override
    public void execute(@NonNull final ApplicationContext applicationContext, boolean needAgreement, boolean isResidentArt) {
        if (AndroidInstantRuntime.support($ipChange, "100961")) {
            $ipChange.ipc$dispatch("100961", new Object[]{this, applicationContext, Boolean.valueOf(needAgreement), Boolean.valueOf(isResidentArt)});
            return;
        }
        AltriaXLaunchTime.v("main pre process create");
        AltriaXLaunchTime.v("m-attach >>");
        //运行Hawk下的task
        runHawkStage(applicationContext, needAgreement);
        AltriaXLaunchTime.v("m-attach <<");

        AltriaXLaunchTime.v("DAG >>");
        runDagStage(applicationContext);
        AltriaXLaunchTime.v("DAG <<");

        AltriaXDelegate.initRuntime();
    }

    /**
     * Runs the Hawk stage and then the SO stage. Each stage queues one tracked pool task guarded
     * by a local latch, does its own share on the calling thread in parallel, then awaits the
     * latch. An interrupt during any await is only logged, and the method carries on without that
     * work being complete.
     */
    private static void runHawkStage(@NonNull final android.app.Application application, boolean isResidentArt) {
        if (AndroidInstantRuntime.support($ipChange, "101017")) {
            $ipChange.ipc$dispatch("101017", new Object[]{application, Boolean.valueOf(isResidentArt)});
            return;
        }
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "A S", null, String.valueOf(SystemClock.elapsedRealtime())));
        // The launcher returned here is not kept; runDagStage calls prepare again and starts what
        // that call returns.
        AltriaXDelegate.prepare(application);
        AltriaXLog.v("AltriaX",
                AltriaXLog.formatLog("AltriaX", "------------------ Stage-Hawk ------------------", null, ">>"));
        AltriaXLaunchTime.v("Stage-Hawk >>");
        final CountDownLatch hawkLatch = new CountDownLatch(1);
        DAGAsyncExecutors.execute(new LaunchRunnable("Stage-Hawk-Async", true) {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                if (AndroidInstantRuntime.support($ipChange, "100934")) {
                    $ipChange.ipc$dispatch("100934", new Object[]{this});
                    return;
                }
                long time3 = SystemClock.uptimeMillis();
                // Flags decide which tasks run here. SecurityGuardInit runs only when
                // isFeatureBlocked is true, TLog only in debug builds, and SpdyAgentInit only when
                // isCacheAllowed is false. MistSoInitTask always runs.
                if (LauncherConfigManager.isFeatureBlocked()) {
                    AltriaXLaunchTime.v("init SecurityGuardManagerMonitorX >>");
                    SecurityGuardInit.getInstance(application).execute();
                    AltriaXLaunchTime.v("init SecurityGuardManagerMonitorX <<, count down");
                }
                if (BuildFlags.isDebug()) {
                    // 负责处理日志
                    AltriaXLaunchTime.v("debug init tlog  >>");
                    TLogInitTask.getInstance(application).execute();
                    AltriaXLaunchTime.v("debug init tlog  <<");
                }
                AltriaXLaunchTime.v("init SpdyAgentMonitorX >>");
                if (!LauncherConfigManager.isCacheAllowed()) {
                    SpdyAgentInit.getInstance(application).execute();
                }
                AltriaXLaunchTime.v("init SpdyAgentMonitorX <<, count down");
                MistSoInitTask.getInstance(application).execute();
                hawkAsyncCost = SystemClock.uptimeMillis() - time3;
                // hawkAsyncCost is stored before the latch opens, so it is visible once the await
                // returns.
                hawkLatch.countDown();
            }
        });
        // The calling thread does its share of the Hawk stage while the task above runs.
        long time = SystemClock.uptimeMillis();
        HawkInitTask.getInstance(application).execute();
        EnvironmentInitializer.init(application, isResidentArt);
        hawkCost = SystemClock.uptimeMillis() - time;

        try {
            AltriaXLaunchTime.v("Stage-Hawk-Async await >>");
            hawkLatch.await();
        } catch (Exception e) {
            AltriaXLaunchTime.v(e.getMessage());
        } finally {
            AltriaXLaunchTime.v("Stage-Hawk-Async await <<");
        }

        AltriaXLog.v("AltriaX",
                AltriaXLog.formatLog("AltriaX", "------------------ Stage-Hawk ------------------", null, "<<"));
        AltriaXLaunchTime.v("Stage-Hawk <<");

        try {
            AltriaXLaunchTime.v("Stage-Preload-Async await >>");
            // preloadLatch is awaited only after the Hawk stage, so preload's library loading
            // overlaps Hawk work. The SO stage starts only after both are done.
            preloadLatch.await();
        } catch (Exception e) {
            AltriaXLaunchTime.v(e.getMessage());
        } finally {
            AltriaXLaunchTime.v("Stage-Preload-Async await <<");
        }

        AltriaXLog.v("AltriaX",
                AltriaXLog.formatLog("AltriaX", "------------------ Stage-SO ------------------", null, ">>"));
        AltriaXLaunchTime.v("Stage-SO >>");
        final CountDownLatch soLatch = new CountDownLatch(1);
        DAGAsyncExecutors.execute(new LaunchRunnable("Stage-SO-Async", true) {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                if (AndroidInstantRuntime.support($ipChange, "101050")) {
                    $ipChange.ipc$dispatch("101050", new Object[]{this});
                    return;
                }
                long time3 = SystemClock.uptimeMillis();
                // Network setup runs only when caching is not allowed. The APM tasks run in either
                // case, the proxy task before ApmInitTask.
                if (!LauncherConfigManager.isCacheAllowed()) {
                    TBNetworkInitializer.getInstance(application).execute();
                    NetworkStrategyInitTask.getInstance(application).execute();
                }
                ApmProxyInitTask.getInstance(application).execute();
                ApmInitTask.getInstance(application).execute();
                soAsyncCost = SystemClock.uptimeMillis() - time3;
                soLatch.countDown();
            }
        });
        // The map is cleared before any task that writes to it is queued, so each run starts
        // empty. The tasks below each add one entry, and soLatch does not join them, so entries
        // may arrive after this method returns.
        initTimings.clear();
        DAGAsyncExecutors.execute(new LaunchRunnable("InitPreloadServiceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                if (AndroidInstantRuntime.support($ipChange, "100860")) {
                    $ipChange.ipc$dispatch("100860", new Object[]{this});
                    return;
                }
                PreloadServiceInitializer preloadServiceInitializer = PreloadServiceInitializer.getInstance(application);
                preloadServiceInitializer.execute();
                // The entry is added only after execute returns, so a task that throws adds no
                // entry.
                initTimings.put(preloadServiceInitializer.getName(), preloadServiceInitializer.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitPreLoadTabInfoV2AsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                if (AndroidInstantRuntime.support($ipChange, "101073")) {
                    $ipChange.ipc$dispatch("101073", new Object[]{this});
                    return;
                }
                PreLoadTabInfoInitTask preLoadTabInfoInitTask = PreLoadTabInfoInitTask.getInstance(application);
                preLoadTabInfoInitTask.execute();
                initTimings.put(preLoadTabInfoInitTask.getName(), preLoadTabInfoInitTask.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitSoLoaderAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                if (AndroidInstantRuntime.support($ipChange, "100903")) {
                    $ipChange.ipc$dispatch("100903", new Object[]{this});
                    return;
                }
                SoLoaderInitializer soLoaderInitializer = SoLoaderInitializer.getInstance(application);
                soLoaderInitializer.execute();
                initTimings.put(soLoaderInitializer.getName(), soLoaderInitializer.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitUtdidAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                if (AndroidInstantRuntime.support($ipChange, "101104")) {
                    $ipChange.ipc$dispatch("101104", new Object[]{this});
                    return;
                }
                UtdidInitializer utdidInitializer = UtdidInitializer.getInstance(application);
                utdidInitializer.execute();
                initTimings.put(utdidInitializer.getName(), utdidInitializer.getDurationMs());
            }
        });
        DAGAsyncExecutors.execute(new LaunchRunnable("InitPreSharePreferenceAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                if (AndroidInstantRuntime.support($ipChange, "101170")) {
                    $ipChange.ipc$dispatch("101170", new Object[]{this});
                    return;
                }
                PreSharePreferenceInitTask preSharePreferenceInitTask = PreSharePreferenceInitTask.getInstance(application);
                preSharePreferenceInitTask.execute();
                initTimings.put(preSharePreferenceInitTask.getName(), preSharePreferenceInitTask.getDurationMs());
            }
        });

        // When isCacheAllowed is true, this device-id task and the net-service task further down
        // are not queued, so initTimings ends with two fewer entries.
        if (!LauncherConfigManager.isCacheAllowed()) {
            DAGAsyncExecutors.execute(new LaunchRunnable("InitNetServiceDeviceIdAsyncMonitorX", true) {
                private static transient IpChange $ipChange;

                @Override
                public void execute() {
                    if (AndroidInstantRuntime.support($ipChange, "100893")) {
                        $ipChange.ipc$dispatch("100893", new Object[]{this});
                        return;
                    }
                    NetServiceDeviceIdInitTask netServiceDeviceIdInitTask = NetServiceDeviceIdInitTask.getInstance(application);
                    netServiceDeviceIdInitTask.execute();
                    initTimings.put(netServiceDeviceIdInitTask.getName(), netServiceDeviceIdInitTask.getDurationMs());
                }
            });
        }
        DAGAsyncExecutors.execute(new LaunchRunnable("InitSnapshotCacheAsyncMonitorX", true) {
            private static transient IpChange $ipChange;

            @Override
            public void execute() {
                if (AndroidInstantRuntime.support($ipChange, "100882")) {
                    $ipChange.ipc$dispatch("100882", new Object[]{this});
                    return;
                }
                SnapshotCacheInitializer snapshotCacheInitializer = SnapshotCacheInitializer.getInstance(application);
                snapshotCacheInitializer.execute();
                initTimings.put(snapshotCacheInitializer.getName(), snapshotCacheInitializer.getDurationMs());
            }
        });
        // time2 starts the coreAsyncCost window for the calling thread's share of the SO stage.
        long time2 = SystemClock.uptimeMillis();
        if (LauncherConfigManager.isFeatureBlocked()) {
            SecurityCoreInit.getInstance(application).execute();
        }
        MistInitTask.getInstance(application).execute();

        // runDeferred is called here without waiting for a result.
        DeferredInitTask.getInstance(application).runDeferred();

        if (!LauncherConfigManager.isCacheAllowed()) {
            DAGAsyncExecutors.execute(new LaunchRunnable("InitNetServiceAsyncMonitorX", true) {
                private static transient IpChange $ipChange;

                @Override
                public void execute() {
                    if (AndroidInstantRuntime.support($ipChange, "100871")) {
                        $ipChange.ipc$dispatch("100871", new Object[]{this});
                        return;
                    }
                    NetServiceInitTask netServiceInitTask = NetServiceInitTask.getInstance(application);
                    netServiceInitTask.execute();
                    initTimings.put(netServiceInitTask.getName(), netServiceInitTask.getDurationMs());
                }
            });
        }
        // ImageInitTask runs on the calling thread after the net-service task is queued.
        // coreAsyncCost therefore includes only the queuing, not that task's run.
        ImageInitTask.getInstance(application).execute();
        coreAsyncCost = SystemClock.uptimeMillis() - time2;

        try {
            AltriaXLaunchTime.v("Stage-SO-Async await >>");
            // Waits for Stage-SO-Async, the only SO-stage task this method joins.
            soLatch.await();
        } catch (Exception e) {
            AltriaXLaunchTime.v(e.getMessage());
        } finally {
            AltriaXLaunchTime.v("Stage-SO-Async await <<");
        }

        AltriaXLog.v("AltriaX",
                AltriaXLog.formatLog("AltriaX", "------------------ Stage-SO ------------------", null, "<<"));
        AltriaXLaunchTime.v("Stage-SO <<");
    }

    /**
     * Starts the launcher graph between the two RealTimeReporter calls, then registers the
     * activity, scheme and fragment listeners and runs RxJavaErrorInit. All of this happens on the
     * calling thread, so the listeners are registered only after launcher.start() returns.
     */
    private static void runDagStage(@NonNull final android.app.Application application) {
        if (AndroidInstantRuntime.support($ipChange, "101040")) {
            $ipChange.ipc$dispatch("101040", new Object[]{application});
            return;
        }
        AltriaXLog.v("AltriaX",
                AltriaXLog.formatLog("AltriaX", "------------------ Stage-DAG ------------------", null, ">>"));
        // The reporter is stopped before the launcher starts. onFinish is called once it
        // returns.
        RealTimeReporter.getInstance().onStop();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "D S", null, String.valueOf(SystemClock.elapsedRealtime())));

        // prepare was already called in runHawkStage; the launcher returned by this call is the
        // one that gets started.
        AltriaXLauncher launcher = AltriaXDelegate.prepare(application);
        UTExtendSwitch.bAntiCheat = false;
        launcher.start();
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", "D E", null, String.valueOf(SystemClock.elapsedRealtime())));

        RealTimeReporter.getInstance().onFinish();

        ActivityLifecycleDispatcher.setGlobalCreatedCallback(new FirstActivityCreatedListener());
        DelegateStrategy.register(new SchemeLaunchListener());
        FragmentStrategy.register(new FragmentCreateListener());

        RxJavaErrorInit.getInstance(application).execute();

        AltriaXLog.v("AltriaX",
                AltriaXLog.formatLog("AltriaX", "------------------ Stage-DAG ------------------", null, "<<"));
    }

    /**
     * Static, unlike the other getters. It returns 0 until preload's library task has finished.
     */
    public static long getSoLoadTime() {
        if (AndroidInstantRuntime.support($ipChange, "100982")) {
            return ((Long) $ipChange.ipc$dispatch("100982", new Object[0])).longValue();
        }
        return soLoadTime;
    }

    /**
     * The cost getters are instance methods over static fields, so every instance reads the same
     * value. Each reads 0 until its stage has measured it.
     */
    public long getHawkCost() {
        if (AndroidInstantRuntime.support($ipChange, "100975")) {
            return ((Long) $ipChange.ipc$dispatch("100975", new Object[]{this})).longValue();
        }
        return hawkCost;
    }

    public long getHawkAsyncCost() {
        if (AndroidInstantRuntime.support($ipChange, "100969")) {
            return ((Long) $ipChange.ipc$dispatch("100969", new Object[]{this})).longValue();
        }
        return hawkAsyncCost;
    }

    public long getCoreAsyncCost() {
        if (AndroidInstantRuntime.support($ipChange, "101001")) {
            return ((Long) $ipChange.ipc$dispatch("101001", new Object[]{this})).longValue();
        }
        return coreAsyncCost;
    }

    public long getSoAsyncCost() {
        if (AndroidInstantRuntime.support($ipChange, "100994")) {
            return ((Long) $ipChange.ipc$dispatch("100994", new Object[]{this})).longValue();
        }
        return soAsyncCost;
    }

    /**
     * Picks one duration from initTimings. An empty map gives 0, and a single entry gives its
     * value without sorting, for example {"a"=7} gives 7. Otherwise the entries are copied into a
     * list and the value of whichever entry EntryValueComparator puts first is returned. Any
     * exception while reading gives 0.
     */
    public long getMinInitCost() {
        if (AndroidInstantRuntime.support($ipChange, "100955")) {
            return ((Long) $ipChange.ipc$dispatch("100955", new Object[]{this})).longValue();
        }
        int size = initTimings.size();
        if (size == 0) {
            return 0;
        } else if (size == 1) {
            try {
                Map.Entry<String, Long> entry = initTimings.entrySet().iterator().next();
                return entry.getValue();
            } catch (Exception e) {
                return 0;
            }
        }

        // Sorting a copied list leaves initTimings itself in key order.
        List<Map.Entry<String, Long>> list = new ArrayList<Map.Entry<String, Long>>(initTimings.entrySet());
        Collections.sort(list, valueComparator);
        try {
            Map.Entry<String, Long> entry = list.get(0);
            return entry.getValue();
        } catch (Exception e) {
            return 0;
        }
    }

}
