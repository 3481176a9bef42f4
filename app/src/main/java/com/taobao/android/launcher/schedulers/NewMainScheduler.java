/*
 * Runs the app's cold-start work as a series of named DAG stages. Each stage comes from
 * createStage, is wrapped in a DAGTaskChain, filled by the inherited generator, and then handed to
 * schedule or scheduleDemand with a StageRunnable that logs timing and reports the
 * ExecutionSummary. Lifecycle callbacks choose the stage: onAppAttach runs m-front, onAppMain
 * (also reached from onMinKernelNext) queues the launch, attach-head, attach-tail and create
 * stages, onFirstActivityCreated queues the first-activity stage, and onBootFinished leads to
 * m-b-f and idle work. Static AtomicBooleans, shared by every instance, let each schema-wake stage
 * run at most once, and under the deferral flags only after m-b-f has started or the create
 * stage's delayed task has fired. Once idle starts, isIdle switches what adjustParam reports for
 * the "launcher" executor.
 */
package com.taobao.android.launcher.schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.SchedulePolicy;
import com.taobao.android.job.core.base.Log;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.DAGExecutor;
import com.taobao.android.launcher.DAGExecutorParam;
import com.taobao.android.launcher.DAGExecutors;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.StageRunnable;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.OnDemandMinNextReceiver;
import com.taobao.android.launcher.common.OnDemandReceiver;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.device.Device;
import com.taobao.android.launcher.idle.IdleChecker;
import com.taobao.android.launcher.report.ExecutionReporter;
import com.taobao.android.launcher.schedulers.idle.IdleTaskHandler;
import com.taobao.android.launcher.schedulers.runnable.DAGTimeoutRunnable;
import com.taobao.android.launcher.switches.LauncherSwitches;
import com.taobao.tao.log.TLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.BackgroundHandler;
import me.ele.base.log.LogUtil2;

/**
 * Implements Runnable so it can be handed to IdleChecker.setup, and its run() leads to
 * onIdleInternal. It is also the DAGExecutor.Interceptor given to the "launcher" executor in
 * createConfig. asReceiver and asMinNextReceiver return this same object, so every callback group
 * shares one set of fields (isIdle, the two timeouts, isUseNewStrategy).
 */
public class NewMainScheduler extends LaunchScheduler implements DAGExecutor.Interceptor,
    OnDemandMinNextReceiver<String>,
    OnDemandReceiver,
    IdleTaskHandler.IdleListener, Runnable {

    /**
     * Patch hook checked at the top of every method. When AndroidInstantRuntime.support accepts it
     * for the method's id, the call goes through ipc$dispatch with this and the arguments, and the
     * body below is skipped. Each anonymous callback class declares its own copy.
     */
    private static transient IpChange $ipChange;

    /**
     * Log tag used by the AltriaXLog, LogUtil2 and TLog lines; part of the m-s-w-w logging uses
     * "MainScheduler" instead.
     */
    private static final String TAG = "AltriaX";

    /**
     * Maximum pool size that adjustParam applies once idle. It is computed once at class load,
     * with the same 0.0 argument that createDemandConfig passes.
     */
    private static final int POOL_SIZE_IDLE = ThreadPoolHelpers.poolSize(0.0);

    //监控m-front阶段
    private static final boolean REPORT_M_FRONT = Log.isLoggable("MFront", 2);

    //schema:// 框架只唤醒一次
    private static final AtomicBoolean ON_SCHEMA_WAKED = new AtomicBoolean(false);

    //web容器只唤醒一次
    private static final AtomicBoolean ON_SCHEMA_WEB_WAKED = new AtomicBoolean(false);

    // dag 开启标示
    private static final AtomicBoolean M_B_F_START = new AtomicBoolean(false);
    /**
     * Second gate for deferred schema wakes, next to M_B_F_START. It is set only by a delayed UI
     * task that the create-stage callback posts with 5000, and nothing in this class sets it back
     * to false.
     */
    private static final AtomicBoolean M_A_C_TIME_OUT = new AtomicBoolean(false);

    /**
     * Written only by idleRealStart and never cleared here; read by adjustParam, which can run on
     * other threads, so volatile makes the write visible there without locking.
     */
    private volatile boolean isIdle = false;
    /**
     * Delay passed to postDelayed for the timeout runnable of onSchemaWakedInner; the constructor
     * overwrites this initial value on every branch.
     */
    private long dagMSWTimeout = 1000;
    /**
     * Same role for onSchemaWebWakedInner; the constructor always sets it equal to dagMSWTimeout.
     */
    private long dagMSWWTimeout = 1000;
    /**
     * Built with this scheduler; the constructor also registers this as its IdleListener, and
     * idleRealStart calls run() on it once isIdle is true.
     */
    private final IdleTaskHandler idleTaskHandler = new IdleTaskHandler(this);

    /**
     * Fixed at construction. Every stage helper reads it to pick the stage name and generator
     * method together, so a strategy change after construction does not affect this instance.
     */
    private final boolean isUseNewStrategy;

    /**
     * Chooses the strategy and timeouts once; the super call runs first, so anything the base
     * constructor does happens before these fields are set.
     */
    public NewMainScheduler(Configuration configuration) {
        super(configuration);
        this.idleTaskHandler.setIdleListener(this);
        // True only for the "dag_altriax_cold" strategy; TextUtils.equals tolerates null, so a
        // null strategy simply yields false.
        this.isUseNewStrategy = TextUtils.equals("dag_altriax_cold", LaunchStrategy.currentStrategy());
        // Example: identifier 1 sets both timeouts to 666, 3 sets them to 1500, and any other
        // value, such as 2, keeps 1000.
        switch (Device.deviceIdentify()) {
            case 1:
                this.dagMSWTimeout = 666;
                this.dagMSWWTimeout = 666;
                break;
            case 3:
                this.dagMSWTimeout = 1500;
                this.dagMSWWTimeout = 1500;
                break;
            default:
                this.dagMSWTimeout = 1000;
                this.dagMSWWTimeout = 1000;
        }
    }

    /**
     * Called only from onAppMain when LauncherRuntime.debuggable is true, before the launch stages
     * are queued; its completion only reports the stage, with no timing log.
     */
    private void scheduleDebugStage() {
        /** @funcName: scheduleDebugStage
         * description: DEBUG打开后附加m-a-d阶段的dag
         * return: void
         */
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231047")) {
            change.ipc$dispatch("231047", new Object[]{this});
            return;
        }

        // The stage is created first and the chain wraps it, so tasks the generator adds through
        // the chain belong to this stage when schedule receives it.
        DAGStage<String, Void> mainAttachDebug = createStage("m-a-d");
        final DAGTaskChain taskChain = DAGTaskChain.from(mainAttachDebug);
        generator.genMainAttachDebug(taskChain);

        // Uses the overload with neither a timing argument nor a SchedulePolicy, unlike every
        // other stage here.
        schedule(mainAttachDebug, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "230750")) {
                    change.ipc$dispatch("230750", new Object[]{this, stage, summary});
                    return;
                }

                ExecutionReporter.reportDAGStage(LauncherRuntime.context, stage, summary);
            }
        });
    }

    /**
     * Both core and maximum size come from poolSize(0.5). This scheduler is passed in as the
     * interceptor, and its adjustParam supplies smaller settings once isIdle is set.
     */
    @Override
    protected DAGSchedulerConfig<String, Void> createConfig() {
        /** @funcName: createConfig
         * description: 根据机器配置决定线程池大小,设置调度器，返回设置好的调度器
         * param: []
         * return: com.taobao.android.job.core.DAGSchedulerConfig<java.lang.String,java.lang.Void>
         */
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230839")) {
            return (DAGSchedulerConfig) change.ipc$dispatch("230839", new Object[]{this});
        }

        // Computed on each call rather than cached, unlike POOL_SIZE_IDLE.
        int poolSize = ThreadPoolHelpers.poolSize(0.5);
        DAGExecutor dagExecutor = DAGExecutors.create("launcher", poolSize, poolSize, 0,
            NewMainScheduler.this);
        return new DAGSchedulerConfig<>(dagExecutor);
    }

    /**
     * Builds a separate "launcher-demand" executor. No interceptor is passed, so adjustParam is
     * not wired into it here. Its size uses the same poolSize(0.0) as POOL_SIZE_IDLE.
     */
    @Override
    protected DAGSchedulerConfig<String, Void> createDemandConfig() {
        /** @funcName: createDemandConfig
         * description: 根据机器配置决定线程池大小
         * param: []
         * return: com.taobao.android.job.core.DAGSchedulerConfig<java.lang.String,java.lang.Void>
         */
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230847")) {
            return (DAGSchedulerConfig) change.ipc$dispatch("230847", new Object[]{this});
        }

        int poolSize = ThreadPoolHelpers.poolSize(0.0);
        DAGExecutor customizeExecutor = DAGExecutors.create("launcher-demand", poolSize, poolSize, 10);
        return new DAGSchedulerConfig<>(customizeExecutor);
    }

    /**
     * First stage of the start sequence. The outer "m-front" trace section and the nested
     * "m-front-create" section are both closed in this method: the inner one after generation and
     * the outer one once schedule returns, not when the stage finishes.
     */
    @Override
    public void onAppAttach(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230894")) {
            change.ipc$dispatch("230894", new Object[]{this, context});
            return;
        }

        AltriaXTrace.beginSection("m-front");
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "------------------- " + TAG + " m-front -------------------", null, ">>"));
        AltriaXTrace.beginSection("m-front-create");

        final DAGStage<String, Void> stage = createStage("m-front");
        final DAGTaskChain taskChain = DAGTaskChain.from(stage);
        // Captured after the chain exists but before generation, so the completion log covers task
        // generation plus execution. Example: start 100 and completion at 180 logs "m-front <<
        // 80".
        final long start = SystemClock.uptimeMillis();
        generator.genMainFront(taskChain);
        AltriaXTrace.endSection();

        // Passes 1 with TimeUnit.MILLISECONDS as the timing argument of the inherited schedule
        // overload; m-security-guard passes the same values.
        schedule(stage, 1, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "231102")) {
                    change.ipc$dispatch("231102", new Object[]{this, stage, summary});
                    return;
                }

                // Full stage reporting depends on REPORT_M_FRONT, fixed at class load, while the
                // elapsed-time line is logged either way.
                if (REPORT_M_FRONT) {
                    ExecutionReporter.reportDAGStage(LauncherRuntime.context, stage, summary);
                }
                LogUtil2.error(TAG, "m-front << " + (SystemClock.uptimeMillis() - start));
                AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "------------------- " + TAG + " m-front -------------------", null, ">>"));
            }
        });
        AltriaXTrace.endSection();
    }

    /**
     * Min-kernel entry that reuses onAppMain unchanged, so both entry paths queue the same stages
     * under the same isUseNewStrategy choice.
     */
    @Override
    public void onMinKernelNext(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231004")) {
            change.ipc$dispatch("231004", new Object[]{this, context});
            return;
        }

        // Forwards the context as given; onAppMain does not read it.
        this.onAppMain(context);
    }

    /**
     * Follows onAppAttach for "m-security-guard": same trace nesting, same timing argument and the
     * same REPORT_M_FRONT switch. On completion it writes no elapsed-time line; its start line
     * prints the absolute uptime instead of a duration.
     */
    @Override
    public void onAppSecurityGuard(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230915")) {
            change.ipc$dispatch("230915", new Object[]{this, context});
            return;
        }

        AltriaXTrace.beginSection("m-security-guard");
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "-------------- " + TAG + " m-security-guard --------------", null, ">>"));
        AltriaXTrace.beginSection("m-security-guard-create");
        final DAGStage<String, Void> stage = createStage("m-security-guard");
        final DAGTaskChain taskChain = DAGTaskChain.from(stage);
        // Prints SystemClock.uptimeMillis() itself, not a difference, so compare it with other
        // absolute readings.
        LogUtil2.error(TAG, "m-security-guard >> " + SystemClock.uptimeMillis());
        generator.genMainSecurityGuard(taskChain);
        AltriaXTrace.endSection();
        schedule(stage, 1, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "230780")) {
                    change.ipc$dispatch("230780", new Object[]{this, stage, summary});
                    return;
                }

                if (REPORT_M_FRONT) {
                    ExecutionReporter.reportDAGStage(LauncherRuntime.context, stage, summary);
                }
                AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "-------------- " + TAG + " m-security-guard --------------", null, "<<"));
            }
        });
        AltriaXTrace.endSection();
    }

    /**
     * Queues the main-phase stages in a fixed order: the optional debug stage, then launch,
     * attach-head, attach-tail and create. Each helper returns as soon as schedule accepts its
     * stage, so this method never waits for a stage to run.
     */
    @Override
    public void onAppMain(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230904")) {
            change.ipc$dispatch("230904", new Object[]{this, context});
            return;
        }

        LogUtil2.error(TAG, "onAppMain start");

        // Debuggable builds get the extra m-a-d stage ahead of the others; release builds skip it
        // entirely.
        if (LauncherRuntime.debuggable) {
            scheduleDebugStage();
        }

        // Scheduling order only; execution order is up to the scheduler and the DEFERRABLE policy
        // each helper passes.
        mMiniLaunch();
        mAMiniHead();
        mAMiniTail();
        mAMiniC();

        LogUtil2.error(TAG, "onAppMain end");
    }


    /**
     * 最小集合 dag m-mini-launch
     */
    private void mMiniLaunch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230889")) {
            change.ipc$dispatch("230889", new Object[]{this});
            return;
        }

        // Two durations come from this method. LauncherRuntime.mMiniLaunch runs from startTime to
        // the return of schedule, covering creation, generation and scheduling. The completion log
        // runs from mLaunchStart, taken just after the chain is built, to the end of execution.
        AltriaXTrace.beginSection("m-mini-launch");
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "------------------ " + TAG + " m-launch ------------------", null, ">>"));
        AltriaXTrace.beginSection("m-mini-launch-create");
        LogUtil2.error(TAG, "m-mini-launch >> ");
        long startTime = SystemClock.uptimeMillis();
        final long mLaunchStart;
        // With isUseNewStrategy false the stage is "m-launch", filled by genMainLaunch. With true
        // it is "m-mini-launch", filled by genMainMiniLaunch. The name and the generator always
        // switch together.
        DAGStage<String, Void> launchStage = createStage(!isUseNewStrategy ? "m-launch" : "m-mini-launch");
        final DAGTaskChain launchTaskChain = DAGTaskChain.from(launchStage);
        mLaunchStart = SystemClock.uptimeMillis();
        if (isUseNewStrategy) {
            generator.genMainMiniLaunch(launchTaskChain);
        } else {
            generator.genMainLaunch(launchTaskChain);
        }
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("m-mini-launch-schedule");
        // DEFERRABLE is the policy for all four main-phase stages and the first-activity stage;
        // m-front, m-security-guard and m-b-f pass a time value instead.
        schedule(launchStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "230689")) {
                    change.ipc$dispatch("230689", new Object[]{this, stage, summary});
                    return;
                }

                LogUtil2.error(TAG, "m-mini-launch << " + (SystemClock.uptimeMillis() - mLaunchStart));
                ExecutionReporter.reportDAGStage(LauncherRuntime.context, stage, summary);
                // The closing text stays "m-mini-launch" even when the stage was created as
                // "m-launch", so search logs by this text rather than by stage name.
                AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "------------------ " + TAG + " m-mini-launch ------------------", null, ">>"));
            }
        });
        AltriaXTrace.endSection();
        // A plain field in LauncherRuntime, overwritten each time this runs; uptimeMillis never
        // goes backwards, so the difference is already zero or more.
        LauncherRuntime.mMiniLaunch = Math.abs(SystemClock.uptimeMillis() - startTime);
        AltriaXTrace.endSection();
    }


    /**
     * 最小集合 dag m-a-mini-head
     */
    private void mAMiniHead() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230875")) {
            change.ipc$dispatch("230875", new Object[]{this});
            return;
        }

        // Attach-head stage, same shape as mMiniLaunch. Here one start time, taken before
        // createStage, serves both LauncherRuntime.mAMiniHead and the completion log.
        AltriaXTrace.beginSection("m-a-mini-head");
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "------------------ " + TAG + " m-a-mini-head ------------------", null, ">>"));
        AltriaXTrace.beginSection("m-a-mini-head-create");
        final long mHeadStart = SystemClock.uptimeMillis();
        LogUtil2.error(TAG, "m-mini-head >> ");
        // "m-a-head" with genMainAttachHead by default; "m-a-mini-head" with genMainAttachMiniHead
        // under the cold strategy.
        DAGStage<String, Void> headStage = createStage(!isUseNewStrategy ? "m-a-head" : "m-a-mini-head");
        final DAGTaskChain headTaskChain = DAGTaskChain.from(headStage);
        if (isUseNewStrategy) {
            generator.genMainAttachMiniHead(headTaskChain);
        } else {
            generator.genMainAttachHead(headTaskChain);
        }
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("m-a-mini-head-schedule");
        schedule(headStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "230564")) {
                    change.ipc$dispatch("230564", new Object[]{this, stage, summary});
                    return;
                }

                LogUtil2.error(TAG, "m-mini-head << " + (SystemClock.uptimeMillis() - mHeadStart));
                ExecutionReporter.reportDAGStage(LauncherRuntime.context, stage, summary);
                AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "------------------ " + TAG + " m-a-mini-head ------------------", null, "<<"));
            }
        });
        AltriaXTrace.endSection();
        // Recorded right after scheduling, so it measures creation plus scheduling, not execution.
        // Example: mHeadStart 500 and return at 512 store 12.
        LauncherRuntime.mAMiniHead = Math.abs(SystemClock.uptimeMillis() - mHeadStart);
        AltriaXTrace.endSection();
    }


    /**
     * 最小集合 dag m-a-mini-tail
     */
    private void mAMiniTail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230882")) {
            change.ipc$dispatch("230882", new Object[]{this});
            return;
        }

        // Attach-tail counterpart of mAMiniHead; one start time feeds both the synchronous
        // LauncherRuntime.mAMiniTail value and the completion log.
        AltriaXTrace.beginSection("m-a-mini-tail");
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "------------------ " + TAG + " m-a-mini-tail ------------------", null, ">>"));
        AltriaXTrace.beginSection("m-a-mini-tail-create");
        final long mTailStart = SystemClock.uptimeMillis();
        LogUtil2.error(TAG, "m-a-mini-tail >> ");
        // "m-a-tail" with genMainAttachTail, or "m-a-mini-tail" with genMainAttachMiniTail,
        // according to isUseNewStrategy.
        DAGStage<String, Void> tailStage = createStage(!isUseNewStrategy ? "m-a-tail" : "m-a-mini-tail");
        final DAGTaskChain tailTaskChain = DAGTaskChain.from(tailStage);
        if (isUseNewStrategy) {
            generator.genMainAttachMiniTail(tailTaskChain);
        } else {
            generator.genMainAttachTail(tailTaskChain);
        }
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("m-a-mini-tail-schedule");
        schedule(tailStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "231086")) {
                    change.ipc$dispatch("231086", new Object[]{this, stage, summary});
                    return;
                }

                LogUtil2.error(TAG, "m-a-mini-tail << " + (SystemClock.uptimeMillis() - mTailStart));
                ExecutionReporter.reportDAGStage(LauncherRuntime.context, stage, summary);
                AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "------------------ " + TAG + " m-a-mini-tail ------------------", null, "<<"));
            }
        });
        AltriaXTrace.endSection();
        // Like mAMiniHead, this holds only the time spent up to the return of schedule.
        LauncherRuntime.mAMiniTail = Math.abs(SystemClock.uptimeMillis() - mTailStart);
        AltriaXTrace.endSection();
    }

    /**
     * 最小集合 dag m-a-mini-c
     */
    private void mAMiniC() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230868")) {
            change.ipc$dispatch("230868", new Object[]{this});
            return;
        }

        // Create stage. Its completion callback opens the second gate for deferred schema wakes
        // through the delayed task posted below.
        AltriaXTrace.beginSection("m-a-mini-c");
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "-------------------- " + TAG + " m-a-mini-c --------------------", null, ">>"));
        AltriaXTrace.beginSection("m-a-mini-c-create");
        final long mCStart = SystemClock.uptimeMillis();
        LogUtil2.error(TAG, "m-a-mini-c >> ");
        // "m-a-c" with genMainCreate or "m-a-mini-c" with genMainMiniCreate. The local variable
        // shares the createStage name, but Java keeps variable and method names apart, so the call
        // on this line still reaches the method.
        DAGStage<String, Void> createStage = createStage(!isUseNewStrategy ? "m-a-c" : "m-a-mini-c");
        final DAGTaskChain createTaskChain = DAGTaskChain.from(createStage);
        if (isUseNewStrategy) {
            generator.genMainMiniCreate(createTaskChain);
        } else {
            generator.genMainCreate(createTaskChain);
        }
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("m-a-mini-create-schedule");
        schedule(createStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "231074")) {
                    change.ipc$dispatch("231074", new Object[]{this, stage, summary});
                    return;
                }

                LogUtil2.error(TAG, "m-a-mini-c << " + (SystemClock.uptimeMillis() - mCStart));
                ExecutionReporter.reportDAGStage(LauncherRuntime.context, stage, summary);
                AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "-------------------- " + TAG + " m-a-mini-c --------------------", null, "<<"));
                // Posted from the completion callback, so the 5000 delay counts from the end of
                // the create stage, not from its scheduling. Until it fires, and unless m-b-f has
                // started, deferred schema-wake calls are dropped.
                LauncherRuntime.postUIDelayedTask(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "231117")) {
                            change.ipc$dispatch("231117", new Object[]{this});
                            return;
                        }

                        // One-way switch. Because it is static, any later instance of this
                        // scheduler starts with it already true.
                        M_A_C_TIME_OUT.set(true);
                    }
                }, 5000);
            }
        });
        AltriaXTrace.endSection();
        // Synchronous measurement, like the other main-phase helpers: creation and scheduling time
        // only.
        LauncherRuntime.mAMiniC = Math.abs(SystemClock.uptimeMillis() - mCStart);
        AltriaXTrace.endSection();
    }

    /**
     * Only logs its start and end; no stage is tied to this callback.
     */
    @Override
    public void onAppCreated(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230900")) {
            change.ipc$dispatch("230900", new Object[]{this, context});
            return;
        }

        LogUtil2.error(TAG, "onAppCreated start");

        LogUtil2.error(TAG, "onAppCreated end");
    }


    /**
     * Queues the first-activity stage. Unlike the main-phase helpers, LauncherRuntime.mFMiniA is
     * written inside the completion callback, so it spans generation through execution.
     */
    @Override
    public void onFirstActivityCreated(@NonNull final Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230943")) {
            change.ipc$dispatch("230943", new Object[]{this, activity});
            return;
        }

        AltriaXTrace.beginSection("m-f-mini-a");
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "-------------------- " + TAG + " m-f-mini-a --------------------", null, ">>"));
        AltriaXTrace.beginSection("m-f-mini-a-create");
        final long mFigStart = SystemClock.uptimeMillis();
        LogUtil2.error(TAG, "m-f-mini-a >> ");
        // "m-f-a" with genMainFirstActivity or "m-f-mini-a" with genMainFirstMiniActivity. The
        // activity argument is not used in building the stage.
        DAGStage<String, Void> firstActivityStage = createStage(!isUseNewStrategy ? "m-f-a" : "m-f-mini-a");
        final DAGTaskChain firstActivityTaskChain = DAGTaskChain.from(firstActivityStage);
        if (isUseNewStrategy) {
            generator.genMainFirstMiniActivity(firstActivityTaskChain);
        } else {
            generator.genMainFirstActivity(firstActivityTaskChain);
        }
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("m-f-mini-a-schedule");
        schedule(firstActivityStage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "231063")) {
                    change.ipc$dispatch("231063", new Object[]{this, stage, summary});
                    return;
                }

                LogUtil2.error(TAG, "m-f-mini-a << " + (SystemClock.uptimeMillis() - mFigStart));
                ExecutionReporter.reportDAGStage(LauncherRuntime.context, stage, summary);
                // Example: mFigStart 2000 and completion at 2350 store 350, the same figure the
                // log line above printed.
                LauncherRuntime.mFMiniA = Math.abs(SystemClock.uptimeMillis() - mFigStart);
                AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "-------------------- " + TAG + " m-f-mini-a --------------------", null, "<<"));
            }
        });
        // Closes the schedule section and then the outer "m-f-mini-a" section, as soon as schedule
        // returns.
        AltriaXTrace.endSection();
        AltriaXTrace.endSection();
    }


    /**
     * Logs only; the first-activity stage belongs to onFirstActivityCreated.
     */
    @Override
    public void onFirstActivityStarted(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230953")) {
            change.ipc$dispatch("230953", new Object[]{this, activity});
            return;
        }

        LogUtil2.error(TAG, "onFirstActivityStarted");
    }

    /**
     * Logs only; stopping the first activity cancels nothing that was scheduled.
     */
    @Override
    public void onFirstActivityStopped(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230957")) {
            change.ipc$dispatch("230957", new Object[]{this, activity});
            return;
        }

        LogUtil2.error(TAG, "onFirstActivityStopped");
    }

    /**
     * Logs only; stages already scheduled keep running after the first activity is destroyed.
     */
    @Override
    public void onFirstActivityDestroyed(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230949")) {
            change.ipc$dispatch("230949", new Object[]{this, activity});
            return;
        }

        LogUtil2.error(TAG, "onFirstActivityDestroyed");
    }

    /*
        schema wake
     */
    @Override
    public void onSchemaWaked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231031")) {
            change.ipc$dispatch("231031", new Object[]{this});
            return;
        }

        // With both defer flags off, the first call runs the stage and later calls do nothing.
        // With either flag on, a call also needs M_B_F_START or M_A_C_TIME_OUT. A call made before
        // either is set returns without touching ON_SCHEMA_WAKED, so a later call can still run
        // the stage. Example: with deferSchemaWake true, a call before boot is dropped, and the
        // first call after onBootFinishedInner starts runs it.
        if (!LaunchStrategy.deferSchemaWake && !LaunchStrategy.deferSchemaWakeAlt) {
            if (ON_SCHEMA_WAKED.compareAndSet(false, true)) {
                this.onSchemaWakedInner();
            }
        } else {
            // The gate checks come before compareAndSet, so the once-flag is claimed only by a
            // call that goes on to run the stage.
            if ((NewMainScheduler.M_B_F_START.get() || M_A_C_TIME_OUT.get()) && ON_SCHEMA_WAKED.compareAndSet(false, true)) {
                this.onSchemaWakedInner();
            }
        }
    }

    /**
     * Builds "m-s-w" and blocks the calling thread until the stage's completion counts the latch
     * down or the wait ends. Every caller claims ON_SCHEMA_WAKED first, so this body runs at most
     * once.
     */
    private void onSchemaWakedInner() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231033")) {
            change.ipc$dispatch("231033", new Object[]{this});
            return;
        }

        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "-------------------- " + TAG + " m-s-w --------------------", null, ">>"));
        final long mswStart = SystemClock.uptimeMillis();
        LogUtil2.error(TAG, "m-s-w >> ");
        TLog.loge("launcher", TAG, "m-s-w >>>");


        DAGStage<String, Void> stage = createStage("m-s-w");
        DAGTaskChain taskChain = DAGTaskChain.from(stage);
        this.generator.genMainSchemaWaked(taskChain);
        TLog.loge("launcher", TAG, "m-s-w genMain finish");
        // Count of 1: onComplete or the catch block below releases it. DAGTimeoutRunnable receives
        // the same latch.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        DAGTimeoutRunnable task = new DAGTimeoutRunnable(countDownLatch);
        // Posted on BackgroundHandler with the device-dependent dagMSWTimeout chosen in the
        // constructor.
        BackgroundHandler.handler.postDelayed(task, dagMSWTimeout);
        // Goes through scheduleDemand with a timing argument of 0, rather than the inherited
        // schedule that the startup stages use.
        scheduleDemand(stage, 0, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "231053")) {
                    change.ipc$dispatch("231053", new Object[]{this, stage, summary});
                    return;
                }

                TLog.loge("launcher", TAG, "m-s-w tasks onComplete");
                // Counted down before reporting and logging, so the waiting caller can resume
                // while the report is still being written.
                countDownLatch.countDown();
                ExecutionReporter.reportDAGStage(LauncherRuntime.context, stage, summary);
                LogUtil2.error(TAG, "m-s-w << " + (SystemClock.uptimeMillis() - mswStart));
                AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "-------------------- " + TAG + " m-s-w --------------------", null, "<<"));
            }
        });
        try {
            TLog.loge("launcher", TAG, "m-s-w countDownLatch.await()");
            // Returns after at most 1000 ms even if onComplete has not run. The boolean result is
            // not read, so a finished stage and a timed-out wait continue the same way. Example: a
            // stage taking 1400 ms lets the caller go on at 1000 ms while the stage keeps running.
            countDownLatch.await(1000, TimeUnit.MILLISECONDS);
            TLog.loge("launcher", TAG, "m-s-w countDownLatch.await() finish");
        } catch (Throwable t) {
            TLog.loge("launcher", TAG, "m-s-w countDownLatch.await() throw " + t.getMessage());
            countDownLatch.countDown();
        }
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "------------------- " + TAG + " m-s-w -------------------", null, "await by pass"));
    }

    /**
     * Same gating as onSchemaWaked but with its own once-flag ON_SCHEMA_WEB_WAKED, so web and
     * non-web wakes are tracked independently and each can run once.
     */
    @Override
    public void onSchemaWebWaked(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231037")) {
            change.ipc$dispatch("231037", new Object[]{this, activity});
            return;
        }

        if (!LaunchStrategy.deferSchemaWake && !LaunchStrategy.deferSchemaWakeAlt) {
            if (ON_SCHEMA_WEB_WAKED.compareAndSet(false, true)) {
                this.onSchemaWebWakedInner(activity);
            }
        } else {
            if ((NewMainScheduler.M_B_F_START.get() || M_A_C_TIME_OUT.get()) && ON_SCHEMA_WEB_WAKED.compareAndSet(false, true)) {
                this.onSchemaWebWakedInner(activity);
            }
        }
    }

    /**
     * Builds "m-s-w-w" and, unless the skip case applies, blocks the caller the way
     * onSchemaWakedInner does.
     */
    private void onSchemaWebWakedInner(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231038")) {
            change.ipc$dispatch("231038", new Object[]{this, activity});
            return;
        }

        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "------------------- " + TAG + " m-s-w-w -------------------", null, ">>"));
        final long mswwStart = SystemClock.uptimeMillis();
        LogUtil2.error("MainScheduler", "m-s-w-w >> ");

        final DAGStage<String, Void> webSchemaWakeStage = createStage("m-s-w-w");
        final DAGTaskChain webSchemaWakeTaskChain = DAGTaskChain.from(webSchemaWakeStage);
        this.generator.genMainSchemaWebWaked(webSchemaWakeTaskChain);

        boolean isUcWebActivity = false;
        if (activity != null) {
            // The class-name comparison is exact, so a subclass of that activity does not match.
            isUcWebActivity = TextUtils.equals(activity.getComponentName().getClassName(), "me.ele.component.webcontainer.view.AppUCWebActivity");
        }

        final CountDownLatch countDownLatch;

        // Skipping needs both the LauncherSwitches.isSkipMsww switch and that exact activity
        // class. Example: switch on with that activity gives no latch and no wait. Switch on with
        // any other activity still waits.
        boolean isSkip = LauncherSwitches.isSkipMsww.get() && isUcWebActivity;

        if (isSkip) {
            countDownLatch = null;
            TLog.logi("launcher", "MainScheduler", "skip m-s-w-w");
        } else {
            TLog.logi("launcher", "MainScheduler", "not skip m-s-w-w");
            countDownLatch = new CountDownLatch(1);
            DAGTimeoutRunnable task = new DAGTimeoutRunnable(countDownLatch);
            BackgroundHandler.handler.postDelayed(task, this.dagMSWWTimeout);
        }
        DAGTimeoutRunnable task = new DAGTimeoutRunnable(countDownLatch);
        BackgroundHandler.handler.postDelayed(task, dagMSWWTimeout);
        this.scheduleDemand(webSchemaWakeStage, 0, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "230703")) {
                    change.ipc$dispatch("230703", new Object[]{this, stage, summary});
                    return;
                }

                // The null check covers the skip path, where no latch exists; the stage is still
                // scheduled and reported in that case.
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
                ExecutionReporter.reportDAGStage(LauncherRuntime.context, stage, summary);
                LogUtil2.error("MainScheduler", "m-s-w-w << " + (SystemClock.uptimeMillis() - mswwStart));
                AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "------------------- " + TAG + " m-s-w-w -------------------", null, "<<"));
            }
        });
        // Waits only when a latch was made, for at most 1000 ms. On an exception the latch is
        // counted down so nothing else can stay blocked on it.
        if (!isSkip && countDownLatch != null) {
            try {
                TLog.loge("launcher", TAG, "m-s-w-w countDownLatch.await()");
                countDownLatch.await(1000, TimeUnit.MILLISECONDS);
                TLog.loge("launcher", TAG, "m-s-w-w countDownLatch.await() finish");
            } catch (Throwable t) {
                TLog.loge("launcher", TAG, "m-s-w-w countDownLatch.await() throw " + t.getMessage());
                countDownLatch.countDown();
            }
        }
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "------------------- " + TAG + " m-s-w-w -------------------", null, "await by pass"));
    }


    /*
        FOREGROUND 前台切入
     */
    @Override
    public void onForeground(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230961")) {
            change.ipc$dispatch("230961", new Object[]{this, activity});
            return;
        }

        // Logs only; moving to the foreground schedules no stage.
        LogUtil2.error(TAG, "onForeground");
    }

    /*
        BACKGROUND 前台切出
     */
    @Override
    public void onBackground(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230920")) {
            change.ipc$dispatch("230920", new Object[]{this, activity});
            return;
        }

        // Logs only; going to the background leaves scheduled stages and idle state unchanged.
        LogUtil2.error(TAG, "onBackground");
    }

    /*
        BOOT FINISHED
     */
    @Override
    public void onBootFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230924")) {
            change.ipc$dispatch("230924", new Object[]{this});
            return;
        }

        // Device.lowIdentify() gives a Pair whose first element is cast to Boolean as the
        // low-device flag and whose second element is only logged. A low device skips m-b-f here
        // and goes straight to idle checking, and onIdleInternal later runs m-b-f with executeIdle
        // false. Other devices run m-b-f now and set up idle checking when it completes.
        Pair pair = Device.lowIdentify();
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "device", null, String.valueOf(pair.second)));
        // The unboxing cast expects a Boolean in first; a null there would throw before either
        // branch runs.
        if ((Boolean) pair.first) {
            //低端机直接走idle流程
            this.idleCheckerSetup();
            AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "low device", null, String.valueOf(pair.second)));
        } else {
            this.onBootFinishedInner(true);
        }
    }

    /**
     * executeIdle decides whether completion also sets up idle checking. It is true from
     * onBootFinished and false from onIdleInternal, where idle has already begun, so the checker
     * is not set up a second time.
     */
    private void onBootFinishedInner(final boolean executeIdle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230931")) {
            change.ipc$dispatch("230931", new Object[]{this, executeIdle});
            return;
        }

        // Set before the stage is even created, so deferred schema wakes can run from this moment,
        // not only after m-b-f completes.
        NewMainScheduler.M_B_F_START.set(true);
        AltriaXTrace.beginSection("m-b-f");
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "-------------------- " + TAG + " m-b-f --------------------", null, ">>"));
        AltriaXTrace.beginSection("m-b-f-create");
        final long mBFStart = SystemClock.uptimeMillis();
        DAGStage<String, Void> stage = createStage("m-b-f");
        DAGTaskChain taskChain = DAGTaskChain.from(stage);
        generator.genMainBootFinished(taskChain);
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("m-b-f-schedule");
        // Passes 200 with TimeUnit.MILLISECONDS as the timing argument, larger than the 1 used by
        // m-front and m-security-guard.
        schedule(stage, 200, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "230726")) {
                    change.ipc$dispatch("230726", new Object[]{this, stage, summary});
                    return;
                }

                // Captured final parameter: idle checking starts only after m-b-f has fully run,
                // which keeps the idle tasks behind the boot-finished tasks on normal devices.
                if (executeIdle) {
                    NewMainScheduler.this.idleCheckerSetup();
                }
                LogUtil2.error(TAG, "m-b-f << " + (SystemClock.uptimeMillis() - mBFStart));
                ExecutionReporter.reportDAGStage(LauncherRuntime.context, stage, summary);
                AltriaXTrace.endSection();
                LauncherRuntime.mBF = Math.abs(SystemClock.uptimeMillis() - mBFStart);
                AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "-------------------- " + TAG + " m-b-f --------------------", null, "<<"));
            }
        });
        // Sent as soon as the stage is scheduled, not when it completes. It also goes out on the
        // low-device path, because onIdleInternal calls this method.
        LocalBroadcastManager.getInstance(LauncherRuntime.context).sendBroadcast(new Intent("ALTRIAX_COLD_LAUNCH_FINISH"));
    }

    /*
        启动IdleChecker
     */
    private void idleCheckerSetup() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230854")) {
            change.ipc$dispatch("230854", new Object[]{this});
            return;
        }

        LogUtil2.error(TAG, "onIdle");
        // Hands over this scheduler, a Runnable whose run() calls onIdleInternal.
        IdleChecker.setup(this);
    }

    /*
        IDLE Idle
     */
    @Override
    public void onIdle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230967")) {
            change.ipc$dispatch("230967", new Object[]{this});
            return;
        }

        // Logs only; idle work in this class starts from run(), not from this method.
        Log.e(TAG, "onIdle from external");
    }

    private void onIdleInternal() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230977")) {
            change.ipc$dispatch("230977", new Object[]{this});
            return;
        }

        // The log line marks the run() path, as opposed to the external onIdle above.
        LogUtil2.error(TAG, "onIdle internal");
        // Calls Device.lowIdentify() again instead of reusing the boot-time result. Low devices
        // first run the m-b-f stage they skipped at boot and then start idle tasks; other devices
        // start idle tasks directly.
        if ((Boolean) Device.lowIdentify().first) {
            this.onBootFinishedInner(false);
            this.idleRealStart();
        } else {
            this.idleRealStart();
        }
    }

    private void idleRealStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230860")) {
            change.ipc$dispatch("230860", new Object[]{this});
            return;
        }

        // isIdle is set before idleTaskHandler.run(), so any adjustParam call made while idle
        // tasks get going already sees true.
        this.isIdle = true;
        this.idleTaskHandler.run();
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231043")) {
            change.ipc$dispatch("231043", new Object[]{this});
            return;
        }

        // Single route into idle start-up for the Runnable handed to IdleChecker.setup.
        this.onIdleInternal();
    }

    @Override
    public void onColdLogin() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230941")) {
            change.ipc$dispatch("230941", new Object[]{this});
            return;
        }

        // Logs only; a cold login schedules nothing.
        LogUtil2.error(TAG, "onColdLogin");
    }

    /*
        Login
     */
    @Override
    public void onLogin() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230978")) {
            change.ipc$dispatch("230978", new Object[]{this});
            return;
        }

        // Logs only.
        LogUtil2.error(TAG, "onLogin");
    }

    /*
        Logout
     */
    @Override
    public void onLogout() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230982")) {
            change.ipc$dispatch("230982", new Object[]{this});
            return;
        }

        // Logs only; logging out does not reset isIdle or the static once-flags.
        LogUtil2.error(TAG, "onLogout");
    }

    /*
        DAGExecutorParam
     */
    @Override
    public boolean adjustParam(@NonNull DAGExecutorParam param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230810")) {
            return (Boolean) change.ipc$dispatch("230810", new Object[]{this, param});
        }

        // When isIdle is true it sets core size 1, maximum POOL_SIZE_IDLE and Thread.MIN_PRIORITY
        // (1), then returns true. Before idle it leaves param untouched and returns false.
        if (this.isIdle) {
            param.coreSize = 1;
            param.maxPoolSize = POOL_SIZE_IDLE;
            param.priority = Thread.MIN_PRIORITY;
            return true;
        }
        return false;
    }

    /*
        IdleComplete
     */
    @Override
    public void onIdleComplete() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230971")) {
            change.ipc$dispatch("230971", new Object[]{this});
            return;
        }

        // Only logs. A "downgrade" line is written when LauncherRuntime.dex2oat is false.
        // Otherwise the app version is logged, with "null" when it is empty or null, and a further
        // line follows only for a non-empty version.
        if (!LauncherRuntime.dex2oat) {
            AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "AltriaX dex2oat downgrade", null, ""));
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so both print "null" here and stop at the
        // next check.
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "AltriaX dex2oat app version", TextUtils.isEmpty(LauncherRuntime.appVersion) ? "null" : LauncherRuntime.appVersion, ""));
        if (TextUtils.isEmpty(LauncherRuntime.appVersion)) {
            return;
        }
        AltriaXLog.v(TAG, AltriaXLog.formatLog(TAG, "AltriaX dex2oat exists so", LauncherRuntime.appVersion, ""));
    }

    @Override
    public OnDemandMinNextReceiver<String> asMinNextReceiver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230827")) {
            return (OnDemandMinNextReceiver) change.ipc$dispatch("230827", new Object[]{this});
        }

        // Returns this instance, so min-next callbacks reach the same fields as the lifecycle
        // ones.
        return this;
    }

    @Override
    public OnDemandReceiver asReceiver() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230834")) {
            return (OnDemandReceiver) change.ipc$dispatch("230834", new Object[]{this});
        }

        // Same instance again; no separate receiver object exists.
        return this;
    }

    @Override
    public void onAppPreCreated(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230912")) {
            change.ipc$dispatch("230912", new Object[]{this, context});
            return;
        }


    }

    /**
     * Empty body beyond the dispatch check. Every min-kernel callback from here down is empty;
     * onMinKernelNext, above, is the only one that forwards.
     */
    @Override
    public void onMinKernelFirstActivityCreate(@NonNull Context context, @NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230986")) {
            change.ipc$dispatch("230986", new Object[]{this, context, activity});
            return;
        }


    }

    @Override
    public void onMinKernelFirstActivityResume(@NonNull Context context, @NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230989")) {
            change.ipc$dispatch("230989", new Object[]{this, context, activity});
            return;
        }


    }

    @Override
    public void onMinKernelFirstActivityResumeAfter(@NonNull Context context, @NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230992")) {
            change.ipc$dispatch("230992", new Object[]{this, context, activity});
            return;
        }


    }

    @Override
    public void onMinKernelFirstActivityStart(@NonNull Context context, @NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230994")) {
            change.ipc$dispatch("230994", new Object[]{this, context, activity});
            return;
        }


    }

    /**
     * The nullable StageCaller is not read, so passing null is harmless here.
     */
    @Override
    public void onMinKernelFirstBrushFinish(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230996")) {
            change.ipc$dispatch("230996", new Object[]{this, context, s, stageCaller});
            return;
        }


    }

    /**
     * The long argument is ignored.
     */
    @Override
    public void onMinKernelLaunch(@NonNull Context context, long l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "230998")) {
            change.ipc$dispatch("230998", new Object[]{this, context, l});
            return;
        }


    }

    @Override
    public void onMinKernelLaunchVirtual(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231002")) {
            change.ipc$dispatch("231002", new Object[]{this, context});
            return;
        }


    }

    @Override
    public void onMinKernelNextAsync(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231007")) {
            change.ipc$dispatch("231007", new Object[]{this, context, s, stageCaller});
            return;
        }


    }

    @Override
    public void onMinKernelRender(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231010")) {
            change.ipc$dispatch("231010", new Object[]{this, context, s, stageCaller});
            return;
        }


    }

    @Override
    public void onMinKernelScenesNormalMust(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231013")) {
            change.ipc$dispatch("231013", new Object[]{this, context});
            return;
        }


    }

    @Override
    public void onMinKernelScenesVirtualMust(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231015")) {
            change.ipc$dispatch("231015", new Object[]{this, context});
            return;
        }


    }

    @Override
    public void onMinKernelScenesWebMust(@NonNull Activity activity, @NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231017")) {
            change.ipc$dispatch("231017", new Object[]{this, activity, context});
            return;
        }


    }

    @Override
    public void onMinKernelSecondBrushFinish(@NonNull Context context, boolean b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231019")) {
            change.ipc$dispatch("231019", new Object[]{this, context, b});
            return;
        }


    }

    @Override
    public void onMinKernelSecondBrushIdle(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231020")) {
            change.ipc$dispatch("231020", new Object[]{this, context, s, stageCaller});
            return;
        }


    }

    @Override
    public void onMinKernelSecondBrushIdle5s(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231021")) {
            change.ipc$dispatch("231021", new Object[]{this, context, s, stageCaller});
            return;
        }


    }

    @Override
    public void onMinKernelSecondBrushMust(@NonNull Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231025")) {
            change.ipc$dispatch("231025", new Object[]{this, context});
            return;
        }


    }

    @Override
    public void onMinKernelUt(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231028")) {
            change.ipc$dispatch("231028", new Object[]{this, context, s, stageCaller});
            return;
        }


    }

    /**
     * Returns null unless a patch takes the call, so a caller gets no Future back and must test
     * for null before using it.
     */
    @Override
    public Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> onScheduleCustomizedStageAsync(@NonNull Context context, @NonNull String s, @Nullable StageCaller<String> stageCaller) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231029")) {
            return (Future) change.ipc$dispatch("231029", new Object[]{this, context, s, stageCaller});
        }

        return null;
    }

    /**
     * Empty no-argument schedule; stages are queued only through the lifecycle callbacks above.
     */
    @Override
    public void schedule() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231045")) {
            change.ipc$dispatch("231045", new Object[]{this});
            return;
        }

    }
}
