/*
 * Wraps snapshot bitmap preloading as a TimedTask: getInstance lazily creates one shared task
 * named "InitSnapshotCacheAsync", and doTask hands the task's application to preloadBitmap on the
 * SnapshotCache singleton. Both methods defer to the IpChange in $ipChange when it supports their
 * key.
 */
package me.ele.altriax.startup.init.primary;

import android.app.Application;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.altriax.launcher.real.time.data.TimedTask;
import me.ele.homepage.cache.SnapshotCache;

public class SnapshotCacheInitTask extends TimedTask {
    private static transient IpChange $ipChange;
    /**
     * Shared instance, null until getInstance first runs; nothing in this class resets it.
     */
    private static SnapshotCacheInitTask instance;

    static {
        ReportUtil.addClassCallTime(-956219168);
    }

    public static SnapshotCacheInitTask getInstance(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108408")) {
            return (SnapshotCacheInitTask) change.ipc$dispatch("108408", new Object[]{application});
        }
        // Lazy creation means only the first caller's application is kept; the constructor stays
        // public, so direct calls build separate tasks.
        if (instance == null) {
            instance = new SnapshotCacheInitTask(application, "InitSnapshotCacheAsync");
        }
        return instance;
    }

    public SnapshotCacheInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "108423")) {
            change.ipc$dispatch("108423", new Object[]{this});
            return;
        }
        //预加载快照
        SnapshotCache.getInstance().preloadBitmap(application);
    }
}
