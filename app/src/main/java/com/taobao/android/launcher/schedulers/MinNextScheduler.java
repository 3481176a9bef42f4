/*
 * Turns startup lifecycle callbacks into named DAG stages. Each stage is filled by the generator
 * and run on the main, async, asyncX or demand executor pools, which this class configures. Static
 * AtomicBoolean guards let each phase run at most once per process. CountDownLatch waits cap how
 * long a caller blocks on a stage. The main-thread handler holds timeouts that force the
 * second-brush phase if nobody reports it. The flow runs: the next stage, the render and ut
 * futures, first activity create, resume-after and first frame (lockFuture), launch, first brush,
 * second brush, then idle setup, with the scenes stages gated on first brush or a 6666 ms timer.
 */
package com.taobao.android.launcher.schedulers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.job.core.DAGScheduler;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.SchedulePolicy;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.DAGAsyncExecutors;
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
import com.taobao.android.launcher.schedulers.idle.MinNextIdleTaskHandler;
import com.taobao.android.launcher.schedulers.runnable.DAGTimeoutRunnable;
import com.taobao.android.launcher.schedulers.share.AltriaXSharedPreferences;
import com.taobao.android.launcher.statistics.TaoApm;
import com.taobao.android.launcher.switches.LauncherSwitches;
import com.taobao.tao.log.TLog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.common.BackgroundHandler;
import me.ele.altriax.launcher.common.LauncherSettings;
import me.ele.base.log.LogUtil2;

/**
 * Plays four roles. adjustParam serves as an executor interceptor, the min-next callbacks come in
 * as the receiver, onIdleComplete is the idle-listener hook, and run() is the Runnable handed to
 * IdleChecker. The phase flags are static, so a second instance in the same process finds every
 * phase already done.
 */
public class MinNextScheduler extends LaunchScheduler implements
        DAGExecutor.Interceptor,
        OnDemandMinNextReceiver<String>,
        MinNextIdleTaskHandler.IdleListener, Runnable {

    /**
     * Checked at the top of every method: when AndroidInstantRuntime.support reports a handler for
     * the method's key, the arguments are forwarded through ipc$dispatch and the method body below
     * is skipped.
     */
    private static transient IpChange $ipChange;


    /**
     * Shared tag for every log line written by this scheduler.
     */
    private static final String TAG = "AltriaX";


    /**
     * Computed once from ThreadPoolHelpers.poolSize(0.0). It is the core and max size of the main,
     * async and asyncX executors, and the max size that adjustParam sets once idle.
     */
    private static final int POOL_SIZE_IDLE = ThreadPoolHelpers.poolSize(
            0.0
    );

    /**
     * Both timeout messages end in onMinKernelSecondBrushFinish(true). Whichever runs first sets
     * the second-brush flag and removes both pending messages, so the other call only goes through
     * the non-guarded part.
     */
    private static final long IDLE_FALLBACK_DELAY = 15000L; // fallback delay for forcing secondBrushFinish
    /**
     * Message codes must stay distinct, because removeMessages and handleMessage pick messages by
     * their what value alone.
     */
    private static final int SECOND_BRUSH_TIMEOUT = 0xE9; // 233
    private static final int IDLE_FALLBACK_TIMEOUT = 0xEA; // 234
    /**
     * Delay before the timeout runnable that scenesShoppingMustInner posts with its latch.
     */
    private static final long SCENES_SHOPPING_WAIT_TIME = 33L;

    /**
     * Called from the normal-must stage's completion callback, just after its latch is counted
     * down, whenever a non-null callback was given.
     */
    private interface ScenesNormalMustCallback {
        void onScenesNormalMustCallback();
    }

    /**
     * Entry guards for the scenes normal and web callbacks. A call that is stopped by the strategy
     * gate leaves its flag false, so a later call can still run the stage.
     */
    private static final AtomicBoolean ON_MIN_KERNEL_SCENES_NORMAL_MUST = new AtomicBoolean(false);
    private static final AtomicBoolean ON_MIN_KERNEL_SCENES_WEB_MUST = new AtomicBoolean(false);
    /**
     * Guards the virtual-must stage, which can be reached from the virtual, normal and web entry
     * points, so it runs once in whichever comes first.
     */
    private static final AtomicBoolean SCENES_VIRTUAL_MUST_INNER = new AtomicBoolean(false);
    /**
     * Lets the resume-after block (callback, first-frame posts, home-page launch) run only on the
     * first resume-after call.
     */
    private static final AtomicBoolean ON_MIN_KERNEL_FIRST_ACTIVITY_RESUME_AFTER = new AtomicBoolean(false);

    /**
     * Makes the first-brush stage, trace change and timeout arming happen once.
     */
    private static final AtomicBoolean ON_MIN_KERNEL_FIRST_BRUSH_FINISH = new AtomicBoolean(false);

    private static final AtomicBoolean ON_MIN_KERNEL_SECOND_BRUSH_FINISH_INNER = new AtomicBoolean(false);
    /**
     * Inner guard of scenesNormalMustInner, set before the nested virtual-must call and the stage
     * scheduling.
     */
    private static final AtomicBoolean SCENES_NORMAL_MUST_INNER = new AtomicBoolean(false);
    /**
     * Guards the shopping-must stage so repeated calls schedule it once.
     */
    private static final AtomicBoolean SCENES_SHOPPING_MUST_INNER = new AtomicBoolean(false);

    /**
     * Set by a main-thread task posted 6666 ms after onMinKernelNext. Under strategy E or F it
     * opens the scenes gates even when first brush has not finished.
     */
    private static final AtomicBoolean M_MIN_KERNEL_NEXT_TIME_OUT = new AtomicBoolean(false);
    /**
     * Set when first brush finishes, read only by the strategy gates in the scenes normal and web
     * entry points.
     */
    private static final AtomicBoolean M_MIN_KERNEL_FIRST_BRUSH_FINISH = new AtomicBoolean(false);

    /**
     * Shared by both launch triggers (non-home first activity create and home-page resume-after),
     * so the launch stage is scheduled at most once.
     */
    private static final AtomicBoolean ON_MIN_KERNEL_LAUNCH = new AtomicBoolean(false);
    private static final AtomicBoolean ON_MIN_KERNEL_LAUNCH_VIRTUAL = new AtomicBoolean(false);
    /**
     * Set when the guarded part of the second-brush method starts, before its stage completes.
     * isSecondBrushFinished reports it.
     */
    private static final AtomicBoolean ON_MIN_KERNEL_SECOND_BRUSH_FINISH = new AtomicBoolean(false);

    /**
     * Makes lockFuture wait and move the page trace from S1 to S2 only once, even though it is
     * posted twice.
     */
    private static final AtomicBoolean LOCK_FUTURE = new AtomicBoolean(false);

    /**
     * Prefix for every async trace section name here. Each section pairs it with a fresh cookie so
     * overlapping stages stay apart.
     */
    private static final String ASYNC_PREFIX = AltriaXTrace.getNextTag();

    // -- Launch page stage traces -- //
    private static final String PAGE_S1 = AltriaXTrace.getNextTag() + "S1-页面创建到页面第一帧开始";
    /**
     * S1 begins when the first activity is created and ends in lockFuture. Its cookie is fixed
     * because begin and end happen in different methods.
     */
    private static final int PAGE_S1_COOKIE = AltriaXTrace.createCookie();
    private static final String PAGE_S2 = AltriaXTrace.getNextTag() + "S2-页面第一帧开始到页面可交互";
    /**
     * S2 begins in lockFuture right after S1 ends and ends when first brush finishes.
     */
    private static final int PAGE_S2_COOKIE = AltriaXTrace.createCookie();
    private static final String PAGE_S3 = AltriaXTrace.getNextTag() + "S3-页面可交互到页面二刷可交互";
    /**
     * S3 begins at first brush finish and ends on each second-brush call that was not caused by a
     * timeout.
     */
    private static final int PAGE_S3_COOKIE = AltriaXTrace.createCookie();
    // -- Launch page stage traces -- //

    private volatile boolean isIdle = false;

    /**
     * Built with this scheduler and with this as its idle listener. It is run from idleRealStart.
     */
    private final MinNextIdleTaskHandler idleTaskHandler;
    /**
     * Bound to the main looper, so both forced second-brush calls run on the main thread.
     */
    private final Handler secondBrushHandler;

    /**
     * Kept from the render and ut stage scheduling so the first activity (non-home) or lockFuture
     * (home) can wait up to 1000 ms on each. A null future, meaning that stage was not scheduled
     * yet, is treated as done.
     */
    private Future<?> renderFuture;
    private Future<?> utFuture;

    /**
     * Read from settingMap in onAppAttach and compared with the first activity's class name. When
     * it is unset, equals returns false and the first activity counts as not the home page.
     */
    private String homePage;
    
    /**
     * Defaults replaced in the constructor according to the device level.
     */
    private long SCENES_NORMAL_WAIT_TIME = 1000L;
    private long SCENES_VIRTUAL_WAIT_TIME = 1000L;
    /**
     * Delay after first brush finishes before secondBrushHandler forces the second brush.
     */
    private long FIRST_TO_SECOND_BRUSH_TIMEOUT = 3333L;
    
    /**
     * Stays true until the first activity is created, so a lockFuture running before then takes
     * the home-page wait branch.
     */
    private boolean isFirstActivityHomePage = true;

    // offline expired switch, read from settingMap at construction time
    private boolean expired = false;


    /**
     * Sets up the idle handler, tunes the wait times per device level, builds the timeout handler
     * and reads the expired switch, in that order, before any callback can use them.
     */
    public MinNextScheduler(Configuration configuration) {
        super(configuration);
        // idle task
        idleTaskHandler = new MinNextIdleTaskHandler(this);
        idleTaskHandler.setIdleListener(this);


        LogUtil2.error(TAG, "MinNextScheduler");
        // Example: level 1 gives 666/666/3333 ms. Level 3 keeps the 1000 ms normal wait from the
        // field initializer and sets 2000 virtual and 6999 ms timeout. Level 2 or any other value
        // takes the default 1000/1200/5000.
        switch (Device.deviceIdentify()) {
            case 1:
                SCENES_NORMAL_WAIT_TIME = 666L;
                SCENES_VIRTUAL_WAIT_TIME = 666L;
                FIRST_TO_SECOND_BRUSH_TIMEOUT = 3333L;
                break;
            case 3:
                SCENES_VIRTUAL_WAIT_TIME = 2000L;
                FIRST_TO_SECOND_BRUSH_TIMEOUT = 6999L;
                break;
            default:
                SCENES_NORMAL_WAIT_TIME = 1000L;
                SCENES_VIRTUAL_WAIT_TIME = 1200L;
                FIRST_TO_SECOND_BRUSH_TIMEOUT = 5000L;
                break;
        }

        // Each forced call passes timeout true, so it skips closing S3 and the options callback
        // and only runs the guarded second-brush work.
        secondBrushHandler = new Handler(Looper.getMainLooper()) {
            private static transient IpChange $ipChange;

            @Override
            public void handleMessage(Message msg) {
                if (AndroidInstantRuntime.support($ipChange, "231040")) {
                    $ipChange.ipc$dispatch("231040", new Object[] { this, msg });
                    return;
                }

                // force the second brush finish on timeout
                if (msg.what == SECOND_BRUSH_TIMEOUT) {
                    onMinKernelSecondBrushFinish(LauncherRuntime.application, true);
                } else if (msg.what == IDLE_FALLBACK_TIMEOUT) {
                    LogUtil2.error(TAG, "MinNextScheduler IDLE_FALLBACK_TIMEOUT fired, force secondBrushFinish");
                    onMinKernelSecondBrushFinish(LauncherRuntime.application, true);
                }
            }
        };

        // True only when configuration exists, its settingMap is non-empty and the value is
        // exactly the lowercase string "true". A missing key, any other text or a null
        // configuration gives false.
        expired = (LauncherRuntime.configuration != null
                && !LauncherRuntime.configuration.settingMap.isEmpty()
                && "true".equals(LauncherRuntime.configuration.settingMap.get("altriax_setting_offline_expired")));

    }

    /**
     * Called from onAppAttach only when the runtime is debuggable. It fills an "m-a-d" stage
     * through the generator and reports its summary once the base scheduler completes it.
     */
    private void scheduleDebugStage() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "231012")) {
            MinNextScheduler.$ipChange.ipc$dispatch("231012", new Object[] { this });
            return;
        }

        DAGStage<String, Void> stage = createStage("m-a-d");
        DAGTaskChain chain = DAGTaskChain.from(stage);
        generator.genMainAttachDebug(chain);
        schedule(stage, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                if (AndroidInstantRuntime.support($ipChange, "230652")) {
                    $ipChange.ipc$dispatch("230652", new Object[] { this, stage, summary });
                    return;
                }

                ExecutionReporter.reportDAGStage(
                        LauncherRuntime.context,
                        stage,
                        summary
                );
            }
        });
    }

    /**
     * Main executor "launcher", with core and max both at POOL_SIZE_IDLE and a final argument of
     * 0.
     */
    @Override
    protected DAGSchedulerConfig<String, Void> createConfig() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230789")) {
            return (DAGSchedulerConfig)MinNextScheduler.$ipChange.ipc$dispatch("230789", new Object[] { this });
        }

        // Create config.
        DAGExecutor executor = DAGExecutors.create(
                "launcher",
                POOL_SIZE_IDLE,
                POOL_SIZE_IDLE,
                0
        );
        return new DAGSchedulerConfig<>(executor);
    }

    /**
     * Executor behind getAsyncXScheduler, used by the ut and render stages. It has the same sizes
     * as the main pool.
     */
    @Override
    protected DAGSchedulerConfig<String, Void> createAsyncXConfig() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230785")) {
            return (DAGSchedulerConfig)MinNextScheduler.$ipChange.ipc$dispatch("230785", new Object[] { this });
        }

        // Create config.
        final DAGExecutor executor = DAGExecutors.create(
                "launcher-asyncx",
                POOL_SIZE_IDLE,
                POOL_SIZE_IDLE,
                0
        );
        return new DAGSchedulerConfig<>(executor);
    }

    /**
     * Executor behind getAsyncScheduler, used by the customized, brush-finish and scenes stages.
     */
    @Override
    protected DAGSchedulerConfig<String, Void> createAsyncConfig() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230775")) {
            return (DAGSchedulerConfig)MinNextScheduler.$ipChange.ipc$dispatch("230775", new Object[] { this });
        }

        // Create async config.
        final DAGExecutor executor = DAGExecutors.create(
                "launcher-async",
                POOL_SIZE_IDLE,
                POOL_SIZE_IDLE,
                0
        );
        return new DAGSchedulerConfig<>(executor);
    }

    /**
     * Demand executor. It computes its size with the same poolSize(0.0) call and passes 10 as the
     * final argument, where the other pools pass 0.
     */
    @Override
    protected DAGSchedulerConfig<String, Void> createDemandConfig() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230797")) {
            return (DAGSchedulerConfig)MinNextScheduler.$ipChange.ipc$dispatch("230797", new Object[] { this });
        }

        final int poolSize = ThreadPoolHelpers.poolSize(
                0.0
        );

        // Create demand config.
        DAGExecutor executor = DAGExecutors.create(
                "launcher-demand",
                poolSize,
                poolSize,
                10
        );
        return new DAGSchedulerConfig<>(executor);
    }

    /**
     * Builds an async stage named after the request and lets the caller add its tasks. It returns
     * the scheduler's future for results and summary. The async trace section opened here is
     * closed in onComplete along with the APM task.
     */
    @Override
    public Future<Pair<ExecutionResults<String, Void>,
            ExecutionSummary>> onScheduleCustomizedStageAsync(@NonNull final Context context, @NonNull final String name, @Nullable final StageCaller<String> caller) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230987")) {
            return (Future)MinNextScheduler.$ipChange.ipc$dispatch("230987", new Object[] { this, context, name, caller });
        }

        LogUtil2.error(TAG, "MinNextScheduler onScheduleCustomizedStageAsync >>, name: " + name);
        final int cookie = AltriaXTrace.createCookie();
        final String async = ASYNC_PREFIX + name;
        AltriaXTrace.beginAsyncSection(async, cookie);
        // A null caller yields a null future, so callers must handle null rather than waiting on
        // it.
        if ((caller == null)) {
            return null;
        }
        AltriaXLog.vx(TAG, name, ">>");
        TaoApm.startTask(name);
        DAGScheduler<String, Void> scheduler = getAsyncScheduler(name);
        DAGStage<String, Void> stage = createAsyncStage(
                scheduler,
                name
        );

        DAGTaskChain chain = DAGTaskChain.from(stage);
        // The caller fills the chain before scheduling, so all its tasks belong to the stage when
        // it starts.
        caller.onCall(chain);

        return scheduleAsync(scheduler, stage, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                if (AndroidInstantRuntime.support($ipChange, "231048")) {
                    $ipChange.ipc$dispatch("231048", new Object[] { this, stage, summary });
                    return;
                }

                TaoApm.endTask(name);
                ExecutionReporter.reportDAGStage(
                        LauncherRuntime.application,
                        stage,
                        summary
                );
                AltriaXTrace.endAsyncSection(async, cookie);
                AltriaXLog.vx(TAG, name, "<<");
                LogUtil2.error(TAG, "MinNextScheduler onScheduleCustomizedStageAsync  <<, name: " + name);
            }
        });
    }

    /**
     * Expects LauncherRuntime.configuration to be set, since settingMap is read without a check.
     * Device level and score are stored in the runtime before homePage is read.
     */
    @Override
    public void onAppAttach(@NonNull Context context) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230837")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230837", new Object[] { this, context });
            return;
        }

        AltriaXLog.vx(TAG, "onAppAttach", ">>");
        // The debug stage is scheduled before anything else in attach, only for debuggable builds.
        if (LauncherRuntime.debuggable) {
            scheduleDebugStage();
        }

        LauncherRuntime.deviceLevel = Device.deviceIdentify();
        LauncherRuntime.deviceScore = Device.getDeviceScore();

        homePage = LauncherRuntime.configuration.settingMap.get("altriax_setting_home_page_name");
    }

    /**
     * Schedules the next stage on the main DAG scheduler with the DEFERRABLE policy, then starts a
     * 6666 ms timer whose flag opens the scenes gates for strategies E and F. The outer and
     * schedule trace sections close before this returns. The async section closes on completion.
     */
    @Override
    public void onMinKernelNext(@NonNull final Context context) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230927")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230927", new Object[] { this, context });
            return;
        }

        LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-next >>");

        AltriaXTrace.beginSection("m-min-kernel-next");
        final int cookie = AltriaXTrace.createCookie();
        final String async = ASYNC_PREFIX + "m-min-kernel-next";
        AltriaXTrace.beginAsyncSection(async, cookie);
        AltriaXLog.vx(TAG, "m-min-kernel-next", ">>");

        AltriaXTrace.beginSection("m-min-kernel-next-create");
        AltriaXLog.vx(TAG, "m-min-kernel-next-create", ">>");
        final long t0 = SystemClock.uptimeMillis();


        final DAGStage<String, Void> stage = createStage("m-min-kernel-next");
        final DAGTaskChain chain = DAGTaskChain.from(stage);
        generator.genMainMinKernelNext(chain);

        AltriaXTrace.endSection();
        AltriaXLog.vx(TAG, "m-min-kernel-next-create", "<<");

        AltriaXTrace.beginSection("m-min-kernel-next-schedule");
        AltriaXLog.vx(TAG, "m-min-kernel-next-schedule", ">>");

        // Scheduling runs inside the "-schedule" section, which the first endSection below closes.
        // The second endSection closes the outer "m-min-kernel-next" section.
        schedule(stage, SchedulePolicy.DEFERRABLE, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                if (AndroidInstantRuntime.support($ipChange, "230591")) {
                    $ipChange.ipc$dispatch("230591", new Object[] { this, stage, summary });
                    return;
                }

                ExecutionReporter.reportDAGStage(
                        LauncherRuntime.context,
                        stage,
                        summary
                );
                AltriaXLog.vx(TAG, "m-min-kernel-next-schedule", "<<");
                AltriaXTrace.endAsyncSection(async, cookie);
            }
        });

        AltriaXTrace.endSection();

        AltriaXTrace.endSection();
        LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-next  <<");

        // Runs on the UI thread after 6666 ms whether or not the stage has completed. After that,
        // scenes normal and web calls under strategy E or F pass their gate.
        LauncherRuntime.postUIDelayedTask(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "231146")) {
                    $ipChange.ipc$dispatch("231146", new Object[] { this });
                    return;
                }

                M_MIN_KERNEL_NEXT_TIME_OUT.set(true);
            }
        }, 6666L);
    }

    /**
     * Schedules the ut stage on the asyncX pool with tasks from the generator. It keeps the
     * returned future so the first activity or lockFuture can wait on it for up to 1000 ms.
     */
    @Override
    public void onMinKernelUt(@NonNull final Context context, @NonNull final String name, @Nullable final StageCaller<String> caller) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230983")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230983", new Object[] { this, context, name, caller });
            return;
        }

        LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-ut >>");
        final String async = ASYNC_PREFIX + "m-min-kernel-ut";
        AltriaXLog.vx(TAG, "m-min-kernel-ut", ">>");
        final int cookie = AltriaXTrace.createCookie();
        AltriaXTrace.beginAsyncSection(async, cookie);

        TaoApm.startTask(name);

        DAGScheduler<String, Void> scheduler = getAsyncXScheduler(name);
        DAGStage<String, Void> stage = createAsyncStage(
                scheduler,
                name
        );
        DAGTaskChain chain = DAGTaskChain.from(stage);
        generator.genMainMinKernelUt(chain);

        // perform background minNextUt
        utFuture = scheduleAsync(scheduler, stage, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                if (AndroidInstantRuntime.support($ipChange, "230700")) {
                    $ipChange.ipc$dispatch("230700", new Object[] { this, stage, summary });
                    return;
                }

                TaoApm.endTask(name);
                ExecutionReporter.reportDAGStage(
                        LauncherRuntime.application,
                        stage,
                        summary
                );

                AltriaXLog.vx(TAG, "m-min-kernel-ut", "<<");
                AltriaXTrace.endAsyncSection(async, cookie);

                LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-ut  <<");
            }
        });
    }

    /**
     * Same flow as the ut stage but for render. Its future goes in renderFuture, which the
     * first-screen waits check before utFuture.
     */
    @Override
    public void onMinKernelRender(@NonNull final Context context, @NonNull final String stageName, @Nullable final StageCaller<String> caller) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230940")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230940", new Object[] { this, context, stageName, caller });
            return;
        }

        LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-render >>");
        final String async = ASYNC_PREFIX + "m-min-kernel-render";
        AltriaXLog.vx(TAG, "m-min-kernel-render", ">>");
        final int cookie = AltriaXTrace.createCookie();
        AltriaXTrace.beginAsyncSection(async, cookie);

        TaoApm.startTask(stageName);

        DAGScheduler<String, Void> scheduler = getAsyncXScheduler(stageName);
        DAGStage<String, Void> stage = createAsyncStage(
                scheduler,
                stageName
        );
        DAGTaskChain chain = DAGTaskChain.from(stage);
        generator.genMainMinKernelRender(chain);

        renderFuture = scheduleAsync(scheduler, stage, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                if (AndroidInstantRuntime.support($ipChange, "231055")) {
                    $ipChange.ipc$dispatch("231055", new Object[] { this, stage, summary });
                    return;
                }

                TaoApm.endTask(stageName);
                ExecutionReporter.reportDAGStage(
                        LauncherRuntime.application,
                        stage,
                        summary
                );

                AltriaXLog.vx(TAG, "m-min-kernel-render", "<<");
                AltriaXTrace.endAsyncSection(async, cookie);

                LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-render  <<");
            }
        });
    }

    /**
     * Records whether the first activity is the home page and opens S1. A non-home page waits here
     * on render then ut, up to 1000 ms each, so up to 2000 ms on the calling thread, then starts
     * launch at once. A home page defers that to resume-after and first frame.
     */
    @Override
    public void onMinKernelFirstActivityCreate(@NonNull final Context context, @NonNull Activity activity) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230861")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230861", new Object[] { this, context, activity });
            return;
        }

        // Compares the fully qualified class name. A null homePage makes this false.
        isFirstActivityHomePage = activity.getClass().getName().equals(homePage);
        AltriaXTrace.beginAsyncSection(PAGE_S1, PAGE_S1_COOKIE);
        LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-first-activity-create >>");

        if (!isFirstActivityHomePage) {
            AltriaXTrace.beginSection("onMinKernelFirstActivityCreate-renderFuture");
            try {
                // A null or finished future skips the wait. Otherwise get() blocks up to 1000 ms.
                if (renderFuture == null || renderFuture.isDone()) {
                    AltriaXLog.vx(TAG, "m-min-kernel-first-activity-create", "the first activity is not the home page, renderFuture done, completed");
                } else {
                    AltriaXLog.vx(TAG, "m-min-kernel-first-activity-create", "the first activity is not the home page, renderFuture not yet done, wait");
                    // A timeout, cancellation or stage failure is caught below and ignored, so
                    // startup goes on after at most a second.
                    renderFuture.get(1000L, TimeUnit.MILLISECONDS);
                }
            } catch (Throwable t) {
                // do nothing
            }
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("onMinKernelFirstActivityCreate-utFuture");
            try {
                if (utFuture == null || utFuture.isDone()) {
                    AltriaXLog.vx(TAG, "m-min-kernel-first-activity-create", "the first activity is not the home page, utFuture done, completed");
                } else {
                    AltriaXLog.vx(TAG, "m-min-kernel-first-activity-create", "the first activity is not the home page, utFuture not yet done, wait");
                    utFuture.get(1000L, TimeUnit.MILLISECONDS);
                }
            } catch (Throwable t) {
                // do nothing
            }
            AltriaXTrace.endSection();

            // Passing 0 means no latch is created, so launch only schedules its stage and returns
            // without blocking.
            onMinKernelLaunch(LauncherRuntime.application, 0);
        } else {
            AltriaXLog.vx(TAG, "m-min-kernel-first-activity-create", "the first activity is the home page, and at the beginning check renderFuture");
        }

        if (isFirstActivityHomePage) {
        }

        AltriaXLog.vx(TAG, "m-min-kernel-first-activity-create", "<<");
        LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-first-activity-create  <<");
    }

    @Override
    public void onMinKernelFirstActivityStart(@NonNull final Context context, @NonNull final Activity activity) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230891")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230891", new Object[] { this, context, activity });
            return;
        }

    }

    @Override
    public void onMinKernelFirstActivityResume(@NonNull final Context context, @NonNull final Activity activity) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230876")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230876", new Object[] { this, context, activity });
            return;
        }

    }

    /**
     * Guarded to run once. It forwards the callback off the main thread, queues lockFuture at the
     * front of the main queue, launches now only for a home page with the expired switch, and
     * queues lockFuture again.
     */
    @Override
    public void onMinKernelFirstActivityResumeAfter(@NonNull final Context context, @NonNull final Activity activity) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230884")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230884", new Object[] { this, context, activity });
            return;
        }

        if (ON_MIN_KERNEL_FIRST_ACTIVITY_RESUME_AFTER.compareAndSet(false, true)) {
            AltriaXTrace.beginSection("MinNextSchedulerCallBack#onMinKernelFirstActivityResumeAfter");
            // The options callback is optional. Without options or a callback this step is
            // skipped.
            if (LauncherRuntime.getOptions() != null && LauncherRuntime.getOptions().minNextSchedulerCallBack != null) {
                DAGAsyncExecutors.execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "230718")) {
                            $ipChange.ipc$dispatch("230718", new Object[] { this });
                            return;
                        }

                        LauncherRuntime.getOptions().minNextSchedulerCallBack.onMinKernelFirstActivityResumeAfter(context, activity);
                    }
                });
            }
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("onLauncherStuckFirstFrame");
            // Front-of-queue posting makes lockFuture run before messages already waiting, so the
            // first-frame waits and the S1-to-S2 change come early.
            LauncherRuntime.postAtFrontOfQueue(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "231084")) {
                        $ipChange.ipc$dispatch("231084", new Object[] { this });
                        return;
                    }

                    onLauncherStuckFirstFrame();
                }
            });
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("onMinKernelLaunch");
            // For a home page without the expired switch, launch is not started here.
            if (isFirstActivityHomePage && expired) {
                onMinKernelLaunch(context, 0);
            }
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("onLauncherStuckFirstFrame");
            // Posted a second time around the launch call. LOCK_FUTURE means only the first of the
            // two runs does any waiting.
            LauncherRuntime.postAtFrontOfQueue(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "231069")) {
                        $ipChange.ipc$dispatch("231069", new Object[] { this });
                        return;
                    }

                    onLauncherStuckFirstFrame();
                }
            });
            AltriaXTrace.endSection();
        }
    }

    @Override
    public void onMinKernelSecondBrushIdle(@NonNull Context context, @NonNull String stageName, @Nullable OnDemandMinNextReceiver.StageCaller<String> caller) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230969")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230969", new Object[] { this, context, stageName, caller });
            return;
        }

    }

    @Override
    public void onMinKernelSecondBrushIdle5s(@NonNull Context context, @NonNull String stageName, @Nullable OnDemandMinNextReceiver.StageCaller<String> caller) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230975")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230975", new Object[] { this, context, stageName, caller });
            return;
        }

    }

    @Override
    public void onMinKernelSecondBrushMust(@NonNull Context context) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230980")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230980", new Object[] { this, context });
            return;
        }

    }

    @Override
    public void onMinKernelNextAsync(@NonNull Context context, @NonNull String stageName, @Nullable StageCaller<String> caller) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230934")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230934", new Object[] { this, context, stageName, caller });
            return;
        }

    }




    /**
     * Runs once per process. Only for a home page does it wait on render then ut, up to 1000 ms
     * each, since a non-home first activity already waited in create. In both cases it ends S1 and
     * begins S2. The tag prefixes the trace section names.
     */
    public void lockFuture(String tag) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230819")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230819", new Object[] { this, tag });
            return;
        }

        if (LOCK_FUTURE.compareAndSet(false, true)) {
            LogUtil2.error(TAG, "MinNextScheduler lockFuture >>");
            // With the flag still at its default true, this branch is taken even before any first
            // activity was created.
            if (isFirstActivityHomePage) {
                AltriaXTrace.beginSection(tag + "-renderFuture");
                try {
                    if (renderFuture == null || renderFuture.isDone()) {
                        AltriaXLog.vx(TAG, tag, "the first activity is the home page, renderFuture done, completed");
                    } else {
                        AltriaXLog.vx(TAG, tag, "the first activity is the home page, renderFuture not yet done, wait");
                        renderFuture.get(1000L, TimeUnit.MILLISECONDS);
                    }
                } catch (Throwable t) {
                    // do nothing
                }
                AltriaXTrace.endSection();

                AltriaXTrace.beginSection(tag + "-utFuture");
                try {
                    if (utFuture == null || utFuture.isDone()) {
                        AltriaXLog.vx(TAG, tag, "the first activity is not the home page, utFuture done, completed");
                    } else {
                        AltriaXLog.vx(TAG, tag, "the first activity is not the home page, utFuture not yet done, wait");
                        utFuture.get(1000L, TimeUnit.MILLISECONDS);
                    }
                } catch (Throwable t) {
                    // do nothing
                }
                AltriaXTrace.endSection();
            } else {
                AltriaXLog.vx(TAG, tag, "the first activity is not the home page, don,t check");
            }
            // Done outside the home-page branch, so S1 ends and S2 begins on every path through
            // the guard.
            AltriaXTrace.endAsyncSection(PAGE_S1, PAGE_S1_COOKIE);
            AltriaXTrace.beginAsyncSection(PAGE_S2, PAGE_S2_COOKIE);
            LogUtil2.error(TAG, "MinNextScheduler lockFuture  <<");
        }
    }

    /**
     * Runs once. It builds the launch stage on the main DAG scheduler, then may block the caller
     * until the stage completes or the scaled wait runs out. Later calls only log.
     */
    @Override
    public void onMinKernelLaunch(@NonNull final Context context, long timeMills) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230906")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230906", new Object[] { this, context, timeMills });
            return;
        }

        if (ON_MIN_KERNEL_LAUNCH.compareAndSet(false, true)) {
            LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-launch >>");

            AltriaXTrace.beginSection("m-min-kernel-launch");

            final int cookie = AltriaXTrace.createCookie();
            final String async = ASYNC_PREFIX + "m-min-kernel-launch";
            AltriaXTrace.beginAsyncSection(async, cookie);
            AltriaXLog.vx(TAG, "m-min-kernel-launch", ">>");

            AltriaXTrace.beginSection("m-min-kernel-launch-create");
            AltriaXLog.vx(TAG, "m-min-kernel-launch-create", ">>");

            final DAGScheduler<String, Void> scheduler = getDAGScheduler("m-min-kernel-launch");
            final DAGStage<String, Void> stage = createAsyncStage(scheduler, "m-min-kernel-launch");

            TaoApm.startTask("m-min-kernel-launch");

            final DAGTaskChain chain = DAGTaskChain.from(stage);
            generator.genMainMinKernelLaunch(chain);

            AltriaXLog.vx(TAG, "m-min-kernel-launch-create", "<<");
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("m-min-kernel-launch-schedule");
            AltriaXLog.vx(TAG, "m-min-kernel-launch-schedule", ">>");

            // Only positive values are scaled. Example with 200 ms: level 1 gives 200, level 2
            // gives 600, level 3 gives 900, and other levels keep 200. Zero or negative stays as
            // is and creates no latch.
            long scheduleTimeMills = timeMills;

            // scale the wait time by device level
            if (timeMills > 0) {
                switch (Device.deviceIdentify()) {
                    case 1:
                        scheduleTimeMills = (long) (timeMills * 1.0F);
                        break;
                    case 2:
                        scheduleTimeMills = (long) (timeMills * 3.0F);
                        break;
                    case 3:
                        scheduleTimeMills = (long) (timeMills * 4.5F);
                        break;
                }
            }

            // The latch is released by the stage's completion, by the catch below, or ends when
            // the bounded await runs out.
            CountDownLatch countDownLatch = null;
            if (scheduleTimeMills > 0) {
                countDownLatch = new CountDownLatch(1);
                // A timeout runnable holding the latch is posted on the background handler after
                // the same scaled delay used for the await.
                BackgroundHandler.handler.postDelayed(new DAGTimeoutRunnable(countDownLatch), scheduleTimeMills);
            }

            final CountDownLatch finalCountDownLatch = countDownLatch;
            scheduleAsync(scheduler, stage, new StageRunnable<String, Void>() {
                private static transient IpChange $ipChange;

                @Override
                public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                    if (AndroidInstantRuntime.support($ipChange, "230579")) {
                        $ipChange.ipc$dispatch("230579", new Object[] { this, stage, summary });
                        return;
                    }

                    TaoApm.endTask("m-min-kernel-launch");
                    ExecutionReporter.reportDAGStage(
                            LauncherRuntime.application,
                            stage,
                            summary
                    );

                    AltriaXLog.vx(TAG, "m-min-kernel-launch", "<<");
                    AltriaXTrace.endAsyncSection(async, cookie);

                    // Counting down here lets the blocked caller go on as soon as the stage
                    // completes, before the wait runs out.
                    if (finalCountDownLatch != null) {
                        finalCountDownLatch.countDown();
                    }
                }
            });


            // The await has the same bound, so the caller never blocks longer than the scaled
            // time, e.g. 900 ms on level 3 for 200 ms.
            if (scheduleTimeMills > 0 && countDownLatch != null) {
                try {
                    TLog.loge("launcher", TAG, "onMinKernelLaunch countDownLatch.await()");
                    countDownLatch.await(scheduleTimeMills, TimeUnit.MILLISECONDS);
                    TLog.loge("launcher", TAG, "onMinKernelLaunch countDownLatch.await() finish");
                } catch (Throwable throwable) {
                    TLog.loge("launcher", TAG, "onMinKernelLaunch countDownLatch.await() throw " + throwable.getMessage());
                    // On interruption or another failure the latch is released so no other waiter
                    // stays blocked.
                    countDownLatch.countDown();
                }
            }

            AltriaXTrace.endSection();

            AltriaXTrace.endSection();
            LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-launch <<");
        } else {
            AltriaXLog.vx(TAG, "m-min-kernel-launch", "onMinKernelLaunch already completed");
        }
    }

    /**
     * Runs once and schedules the virtual launch stage on the main DAG scheduler without waiting.
     * The integer device score is appended to a trace section name, e.g. a score of 87.6 gives
     * "m-min-kernel-launch-virtual87".
     */
    @Override
    public void onMinKernelLaunchVirtual(@NonNull final Context context) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230921")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230921", new Object[] { this, context });
            return;
        }

        if (ON_MIN_KERNEL_LAUNCH_VIRTUAL.compareAndSet(false, true)) {
            LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-launch-virtual >>");

            AltriaXTrace.beginSection("m-min-kernel-launch-virtual");
            AltriaXTrace.beginSection("m-min-kernel-launch-virtual" + (int) LauncherRuntime.deviceScore);


            final int cookie = AltriaXTrace.createCookie();
            final String async = ASYNC_PREFIX + "m-min-kernel-launch-virtual";
            AltriaXTrace.beginAsyncSection(async, cookie);
            AltriaXLog.vx(TAG, "m-min-kernel-launch-virtual", ">>");


            AltriaXTrace.beginSection("m-min-kernel-launch-virtual-create");
            AltriaXLog.vx(TAG, "m-min-kernel-launch-virtual-create", ">>");
            final long t0 = SystemClock.uptimeMillis();


            final DAGScheduler<String, Void> scheduler = getDAGScheduler("m-min-kernel-launch-virtual");
            final DAGStage<String, Void> stage = createAsyncStage(scheduler, "m-min-kernel-launch-virtual");
            TaoApm.startTask("m-min-kernel-launch-virtual");
            final DAGTaskChain chain = DAGTaskChain.from(stage);
            generator.genMainMinKernelLaunchVirtual(chain);

            AltriaXLog.vx(TAG, "m-min-kernel-launch-virtual-create", "<<");
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("m-min-kernel-launch-virtual-schedule");
            AltriaXLog.vx(TAG, "m-min-kernel-launch-virtual-schedule", ">>");

            scheduleAsync(scheduler, stage, new StageRunnable<String, Void>() {
                private static transient IpChange $ipChange;

                @Override
                public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                    if (AndroidInstantRuntime.support($ipChange, "230684")) {
                        $ipChange.ipc$dispatch("230684", new Object[] { this, stage, summary });
                        return;
                    }

                    TaoApm.endTask("m-min-kernel-launch-virtual");
                    ExecutionReporter.reportDAGStage(
                            LauncherRuntime.application,
                            stage,
                            summary
                    );

                    AltriaXLog.vx(TAG, "m-min-kernel-launch-virtual", "<<");
                    AltriaXTrace.endAsyncSection(async, cookie);
                    AltriaXTrace.endSection();
                }
            });

            AltriaXTrace.endSection();
            AltriaXTrace.endSection();
            LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-launch-virtual <<");
        } else {
            AltriaXLog.vx(TAG, "m-min-kernel-launch-virtual", "onMinKernelLaunchVirtual already completed");
        }
    }

    /**
     * Runs once. It moves the page trace from S2 to S3, calls stop on the shared-preferences
     * helper, sets the first-brush flag that opens the scenes gates, schedules the stage, then
     * arms both forced second-brush timeouts.
     */
    @Override
    public void onMinKernelFirstBrushFinish(@NonNull final Context context, @NonNull final String stageName, @Nullable final StageCaller<String> caller) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230897")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230897", new Object[] { this, context, stageName, caller });
            return;
        }

        if (ON_MIN_KERNEL_FIRST_BRUSH_FINISH.compareAndSet(false, true)) {
            LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-brush-finish >>");

            AltriaXTrace.endAsyncSection(PAGE_S2, PAGE_S2_COOKIE);
            AltriaXTrace.beginAsyncSection(PAGE_S3, PAGE_S3_COOKIE);

            AltriaXSharedPreferences.stop();
            // Set before the stage is scheduled, so scenes gates open at once instead of after the
            // stage completes.
            M_MIN_KERNEL_FIRST_BRUSH_FINISH.set(true);
            final String async = ASYNC_PREFIX + "m-min-kernel-first-brush-finish";
            AltriaXLog.vx(TAG, "m-min-kernel-first-brush-finish", ">>");
            final int cookie = AltriaXTrace.createCookie();
            AltriaXTrace.beginAsyncSection(async, cookie);
            TaoApm.startTask(stageName);
            final DAGScheduler<String, Void> scheduler = getAsyncScheduler(stageName);
            final DAGStage<String, Void> stage = createAsyncStage(scheduler, stageName);
            DAGTaskChain chain = DAGTaskChain.from(stage);
            generator.genMainMinKernelFirstBrushFinish(chain);

            scheduleAsync(scheduler, stage, new StageRunnable<String, Void>() {
                private static transient IpChange $ipChange;

                @Override
                public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                    if (AndroidInstantRuntime.support($ipChange, "231077")) {
                        $ipChange.ipc$dispatch("231077", new Object[] { this, stage, summary });
                        return;
                    }

                    TaoApm.endTask(stageName);
                    ExecutionReporter.reportDAGStage(
                            LauncherRuntime.application,
                            stage,
                            summary
                    );

                    AltriaXLog.vx(TAG, "m-min-kernel-first-brush-finish", "<<");
                    AltriaXTrace.endAsyncSection(async, cookie);
                    LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-brush-finish <<");
                }
            });

            // first brush finished: force secondBrushFinish after FIRST_TO_SECOND_BRUSH_TIMEOUT
            secondBrushHandler.removeMessages(SECOND_BRUSH_TIMEOUT);
            // Example: level 1 or 2 forces second brush 3333 or 5000 ms after this, level 3 after
            // 6999 ms. The remove before each send keeps at most one pending message per code.
            secondBrushHandler.sendEmptyMessageDelayed(SECOND_BRUSH_TIMEOUT, FIRST_TO_SECOND_BRUSH_TIMEOUT);
            // fallback: force secondBrushFinish after IDLE_FALLBACK_DELAY
            secondBrushHandler.removeMessages(IDLE_FALLBACK_TIMEOUT);
            // Sent 15000 ms after first brush, so it stays pending until the guarded second-brush
            // work removes it.
            secondBrushHandler.sendEmptyMessageDelayed(IDLE_FALLBACK_TIMEOUT, IDLE_FALLBACK_DELAY);
        }
    }

    /**
     * A real call (timeout false) closes S3 and posts the options callback to the background
     * handler, and it does so on every real call. The guarded part runs once for real and timeout
     * calls alike: it schedules the stage, cancels both timeouts and starts idle setup.
     */
    @Override
    public void onMinKernelSecondBrushFinish(@NonNull final Context context, final boolean timeout) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230959")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230959", new Object[] { this, context, timeout });
            return;
        }

        // Timeout calls come from secondBrushHandler and do not close S3 or tell the options
        // callback.
        if (!timeout) {
            AltriaXTrace.endAsyncSection(PAGE_S3, PAGE_S3_COOKIE);
            if (LauncherRuntime.getOptions() != null && LauncherRuntime.getOptions().minNextSchedulerCallBack != null) {
                BackgroundHandler.handler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "230670")) {
                            $ipChange.ipc$dispatch("230670", new Object[] { this });
                            return;
                        }

                        LauncherRuntime.getOptions().minNextSchedulerCallBack.onMinKernelSecondBrushFinish(context, timeout);
                    }
                });
            }
        }

        // A real call after a forced one still closes S3 and calls back, but finds this flag set
        // and skips the stage.
        if (ON_MIN_KERNEL_SECOND_BRUSH_FINISH.compareAndSet(false, true)) {
            LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-second-brush-finish >>");

            final String async = ASYNC_PREFIX + "m-min-kernel-second-brush-finish";
            AltriaXLog.vx(TAG, "m-min-kernel-second-brush-finish", ">>");
            final int cookie = AltriaXTrace.createCookie();
            AltriaXTrace.beginAsyncSection(async, cookie);
            TaoApm.startTask("m-min-kernel-second-brush-finish");
            final DAGScheduler<String, Void> scheduler = getAsyncScheduler("m-min-kernel-second-brush-finish");
            final DAGStage<String, Void> stage = createAsyncStage(scheduler, "m-min-kernel-second-brush-finish");
            DAGTaskChain chain = DAGTaskChain.from(stage);

            generator.genMainMinKernelSecondBrushFinish(chain);

            scheduleAsync(scheduler, stage, new StageRunnable<String, Void>() {
                private static transient IpChange $ipChange;

                @Override
                public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                    if (AndroidInstantRuntime.support($ipChange, "231112")) {
                        $ipChange.ipc$dispatch("231112", new Object[] { this, stage, summary });
                        return;
                    }

                    TaoApm.endTask("m-min-kernel-second-brush-finish");
                    ExecutionReporter.reportDAGStage(
                            LauncherRuntime.application,
                            stage,
                            summary
                    );

                    AltriaXLog.vx(TAG, "m-min-kernel-second-brush-finish", "<<");
                    AltriaXTrace.endAsyncSection(async, cookie);

                    LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-second-brush-finish <<");
                }
            });

            // second brush finished: cancel the pending timeouts
            secondBrushHandler.removeMessages(SECOND_BRUSH_TIMEOUT);
            // Both pending timeouts are removed so a forced call cannot follow a finished second
            // brush.
            secondBrushHandler.removeMessages(IDLE_FALLBACK_TIMEOUT);
            // do idle tasks
            idleCheckerSetup();
        }
    }

    /**
     * Returns true once the guarded second-brush work has started, even if its stage has not
     * completed yet.
     */
    public static boolean isSecondBrushFinished() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230814")) {
            return ((Boolean)MinNextScheduler.$ipChange.ipc$dispatch("230814", new Object[0])).booleanValue();
        }

        return ON_MIN_KERNEL_SECOND_BRUSH_FINISH.get();
    }

    /**
     * No strategy gate: it goes straight to the inner method, which applies the shopping-page
     * check and its own once guard.
     */
    @Override
    public void onMinKernelScenesVirtualMust(@NonNull Context context) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230950")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230950", new Object[] { this, context });
            return;
        }

        scenesVirtualMustInner();
    }

    /**
     * Under strategy E or F the stage runs only after first brush or the 6666 ms timer. A call
     * before either leaves the flag false so a later call can still run it. Other strategies run
     * on the first call. The inner method gets no callback.
     */
    @Override
    public void onMinKernelScenesNormalMust(@NonNull Context context) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230945")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230945", new Object[] { this, context });
            return;
        }

        if (LaunchStrategy.strategyE || LaunchStrategy.strategyF) {
            if (M_MIN_KERNEL_FIRST_BRUSH_FINISH.get() || M_MIN_KERNEL_NEXT_TIME_OUT.get()) {
                if (ON_MIN_KERNEL_SCENES_NORMAL_MUST.compareAndSet(false, true)) {
                    scenesNormalMustInner(null);
                }
            }
        } else {
            if (ON_MIN_KERNEL_SCENES_NORMAL_MUST.compareAndSet(false, true)) {
                scenesNormalMustInner(null);
            }
        }
    }

    /**
     * Same gate as the normal-must entry, using its own flag, and it passes the activity on to the
     * inner method.
     */
    @Override
    public void onMinKernelScenesWebMust(@NonNull Activity activity, @NonNull Context context) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230955")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230955", new Object[] { this, activity, context });
            return;
        }

        if (LaunchStrategy.strategyE || LaunchStrategy.strategyF) {
            if (M_MIN_KERNEL_FIRST_BRUSH_FINISH.get() || M_MIN_KERNEL_NEXT_TIME_OUT.get()) {
                if (ON_MIN_KERNEL_SCENES_WEB_MUST.compareAndSet(false, true)) {
                    scenesWebMustInner(activity);
                }
            }
        } else {
            if (ON_MIN_KERNEL_SCENES_WEB_MUST.compareAndSet(false, true)) {
                scenesWebMustInner(activity);
            }
        }
    }

    /**
     * Skips when the top activity's class is listed under "shopping" in scenesPageMap. That return
     * comes before the once flag, so a later call from another page can still run the stage.
     * Otherwise it schedules the stage and blocks up to 1000 ms for it.
     */
    private void scenesVirtualMustInner() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "231000")) {
            MinNextScheduler.$ipChange.ipc$dispatch("231000", new Object[] { this });
            return;
        }

        Activity activity = LauncherRuntime.topActivityRef.get();

        if (LauncherRuntime.topActivityRef != null) {
            activity = LauncherRuntime.topActivityRef.get();
        }

        // With no top activity the shopping check is skipped and the stage may run.
        if (activity != null) {
            if (LauncherRuntime.scenesPageMap != null && !LauncherRuntime.scenesPageMap.isEmpty()) {
                List<String> shoppingPageList = LauncherRuntime.scenesPageMap.get("shopping");
                if (shoppingPageList != null && shoppingPageList.contains(activity.getClass().getName())) {
                    // doNothing
                    return;
                }
            }
        }

        if (SCENES_VIRTUAL_MUST_INNER.compareAndSet(false, true)) {
            LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-scenes-virtual-must >>");
            final int cookie = AltriaXTrace.createCookie();
            final String async = ASYNC_PREFIX + "m-min-kernel-scenes-virtual-must";
            AltriaXTrace.beginAsyncSection(async, cookie);
            TaoApm.startTask("m-min-kernel-scenes-virtual-must");
            DAGScheduler<String, Void> scheduler = getAsyncScheduler("m-min-kernel-scenes-virtual-must");
            DAGStage<String, Void> stage = createAsyncStage(scheduler, "m-min-kernel-scenes-virtual-must");
            DAGTaskChain chain = DAGTaskChain.from(stage);
            generator.genMainMinKernelScenesVirtualMust(chain);
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The timeout runnable uses the device-tuned wait, while the await below is always
            // capped at 1000 ms. For example, on level 3 the runnable is posted at 2000 ms but the
            // caller stops waiting after 1000.
            BackgroundHandler.handler.postDelayed(new DAGTimeoutRunnable(countDownLatch), SCENES_VIRTUAL_WAIT_TIME);

            scheduleAsync(scheduler, stage, new StageRunnable<String, Void>() {
                private static transient IpChange $ipChange;

                @Override
                public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                    if (AndroidInstantRuntime.support($ipChange, "230557")) {
                        $ipChange.ipc$dispatch("230557", new Object[] { this, stage, summary });
                        return;
                    }

                    TaoApm.endTask("m-min-kernel-scenes-virtual-must");
                    ExecutionReporter.reportDAGStage(
                            LauncherRuntime.context,
                            stage,
                            summary
                    );
                    AltriaXLog.vx(TAG, "m-min-kernel-scenes-virtual-must-schedule", "<<");
                    AltriaXTrace.endAsyncSection(async, cookie);

                    // Releasing the latch here lets the blocked caller go on as soon as the stage
                    // completes.
                    countDownLatch.countDown();
                }
            });
            try {
                TLog.loge("launcher", TAG, "scenesVirtualMustInner countDownLatch.await()");
                // Example: if the stage completes in 300 ms the caller resumes then. Otherwise it
                // resumes after 1000 ms.
                countDownLatch.await(1000L, TimeUnit.MILLISECONDS);
                TLog.loge("launcher", TAG, "scenesVirtualMustInner countDownLatch.await() finish");
            } catch (Throwable throwable) {
                TLog.loge("launcher", TAG, "scenesVirtualMustInner countDownLatch.await() throw " + throwable.getMessage());
                countDownLatch.countDown();
            }
            LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-scenes-virtual-must <<");
        }
    }

    /**
     * Runs once. It first runs the virtual-must stage, which may block up to 1000 ms itself, so
     * virtual work is scheduled before normal work. It then schedules the normal stage and blocks
     * up to 1000 ms more, so up to about 2000 ms in total.
     */
    private void scenesNormalMustInner(@Nullable ScenesNormalMustCallback callback) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230995")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230995", new Object[] { this, callback });
            return;
        }

        if (SCENES_NORMAL_MUST_INNER.compareAndSet(false, true)) {
            LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-scenes-normal-must >>");
            // Called before this stage is created. When the top page is a shopping page it returns
            // without scheduling virtual work.
            scenesVirtualMustInner();
            final int cookie = AltriaXTrace.createCookie();
            final String async = ASYNC_PREFIX + "m-min-kernel-scenes-normal-must";
            AltriaXTrace.beginAsyncSection(async, cookie);
            AltriaXLog.vx(TAG, "m-min-kernel-scenes-normal-must", ">>");
            TaoApm.startTask("m-min-kernel-scenes-normal-must");
            DAGScheduler<String, Void> scheduler = getAsyncScheduler("m-min-kernel-scenes-normal-must");
            DAGStage<String, Void> stage = createAsyncStage(scheduler, "m-min-kernel-scenes-normal-must");
            DAGTaskChain chain = DAGTaskChain.from(stage);
            generator.genMainMinKernelScenesNormalMust(chain);
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            BackgroundHandler.handler.postDelayed(new DAGTimeoutRunnable(countDownLatch), SCENES_NORMAL_WAIT_TIME);
            scheduleAsync(scheduler, stage, new StageRunnable<String, Void>() {
                private static transient IpChange $ipChange;

                @Override
                public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                    if (AndroidInstantRuntime.support($ipChange, "231100")) {
                        $ipChange.ipc$dispatch("231100", new Object[] { this, stage, summary });
                        return;
                    }

                    TaoApm.endTask("m-min-kernel-scenes-normal-must");
                    ExecutionReporter.reportDAGStage(
                            LauncherRuntime.context,
                            stage,
                            summary
                    );
                    AltriaXLog.vx(TAG, "m-min-kernel-scenes-normal-must", "<<");
                    AltriaXTrace.endAsyncSection(async, cookie);
                    countDownLatch.countDown();

                    // The callback runs from the completion callback, so it may come after this
                    // method has stopped waiting at its 1000 ms cap.
                    if (callback != null) {
                        callback.onScenesNormalMustCallback();
                    }
                }
            });
            try {
                TLog.loge("launcher", TAG, "scenesNormalMustInner countDownLatch.await()");
                countDownLatch.await(1000L, TimeUnit.MILLISECONDS);
                TLog.loge("launcher", TAG, "scenesNormalMustInner countDownLatch.await() finish");
            } catch (Throwable throwable) {
                TLog.loge("launcher", TAG, "scenesNormalMustInner countDownLatch.await() throw " + throwable.getMessage());
                countDownLatch.countDown();
            }
            LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-scenes-normal-must <<");
        }
    }

    /**
     * Runs once. It schedules the shopping stage and posts a timeout runnable with its latch after
     * 33 ms, then returns right after scheduling without blocking.
     */
    private void scenesShoppingMustInner() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230999")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230999", new Object[] { this });
            return;
        }

        if (SCENES_SHOPPING_MUST_INNER.compareAndSet(false, true)) {
            LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-scenes-shopping-must >>");
            final int cookie = AltriaXTrace.createCookie();
            final String async = ASYNC_PREFIX + "m-min-kernel-scenes-shopping-must";
            AltriaXTrace.beginAsyncSection(async, cookie);
            AltriaXLog.vx(TAG, "m-min-kernel-scenes-shopping-must", ">>");
            TaoApm.startTask("m-min-kernel-scenes-shopping-must");
            DAGScheduler<String, Void> scheduler = getAsyncScheduler("m-min-kernel-scenes-shopping-must");
            DAGStage<String, Void> stage = createAsyncStage(scheduler, "m-min-kernel-scenes-shopping-must");
            DAGTaskChain chain = DAGTaskChain.from(stage);
            generator.genMainMinKernelScenesShoppingMust(chain);
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            BackgroundHandler.handler.postDelayed(new DAGTimeoutRunnable(countDownLatch), SCENES_SHOPPING_WAIT_TIME);
            scheduleAsync(scheduler, stage, new StageRunnable<String, Void>() {
                private static transient IpChange $ipChange;

                @Override
                public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                    if (AndroidInstantRuntime.support($ipChange, "231138")) {
                        $ipChange.ipc$dispatch("231138", new Object[] { this, stage, summary });
                        return;
                    }

                    TaoApm.endTask("m-min-kernel-scenes-shopping-must");
                    ExecutionReporter.reportDAGStage(
                            LauncherRuntime.context,
                            stage,
                            summary
                    );
                    AltriaXLog.vx(TAG, "m-min-kernel-scenes-shopping-must", "<<");
                    AltriaXTrace.endAsyncSection(async, cookie);
                    countDownLatch.countDown();
                }
            });
            LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-scenes-shopping-must <<");
        }
    }

    /**
     * Has no once guard of its own. The web-must flag in the entry point ensures it runs once.
     * Virtual-must runs first and may block up to 1000 ms. The web stage itself is not waited on.
     */
    private void scenesWebMustInner(Activity anchor) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "231006")) {
            MinNextScheduler.$ipChange.ipc$dispatch("231006", new Object[] { this, anchor });
            return;
        }

        LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-scenes-web-must >>");
        scenesVirtualMustInner();
        AltriaXLog.vx(TAG, "m-min-kernel-scenes-web-must", ">>");
        final int cookie = AltriaXTrace.createCookie();
        final String async = ASYNC_PREFIX + "m-min-kernel-scenes-web-must";
        AltriaXTrace.beginAsyncSection(async, cookie);
        TaoApm.startTask("m-min-kernel-scenes-web-must");
        DAGScheduler<String, Void> scheduler = getAsyncScheduler("m-min-kernel-scenes-web-must");
        DAGStage<String, Void> stage = createAsyncStage(scheduler, "m-min-kernel-scenes-web-must");
        DAGTaskChain chain = DAGTaskChain.from(stage);
        generator.genMainMinKernelScenesWebMust(chain);

        scheduleAsync(scheduler, stage, new StageRunnable<String, Void>() {
            private static transient IpChange $ipChange;

            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                if (AndroidInstantRuntime.support($ipChange, "231024")) {
                    $ipChange.ipc$dispatch("231024", new Object[] { this, stage, summary });
                    return;
                }

                TaoApm.endTask("m-min-kernel-scenes-web-must");
                ExecutionReporter.reportDAGStage(
                        LauncherRuntime.context,
                        stage,
                        summary
                );
                AltriaXLog.vx(TAG, "m-min-kernel-scenes-web-must", "<<");
                AltriaXTrace.endAsyncSection(async, cookie);
                LogUtil2.error(TAG, "MinNextScheduler m-min-kernel-scenes-web-must <<");
            }
        });
    }

    /**
     * Does no work past the dispatch check. The stages here are started by the lifecycle
     * callbacks.
     */
    @Override
    public void schedule() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "231009")) {
            MinNextScheduler.$ipChange.ipc$dispatch("231009", new Object[] { this });
            return;
        }

    }

    // idle
    private void idleCheckerSetup() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230802")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230802", new Object[] { this });
            return;
        }

        // Hands this scheduler to IdleChecker as the Runnable. When it runs, run() leads through
        // onIdleInternal to idleRealStart.
        AltriaXLog.vx(TAG, "idleCheckerSetup");
        IdleChecker.setup(this);
    }

    /**
     * Only forwards to idleRealStart.
     */
    private void onIdleInternal() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230849")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230849", new Object[] { this });
            return;
        }

        idleRealStart();
    }

    /**
     * Sets isIdle first, so adjustParam returns idle settings from then on. With the switch on, a
     * registered "idle_launch_flow" callback runs, or the idle task handler runs when none is
     * registered. The last idleTaskHandler.run() runs whether or not the switch is on.
     */
    private void idleRealStart() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230805")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230805", new Object[] { this });
            return;
        }

        AltriaXLog.vx(TAG, "idleRealStart");
        isIdle = true;

        if (LauncherSwitches.isSwitchCxxIdle) {
            // The registered value is cast to Runnable, so an entry of another type throws
            // ClassCastException here.
            Runnable idleLaunchFlow = (Runnable) LauncherSettings.getInstance().getCallbacks().get("idle_launch_flow");
            if (idleLaunchFlow != null) {
                idleLaunchFlow.run();
            } else {
                idleTaskHandler.run();
            }
        }

        idleTaskHandler.run();
    }

    /**
     * Entry point IdleChecker calls once idle is detected.
     */
    @Override
    public void run() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230993")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230993", new Object[] { this });
            return;
        }

        AltriaXLog.vx(TAG, "run");
        onIdleInternal();
    }

    /**
     * Before idle it leaves param unchanged and returns false. Once idle it sets core 1, max
     * POOL_SIZE_IDLE and priority 1, and returns true to mark the param as changed.
     */
    @Override
    public boolean adjustParam(@NonNull DAGExecutorParam param) {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230743")) {
            return ((Boolean)MinNextScheduler.$ipChange.ipc$dispatch("230743", new Object[] { this, param })).booleanValue();
        }

        if (isIdle) {
            param.coreSize = 1;
            param.maxPoolSize = POOL_SIZE_IDLE;
            param.priority = 1;
            return (true);
        }
        return (false);
    }

    /**
     * Returns this scheduler, since it handles the min-next callbacks itself.
     */
    @Override
    public OnDemandMinNextReceiver<String> asMinNextReceiver() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230749")) {
            return (OnDemandMinNextReceiver<String>)MinNextScheduler.$ipChange.ipc$dispatch("230749", new Object[] { this });
        }

        return this;
    }

    /**
     * Returns null. Callers asking for the general on-demand receiver must handle null.
     */
    @Override
    public OnDemandReceiver asReceiver() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230765")) {
            return (OnDemandReceiver)MinNextScheduler.$ipChange.ipc$dispatch("230765", new Object[] { this });
        }

        return null;
    }

    /**
     * Only logs completion. It changes no state.
     */
    @Override
    public void onIdleComplete() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230845")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230845", new Object[] { this });
            return;
        }

        AltriaXLog.vx(TAG, "onIdleComplete", "completed");
    }

    /**
     * Queued at the front of the main queue from resume-after. The tag makes the wait sections
     * read "AltriaX#doFrame-renderFuture" and "AltriaX#doFrame-utFuture".
     */
    public void onLauncherStuckFirstFrame() {
        if (AndroidInstantRuntime.support(MinNextScheduler.$ipChange, "230857")) {
            MinNextScheduler.$ipChange.ipc$dispatch("230857", new Object[] { this });
            return;
        }

        lockFuture("AltriaX#doFrame");
    }
}
