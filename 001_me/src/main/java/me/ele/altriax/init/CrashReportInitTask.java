/*
 * Runs crash-report setup through CrashReportTask2's onEventV as a named, timed launch task held
 * in one lazily created instance.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.altriax.tasks.CrashReportTask2;

public class CrashReportInitTask extends TimedTask {
    private static CrashReportInitTask instance;

    public static CrashReportInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new CrashReportInitTask(application, "InitCrashReport");
        }
        return instance;
    }

    private CrashReportInitTask(@NonNull Application app,  @NonNull String name) {
        super(app, name);
    }

    @Override
    public void doTask(){
        // Any Exception thrown during setup is swallowed, so doTask still returns normally; Errors
        // are not caught and still propagate.
        try {
            CrashReportTask2.getInstance(application).onEventV();
        } catch (Exception e){}
    }
}
