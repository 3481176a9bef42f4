/*
 * Starts launch tracing as a launcher task: runTask builds a LauncherTrace for the application and
 * starts it, and any exception it throws is caught so the launch continues.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.DelegateTask;
import me.ele.altriax.launcher.biz.trace.LauncherTrace;

public class InitLauncherTraceTask extends DelegateTask {
    public InitLauncherTraceTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application base) {
        // Supplies no delegate object; the tracing work happens in runTask.
        return null;
    }

    @Override
    public void runTask(@NonNull Application base, @NonNull HashMap config) {
        try {
            // The config map goes unread; the trace is built from the Application alone.
            new LauncherTrace(base).start();
        } catch (Exception e) {
            // trace setup failures must not break the launch
        }
    }

    @Override
    public String taskName() {
        return "InitLauncherTrace";
    }
}
