/*
 * Startup task that initializes the tracker through LauncherBridges.trackerBridge. getBridge reads
 * that field on each call, and both createDelegate and execute use it. execute calls initTracker
 * only when the bridge is present. Each method first checks the instant-patch hook and defers to a
 * patch that supports it.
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
import me.ele.altriax.launcher.biz.bridge.entries.TrackerBridge;

public class TrackerTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    public TrackerTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Reads trackerBridge, which is a separate field from the analyticsBridge used by
     * TrackerManagerInitTask, so one can be set while the other is still null.
     */
    @Nullable
    public TrackerBridge getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152291")) {
            return (TrackerBridge) ipChange.ipc$dispatch("152291", new Object[]{this, context});
        }
        return LauncherBridges.trackerBridge;
    }

    /**
     * A null bridge makes this a no-op; an exception from initTracker is not caught here.
     */
    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152275")) {
            ipChange.ipc$dispatch("152275", new Object[]{this, context, resultMap});
            return;
        }
        TrackerBridge trackerBridge = getBridge(context);
        if (trackerBridge != null) {
            trackerBridge.initTracker();
        }
    }

    /**
     * Fixed name, independent of the constructor argument.
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152304")) {
            return (String) ipChange.ipc$dispatch("152304", new Object[]{this});
        }
        return "InitTracker";
    }
}
