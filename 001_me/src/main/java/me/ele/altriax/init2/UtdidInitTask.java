/*
 * Runs the UtilsInitTask setup as a startup task named "InitUtdidAsync". A single lazily created
 * shared instance passes its stored application to UtilsInitTask and calls runUtilsInit.
 */
package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.UtilsInitTask;

public class UtdidInitTask extends StartupTask {
    private static transient IpChange $ipChange;
    private static UtdidInitTask sInstance;

    /**
     * Only the first call creates the instance and fixes its application; later arguments are
     * ignored. With dispatch support for this key, $ipChange returns the result.
     */
    public static UtdidInitTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "84061")) {
            if (sInstance == null) {
                sInstance = new UtdidInitTask(application, "InitUtdidAsync");
            }
            return sInstance;
        }
        return (UtdidInitTask) ipChange.ipc$dispatch("84061", new Object[]{application});
    }

    /**
     * Public, so instances besides the shared one can be made.
     */
    public UtdidInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        // With support for this key, nothing else runs. Otherwise runUtilsInit is called with the
        // application kept by StartupTask.
        if (AndroidInstantRuntime.support(ipChange, "84074")) {
            ipChange.ipc$dispatch("84074", new Object[]{this});
        } else {
            UtilsInitTask.getInstance(application).runUtilsInit();
        }
    }
}
