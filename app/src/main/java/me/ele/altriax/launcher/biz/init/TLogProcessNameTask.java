/*
 * Startup task that looks up the monitor delegate in LauncherBridges.iMonitorDelegate and asks it
 * to set up the process name. If no delegate is registered, it does nothing. createDelegate and
 * execute both go through getBridge, so the lookup lives in one place. Every method first checks
 * the instant-patch hook. When a patch supports that method, the call is forwarded with its
 * arguments and the local body is skipped.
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
import me.ele.altriax.launcher.biz.bridge.callback.IMonitorDelegate;

public class TLogProcessNameTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    public TLogProcessNameTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Reads LauncherBridges.iMonitorDelegate on every call, so a bridge registered after
     * construction is still found. The context argument is not used.
     */
    @Nullable
    public IMonitorDelegate getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152336")) {
            return (IMonitorDelegate) ipChange.ipc$dispatch("152336", new Object[]{this, context});
        }
        return LauncherBridges.iMonitorDelegate;
    }

    /**
     * The bridge is read through getBridge rather than the static field, so a patched getBridge
     * also changes which delegate gets called here. A null delegate ends the task silently, with
     * no error.
     */
    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152317")) {
            ipChange.ipc$dispatch("152317", new Object[]{this, context, resultMap});
            return;
        }
        IMonitorDelegate monitorDelegate = getBridge(context);

        if (monitorDelegate != null){
            monitorDelegate.initProcessName();
        }
    }

    /**
     * Returns a fixed string; the name passed to the constructor has no effect on it.
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152365")) {
            return (String) ipChange.ipc$dispatch("152365", new Object[]{this});
        }
        return "InitTLogProcessName";
    }
}
