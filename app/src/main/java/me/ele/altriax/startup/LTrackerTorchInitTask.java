/*
 * Startup task named InitLTrackerTorchConfig whose run step asks LTrackerAdapter to initialize its
 * torch config. getInstance keeps one lazily built instance, and doRun makes the single static
 * call.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.ralrolia.android.ltracker.adapter.LTrackerAdapter;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;

public class LTrackerTorchInitTask extends LaunchTask {

    private static transient IpChange $ipChange;

    private static LTrackerTorchInitTask instance;

    /**
     * Lazily creates the single task; the application argument matters only on that first call.
     */
    public static LTrackerTorchInitTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "101153")) {
            return (LTrackerTorchInitTask) $ipChange.ipc$dispatch("101153", new Object[]{application});
        }
        if (instance == null) {
            instance = new LTrackerTorchInitTask(application, "InitLTrackerTorchConfig");
        }
        return instance;
    }

    private LTrackerTorchInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        if (AndroidInstantRuntime.support($ipChange, "101173")) {
            $ipChange.ipc$dispatch("101173", new Object[]{this});
            return;
        }

        // Static call with no arguments, so the application stored by the base task is not used
        // here.
        LTrackerAdapter.initTorchConfig();
    }
}
