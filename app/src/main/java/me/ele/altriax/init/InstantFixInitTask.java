/*
 * Startup task that applies an instant patch for the application. It logs a verbose launch-time
 * mark before and after the patch, so the step's duration shows in launch timing. getInstance
 * caches one instance, but the public constructor also allows separate ones to be built.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.server.InstantPatcher;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.StartupTask;

/**
 * @Description: init instant fix
 */
public class InstantFixInitTask extends StartupTask {
    private static InstantFixInitTask instance;

    public static InstantFixInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new InstantFixInitTask(application, "InitInstantFix");
        }
        return instance;
    }

    public InstantFixInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        AltriaXLaunchTime.v("instant fix init >>");
        // No try/catch surrounds this call, so an exception from creating or applying the patch
        // propagates to whatever runs the task.
        InstantPatcher.create(application).applyPatch();
        AltriaXLaunchTime.v("instant fix init <<");
    }
}
