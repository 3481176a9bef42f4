/*
 * Runs two delayed launcher stages back to back once the handler is run: scheduleIdle builds and
 * schedules the idle stage, its completion callback reports it and starts scheduleIdle5s, and the
 * second stage's completion reports again and notifies the optional listener. Each stage gets its
 * task chain from the scheduler's generator before it is scheduled. Each stage also opens an async
 * trace section whose tag and cookie its callback captures, so the same section is closed. Every
 * method first checks the shared $ipChange hook and, when the runtime reports support for it,
 * forwards the call there and skips its own body.
 */
package com.taobao.android.launcher.schedulers.idle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.altriax.launcher.common.AltriaXTrace;

public class MinNextIdleTaskHandler implements Runnable {

    private static transient IpChange $ipChange;

    private static final String TAG = "MinNextIdleTaskHandler";

    /**
     * Read only when the second stage completes, so a listener set after run still fires if it is
     * set before that point; null means nobody is notified.
     */
    @Nullable
    private IdleListener idleListener;

    @NonNull
    private final LaunchScheduler scheduler;

    public MinNextIdleTaskHandler(@NonNull LaunchScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void setIdleListener(@Nullable IdleListener idleListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, idleListener});
        } else {
            this.idleListener = idleListener;
        }
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
        } else {
            // Only entry into the chain; each call schedules a fresh pair of stages.
            scheduleIdle();
        }
    }

    private void scheduleIdle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        AltriaXTrace.openSystemTrace();
        altriaXLog(TAG, "scheduleIdle start");
        long delay = LauncherSwitches.getIdleDelay();
        if (delay == 0L) {
            // 未配置空闲延迟时默认 200ms
            delay = 200L;
        }
        // The cookie and tag are final so the anonymous callback can close the exact async section
        // opened here; the tag is the next trace prefix plus the stage name.
        final int cookie = AltriaXTrace.createCookie();
        final String tag = AltriaXTrace.getNextTag() + "m-min-kernel-second-brush-idle";
        AltriaXTrace.beginAsyncSection(tag, cookie);
        DAGStage<String, Void> idleStage = scheduler.createStage("m-min-kernel-second-brush-idle");
        DAGTaskChain idle = DAGTaskChain.from(idleStage);
        // The generator fills the chain that wraps this stage, so tasks must be generated before
        // the stage is handed to schedule.
        scheduler.generator.genMainMinKernelSecondBrushIdle(idle);
        altriaXLog("m-min-kernel-second-brush-idle", ">>");
        scheduler.schedule(idleStage, delay, TimeUnit.MILLISECONDS,
                new StageRunnable<String, Void>() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onComplete(DAGStage<String, Void> completedStage, ExecutionSummary summary) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "")) {
                            ipChange.ipc$dispatch("", new Object[]{this, completedStage, summary});
                            return;
                        }
                        ExecutionReporter.reportDAGStage(LauncherRuntime.context, completedStage, summary);
                        altriaXLog("m-min-kernel-second-brush-idle", "<<");
                        AltriaXTrace.endAsyncSection(tag, cookie);
                        // Starting the second stage from here makes it wait for the first to
                        // finish, so its 233 ms delay counts from that completion rather than from
                        // run.
                        scheduleIdle5s();
                    }
                }
        );
    }

    private void scheduleIdle5s() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this});
            return;
        }
        AltriaXTrace.openSystemTrace();
        altriaXLog(TAG, "");
        // Fixed delay; unlike the first stage it does not consult LauncherSwitches.
        long delay = 233L;
        final int cookie = AltriaXTrace.createCookie();
        final String tag = AltriaXTrace.getNextTag() + "m-min-kernel-second-brush-idle-5s";
        AltriaXTrace.beginAsyncSection(tag, cookie);
        DAGStage<String, Void> idle5sStage = scheduler.createStage("m-min-kernel-second-brush-idle-5s");
        DAGTaskChain idle5s = DAGTaskChain.from(idle5sStage);
        scheduler.generator.genMainMinKernelSecondBrushIdle5s(idle5s);
        altriaXLog("m-min-kernel-second-brush-idle-5s", ">>");
        scheduler.schedule(idle5sStage, delay, TimeUnit.MILLISECONDS,
                new StageRunnable<String, Void>() {

                    private static transient IpChange $ipChange;

                    @Override
                    public void onComplete(DAGStage<String, Void> completedStage, ExecutionSummary summary) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "")) {
                            ipChange.ipc$dispatch("", new Object[]{this, completedStage, summary});
                            return;
                        }
                        ExecutionReporter.reportDAGStage(
                                LauncherRuntime.context,
                                completedStage,
                                summary
                        );
                        altriaXLog("m-min-kernel-second-brush-idle-5s", "<<");
                        AltriaXTrace.endAsyncSection(tag, cookie);
                        // The listener fires only after both stages have completed and been
                        // reported.
                        if (idleListener != null) {
                            idleListener.onIdleComplete();
                        }
                    }
                }
        );
    }

    /**
     * Writes verbose logs under the AltriaX tag with the class name in front, e.g. tag
     * "m-min-kernel-second-brush-idle" and msg ">>" become "MinNextIdleTaskHandler
     * m-min-kernel-second-brush-idle, >>".
     */
    private static void altriaXLog(@NonNull String tag, @NonNull String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{tag, msg});
            return;
        }
        AltriaXLog.v("AltriaX", AltriaXLog.formatLog("AltriaX", TAG + " " + tag + ", " + msg, null, ""));
    }

    /**
     * Callback for the end of the whole two-stage idle chain.
     */
    public static interface IdleListener {
        public void onIdleComplete();
    }
}
