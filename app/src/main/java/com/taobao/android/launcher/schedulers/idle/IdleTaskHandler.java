package com.taobao.android.launcher.schedulers.idle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.StageRunnable;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.report.ExecutionReporter;
import com.taobao.android.launcher.switches.LauncherSwitches;

import java.util.concurrent.TimeUnit;

import me.ele.altriax.launcher.common.AltriaXLog;

/**
 * Runs the main process's idle stages one after another once the app is idle: the idle stage,
 * then those meant for 2, 5, 10, 15 and 30 seconds after it, and then tells the listener.
 */
public class IdleTaskHandler implements Runnable {
    private static final String TAG = "IdleTaskHandler";

    /** Stage name and its time after idle start, in ms. */
    private static final String[] STAGES = {"m-idle", "m-idle-2s", "m-idle-5s", "m-idle-10s", "m-idle-15s", "m-idle-30s"};
    private static final long[] AT = {0L, 2000L, 5000L, 10000L, 15000L, 30000L};

    @NonNull
    private final LaunchScheduler scheduler;
    @Nullable
    private IdleListener idleListener;

    public IdleTaskHandler(@NonNull LaunchScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void setIdleListener(@Nullable IdleListener idleListener) {
        this.idleListener = idleListener;
    }

    @Override
    public void run() {
        long delay = LauncherSwitches.getIdleDelay();
        scheduleStage(0, delay == 0L ? 200L : delay);
    }

    private void scheduleStage(final int index, long delay) {
        if (index >= STAGES.length) {
            if (idleListener != null) {
                idleListener.onIdleComplete();
            }
            return;
        }
        DAGStage<String, Void> stage = scheduler.createStage(STAGES[index]);
        DAGTaskChain<String> chain = DAGTaskChain.from(stage);
        switch (index) {
            case 0:
                scheduler.generator.genMainIdle(chain);
                break;
            case 1:
                scheduler.generator.genMainIdle2s(chain);
                break;
            case 2:
                scheduler.generator.genMainIdle5s(chain);
                break;
            case 3:
                scheduler.generator.genMainIdle10s(chain);
                break;
            case 4:
                scheduler.generator.genMainIdle15s(chain);
                break;
            default:
                scheduler.generator.genMainIdle30s(chain);
                break;
        }
        AltriaXLog.vx(TAG, STAGES[index], ">>");
        scheduler.schedule(stage, delay, TimeUnit.MILLISECONDS, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> completedStage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(LauncherRuntime.context, completedStage, summary);
                AltriaXLog.vx(TAG, STAGES[index], "<<");
                int next = index + 1;
                if (next < STAGES.length) {
                    scheduleStage(next, Math.max(0L, AT[next] - AT[index] - summary.endTime + summary.startTime));
                } else {
                    scheduleStage(next, 0L);
                }
            }
        });
    }

    public interface IdleListener {
        void onIdleComplete();
    }
}
