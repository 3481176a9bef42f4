/*
 * Startup task named InitLMagexConfig that, when run, has the application's MagexDelegate set up
 * its config. getInstance lazily builds one shared task, and doRun performs the work.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.MagexDelegate;

public class LMagexConfigInitTask extends LaunchTask {

    private static transient IpChange $ipChange;

    private static LMagexConfigInitTask instance;

    /**
     * Builds the task only on the first call; every later call returns it unchanged, whatever
     * application is passed.
     */
    public static LMagexConfigInitTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "101009")) {
            return (LMagexConfigInitTask) $ipChange.ipc$dispatch("101009", new Object[]{application});
        }
        if (instance == null) {
            instance = new LMagexConfigInitTask(application, "InitLMagexConfig");
        }
        return instance;
    }

    private LMagexConfigInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        // A replacement registered for this method ID takes over the whole call, and the delegate
        // is not touched.
        if (AndroidInstantRuntime.support($ipChange, "101020")) {
            $ipChange.ipc$dispatch("101020", new Object[]{this});
            return;
        }

        MagexDelegate.getInstance(application).initMagexConfig();
    }
}
