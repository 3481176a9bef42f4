/*
 * Startup task that asks LauncherBridges.analyticsBridge to preload the tracker manager.
 * createDelegate and execute share getBridge for the lookup. execute skips the call when no
 * analytics bridge is set. Like the other init tasks here, each method first tries the
 * instant-patch hook and returns early when a patch handles that method.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;

public class TrackerManagerInitTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    public TrackerManagerInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Returns the same analytics bridge object on every call until LauncherBridges.analyticsBridge
     * is reassigned.
     */
    @Nullable
    public AnalyticsBridge getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152186")) {
            return (AnalyticsBridge) ipChange.ipc$dispatch("152186", new Object[]{this, context});
        }
        return LauncherBridges.analyticsBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152164")) {
            ipChange.ipc$dispatch("152164", new Object[]{this, context, resultMap});
            return;
        }
        // Nothing records a previous run, so calling execute twice calls preloadTrackerManager
        // twice.
        AnalyticsBridge analyticsBridge = getBridge(context);
        if (analyticsBridge != null) {
            analyticsBridge.preloadTrackerManager();
        }
    }

    /**
     * Fixed name, returned whatever the constructor received.
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152208")) {
            return (String) ipChange.ipc$dispatch("152208", new Object[]{this});
        }
        return "InitTrackerManagerClInit";
    }
}
