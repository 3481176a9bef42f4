package com.taobao.android.launcher;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.taobao.android.job.core.DAGScheduler;
import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGSchedulers;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.SchedulePolicy;
import com.taobao.android.job.core.helper.TimeHelpers;
import com.taobao.android.job.core.task.ExecutionResult;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.OnDemandMinNextReceiver;
import com.taobao.android.launcher.common.OnDemandReceiver;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.config.Generator;
import com.taobao.android.launcher.schedulers.EmptyScheduler;
import com.taobao.android.launcher.schedulers.MinNextScheduler;
import com.taobao.android.launcher.schedulers.NewMainScheduler;
import com.taobao.android.launcher.schedulers.WindmillScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Base of the per-process launch schedulers. It builds the stages that the generator fills and
 * runs them: in place, after a delay, or on the async pool. Each task's status and time go to
 * LauncherRuntime, where the launch reporters read them.
 */
public abstract class LaunchScheduler {
    private static final String TAG = "LaunchScheduler";

    /** Runs delayed stages off the calling thread. */
    private static final ScheduledExecutorService DELAYED = Executors.newSingleThreadScheduledExecutor(
            r -> new Thread(r, "altriax-delayed"));

    public final Generator<String> generator;
    protected final Configuration configuration;

    private DAGScheduler<String, Void> dagScheduler;
    private DAGScheduler<String, Void> demandScheduler;
    private DAGScheduler<String, Void> asyncScheduler;
    private DAGScheduler<String, Void> asyncXScheduler;

    protected LaunchScheduler(@NonNull Configuration configuration) {
        this.configuration = configuration;
        this.generator = configuration.generator;
    }

    /**
     * The scheduler for a process: the main process gets the MinNext scheduler when the
     * "isMinNextArch" setting is on and the main scheduler otherwise, the windmill process its own,
     * and any other process one that schedules nothing.
     */
    public static LaunchScheduler create(String processName, @NonNull Configuration configuration) {
        String mainProcess = LauncherRuntime.mainProcess != null ? LauncherRuntime.mainProcess : LauncherRuntime.packageName;
        if (processName == null || TextUtils.equals(processName, mainProcess)) {
            if ("true".equals(configuration.settingMap.get("isMinNextArch"))) {
                return new MinNextScheduler(configuration);
            }
            return new NewMainScheduler(configuration);
        }
        if (TextUtils.equals(processName, LauncherRuntime.windmillProcess)) {
            return new WindmillScheduler(configuration);
        }
        return new EmptyScheduler(configuration);
    }

    protected abstract DAGSchedulerConfig<String, Void> createConfig();

    protected abstract DAGSchedulerConfig<String, Void> createDemandConfig();

    /** Defaults to the main config's scheduler when a subclass gives none. */
    protected DAGSchedulerConfig<String, Void> createAsyncConfig() {
        return null;
    }

    protected DAGSchedulerConfig<String, Void> createAsyncXConfig() {
        return null;
    }

    public abstract OnDemandReceiver asReceiver();

    public abstract OnDemandMinNextReceiver<String> asMinNextReceiver();

    public abstract void schedule();

    private static DAGScheduler<String, Void> with(DAGSchedulerConfig<String, Void> config) {
        return config == null ? null : DAGSchedulers.with(config);
    }

    protected synchronized DAGScheduler<String, Void> getDAGScheduler(String stageName) {
        if (dagScheduler == null) {
            dagScheduler = with(createConfig());
            if (dagScheduler == null) {
                dagScheduler = DAGSchedulers.with(new DAGSchedulerConfig<String, Void>(null));
            }
        }
        return dagScheduler;
    }

    protected synchronized DAGScheduler<String, Void> getDemandScheduler(String stageName) {
        if (demandScheduler == null) {
            demandScheduler = with(createDemandConfig());
            if (demandScheduler == null) {
                demandScheduler = getDAGScheduler(stageName);
            }
        }
        return demandScheduler;
    }

    protected synchronized DAGScheduler<String, Void> getAsyncScheduler(String stageName) {
        if (asyncScheduler == null) {
            asyncScheduler = with(createAsyncConfig());
            if (asyncScheduler == null) {
                asyncScheduler = getDAGScheduler(stageName);
            }
        }
        return asyncScheduler;
    }

    protected synchronized DAGScheduler<String, Void> getAsyncXScheduler(String stageName) {
        if (asyncXScheduler == null) {
            asyncXScheduler = with(createAsyncXConfig());
            if (asyncXScheduler == null) {
                asyncXScheduler = getAsyncScheduler(stageName);
            }
        }
        return asyncXScheduler;
    }

    /** A stage on the main DAG scheduler, with the configured tasks and deferrer. */
    public DAGStage<String, Void> createStage(String name) {
        return createAsyncStage(getDAGScheduler(name), name);
    }

    protected DAGStage<String, Void> createDemandStage(String name) {
        return createAsyncStage(getDemandScheduler(name), name);
    }

    protected DAGStage<String, Void> createAsyncStage(DAGScheduler<String, Void> scheduler, String name) {
        return scheduler.createStage(name, configuration.taskProvider, null, configuration.taskDeffer);
    }

    /** Runs the stage on the calling thread's turn and returns once all its tasks are done. */
    public void schedule(DAGStage<String, Void> stage, StageRunnable<String, Void> runnable) {
        schedule(stage, SchedulePolicy.IMMEDIATE, runnable);
    }

    public void schedule(DAGStage<String, Void> stage, SchedulePolicy policy, StageRunnable<String, Void> runnable) {
        run(getDAGScheduler(stage.getName()), stage, policy, runnable);
    }

    /** Runs the stage on a background thread after the delay. */
    public void schedule(final DAGStage<String, Void> stage, long delay, TimeUnit unit,
                         final StageRunnable<String, Void> runnable) {
        final DAGScheduler<String, Void> scheduler = getDAGScheduler(stage.getName());
        DELAYED.schedule(() -> run(scheduler, stage, SchedulePolicy.IMMEDIATE, runnable), delay, unit);
    }

    /** Like the delayed schedule, for stages asked for on demand. */
    public void scheduleDemand(final DAGStage<String, Void> stage, long delay, TimeUnit unit,
                               final StageRunnable<String, Void> runnable) {
        final DAGScheduler<String, Void> scheduler = getDemandScheduler(stage.getName());
        DELAYED.schedule(() -> run(scheduler, stage, SchedulePolicy.IMMEDIATE, runnable), delay, unit);
    }

    /** Runs the stage on the async pool; the future gives its results once it completed. */
    public Future<Pair<ExecutionResults<String, Void>, ExecutionSummary>> scheduleAsync(
            final DAGScheduler<String, Void> scheduler, final DAGStage<String, Void> stage,
            final StageRunnable<String, Void> runnable) {
        return DAGAsyncExecutors.executor.submit(new Callable<Pair<ExecutionResults<String, Void>, ExecutionSummary>>() {
            @Override
            public Pair<ExecutionResults<String, Void>, ExecutionSummary> call() {
                return run(scheduler, stage, SchedulePolicy.IMMEDIATE, runnable);
            }
        });
    }

    private static Pair<ExecutionResults<String, Void>, ExecutionSummary> run(
            DAGScheduler<String, Void> scheduler, DAGStage<String, Void> stage, SchedulePolicy policy,
            StageRunnable<String, Void> runnable) {
        Pair<ExecutionResults<String, Void>, ExecutionSummary> result = scheduler.schedule(policy, stage);
        Log.d(TAG, "stage " + stage.getName() + " finished: " + result.second);
        for (ExecutionResult<String, Void> task : result.first.getAll()) {
            LauncherRuntime.taskStatus.put(task.getId(), task.isSuccess() ? 1 : 0);
            if (task.isSuccess()) {
                LauncherRuntime.taskTimes.put(task.getId(),
                        TimeHelpers.between(task.getSummary().startTime, task.getSummary().endTime));
            }
        }
        if (runnable != null) {
            runnable.onComplete(stage, result.second);
        }
        return result;
    }
}
