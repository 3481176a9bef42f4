/*
 * Wraps native-library loader setup as a named startup task. getInstance returns one shared task,
 * and doTask calls HotfixTask's initSoLoader for the application the task holds.
 */
package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.HotfixTask;

public class SoLoaderInitTask extends StartupTask {
    private static transient IpChange $ipChange;
    private static SoLoaderInitTask sInstance;

    /**
     * Creates the task lazily, named "InitSoLoaderAsync". Later calls return it unchanged and
     * ignore their application argument.
     */
    public static SoLoaderInitTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // A hook that supports this key replaces the whole lookup with ipc$dispatch.
        if (!AndroidInstantRuntime.support(ipChange, "84081")) {
            if (sInstance == null) {
                sInstance = new SoLoaderInitTask(application, "InitSoLoaderAsync");
            }
            return sInstance;
        }
        return (SoLoaderInitTask) ipChange.ipc$dispatch("84081", new Object[]{application});
    }

    public SoLoaderInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        // When the hook supports this key, ipc$dispatch runs instead of initSoLoader, so the
        // loader is set up only through the hook.
        if (AndroidInstantRuntime.support(ipChange, "84085")) {
            ipChange.ipc$dispatch("84085", new Object[]{this});
        } else {
            HotfixTask.getInstance(application).initSoLoader();
        }
    }
}
