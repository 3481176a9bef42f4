/*
 * Startup task named InitMistSo that asks the application's MistDelegate to load the Mist
 * libraries; the same delegate type also serves the InitMist task. One instance is built lazily,
 * and any Exception during loading is discarded.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.MistDelegate;

public class MistSoInitTask extends LaunchTask {

    private static transient IpChange $ipChange;

    private static MistSoInitTask instance;

    /**
     * The first call stores a new task for the given application; subsequent calls hand back that
     * instance.
     */
    public static MistSoInitTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "101076")) {
            return (MistSoInitTask) $ipChange.ipc$dispatch("101076", new Object[]{application});
        }
        if (instance == null) {
            instance = new MistSoInitTask(application, "InitMistSo");
        }
        return instance;
    }

    private MistSoInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        if (AndroidInstantRuntime.support($ipChange, "101097")) {
            $ipChange.ipc$dispatch("101097", new Object[]{this});
            return;
        }

        MistDelegate delegate = MistDelegate.getInstance(application);
        // Exceptions thrown by loadMistLibraries are caught and ignored, so doRun returns
        // normally.
        try {
            delegate.loadMistLibraries();
        } catch (Exception ignored) {
        }
    }
}
