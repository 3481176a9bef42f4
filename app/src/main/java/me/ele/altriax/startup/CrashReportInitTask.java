/*
 * Forwards the crash-report delegate's progress step into the launch sequence as a task named
 * "InitCrashReport".
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.CrashReportDelegate2;

public class CrashReportInitTask extends LaunchTask {
    private static CrashReportInitTask instance;

    public static CrashReportInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new CrashReportInitTask(application, "InitCrashReport");
        }
        return instance;
    }

    private CrashReportInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        // Any Exception from the delegate is swallowed, so a crash-reporting setup failure does
        // not abort the launch task; Errors still propagate to the caller.
        try {
            CrashReportDelegate2.getInstance(application).onProgress();
        } catch (Exception ingored) {
        }
    }
}
