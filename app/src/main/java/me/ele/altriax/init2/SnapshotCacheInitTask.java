/*
 * Makes snapshot bitmap preloading a named startup task. getInstance returns one shared task, and
 * doTask asks the shared SnapshotCache to preload its bitmap using the application the task holds.
 */
package me.ele.altriax.init2;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.homepage.cache.SnapshotCache;

public class SnapshotCacheInitTask extends StartupTask {
    private static transient IpChange $ipChange;
    private static SnapshotCacheInitTask sInstance;

    /**
     * Builds the task on the first call with the name "InitSnapshotCacheAsync". Every later call
     * returns that instance, whatever application it passes.
     */
    public static SnapshotCacheInitTask getInstance(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // When the $ipChange hook supports this key, ipc$dispatch supplies the returned task.
        if (!AndroidInstantRuntime.support(ipChange, "84067")) {
            if (sInstance == null) {
                sInstance = new SnapshotCacheInitTask(application, "InitSnapshotCacheAsync");
            }
            return sInstance;
        }
        return (SnapshotCacheInitTask) ipChange.ipc$dispatch("84067", new Object[]{application});
    }

    public SnapshotCacheInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange ipChange = $ipChange;
        // If the hook claims this key, the preload is left to ipc$dispatch and does not run here.
        if (AndroidInstantRuntime.support(ipChange, "84083")) {
            ipChange.ipc$dispatch("84083", new Object[]{this});
        } else {
            SnapshotCache.getInstance().preloadBitmap(application);
        }
    }
}
