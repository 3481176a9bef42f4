/*
 * Gates a task on two flags supplied by the caller and reports which check stopped it, if any. The
 * class holds no state and cannot be instantiated.
 */
package me.ele.launch.application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class LaunchGuard {
    private static transient IpChange $ipChange;

    private LaunchGuard() {
    }

    enum ExecuteResult {
        RAN,
        SKIPPED_NON_MAIN_PROCESS,
        SKIPPED_NOT_RUNNING
    }

    // Runs the task only in the main process while the application is running.
    static ExecuteResult runIfMainRunning(@NonNull LaunchStage stage, boolean mainProcess, boolean running, @NonNull Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100019")) {
            return (ExecuteResult) ipChange.ipc$dispatch("100019", new Object[]{stage, Boolean.valueOf(mainProcess), Boolean.valueOf(running), runnable});
        }
        // The process check comes first, so when both flags are false the result is
        // SKIPPED_NON_MAIN_PROCESS; RAN is returned only after the runnable has returned without
        // throwing.
        if (!mainProcess) {
            return ExecuteResult.SKIPPED_NON_MAIN_PROCESS;
        }
        if (!running) {
            return ExecuteResult.SKIPPED_NOT_RUNNING;
        }
        runnable.run();
        return ExecuteResult.RAN;
    }

    enum LaunchStage {
        NORMAL,
        MIN_NEXT
    }
}
