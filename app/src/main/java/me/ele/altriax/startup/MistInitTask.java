/*
 * Startup task named InitMist that runs the Mist setup through the application's MistDelegate. One
 * instance is created lazily by getInstance, and doRun swallows any Exception so a failed setup
 * does not propagate out of the task.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.MistDelegate;

public class MistInitTask extends LaunchTask {

    private static transient IpChange $ipChange;

    private static MistInitTask instance;

    /**
     * Returns the cached task, creating it with the given application only when none exists yet.
     */
    public static MistInitTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "101039")) {
            return (MistInitTask) $ipChange.ipc$dispatch("101039", new Object[]{application});
        }
        if (instance == null) {
            instance = new MistInitTask(application, "InitMist");
        }
        return instance;
    }

    private MistInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        if (AndroidInstantRuntime.support($ipChange, "101045")) {
            $ipChange.ipc$dispatch("101045", new Object[]{this});
            return;
        }

        MistDelegate delegate = MistDelegate.getInstance(application);
        // Any Exception from initMist is dropped silently, so the launcher sees the task as
        // finished normally.
        try {
            delegate.initMist();
        } catch (Exception ignored) {
        }
    }
}
