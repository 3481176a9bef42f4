/*
 * Startup task named InitOrange whose run step delegates entirely to LaunchSetupTask.initTask for
 * the application. getInstance lazily creates and caches one instance.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.LaunchSetupTask;

public class OrangeInitTask extends LaunchTask {

    private static transient IpChange $ipChange;

    private static OrangeInitTask instance;

    /**
     * Returns the one cached task; the application argument is used only when the instance is
     * first built.
     */
    public static OrangeInitTask getInstance(@NonNull Application application) {
        if (AndroidInstantRuntime.support($ipChange, "101078")) {
            return (OrangeInitTask) $ipChange.ipc$dispatch("101078", new Object[]{application});
        }
        if (instance == null) {
            instance = new OrangeInitTask(application, "InitOrange");
        }
        return instance;
    }

    private OrangeInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        if (AndroidInstantRuntime.support($ipChange, "101094")) {
            $ipChange.ipc$dispatch("101094", new Object[]{this});
            return;
        }

        // All of this task's work lives in LaunchSetupTask, obtained for the application kept by
        // the base class.
        LaunchSetupTask.getInstance(application).initTask();
    }

}
