/*
 * Startup task named InitInstantFix that applies an instant patch for the application when the
 * launcher runs it, writing launch-time log markers before and after. getInstance lazily builds
 * one shared task, and doRun does the work.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.android.alibaba.ip.server.InstantPatcher;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.real.time.data.LaunchTask;

public class InstantFixInitTask extends LaunchTask {

    private static transient IpChange $ipChange;

    private static InstantFixInitTask instance;

    /**
     * Creates the task on the first call only; later calls return the same object and ignore their
     * application argument.
     */
    public static InstantFixInitTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "101070")) {
            return (InstantFixInitTask) $ipChange.ipc$dispatch("101070", new Object[]{application});
        }
        if (instance == null) {
            instance = new InstantFixInitTask(application, "InitInstantFix");
        }
        return instance;
    }

    public InstantFixInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        // If the runtime reports a replacement for this method ID, the call goes to $ipChange and
        // the patch step below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "101082")) {
            $ipChange.ipc$dispatch("101082", new Object[]{this});
            return;
        }

        AltriaXLaunchTime.v("instant fix init >>");
        InstantPatcher.create(application).applyPatch();
        AltriaXLaunchTime.v("instant fix init <<");
    }
}
