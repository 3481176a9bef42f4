/*
 * Startup task that runs trace-gray initialization through LauncherBridges.traceGrayBridge.
 * getBridge is the single lookup used by both createDelegate and execute. execute calls
 * initTraceGray only on a non-null bridge. Every method begins with the instant-patch check and
 * forwards this and its arguments when a patch supports that method's key.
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
import me.ele.altriax.launcher.biz.bridge.api.TraceGrayBridge;

public class TraceGrayTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    /**
     * Name returned by getName; it does not depend on the name given to the constructor.
     */
    private static final String taskName = "InitTraceGray";

    public TraceGrayTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Reads the static field on each call, so the result reflects registration at call time rather
     * than at construction.
     */
    @Nullable
    public TraceGrayBridge getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152318")) {
            return (TraceGrayBridge) ipChange.ipc$dispatch("152318", new Object[]{this, context});
        }
        return LauncherBridges.traceGrayBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152298")) {
            ipChange.ipc$dispatch("152298", new Object[]{this, context, resultMap});
            return;
        }
        // If no trace-gray bridge is set when this runs, nothing happens and no error is raised.
        TraceGrayBridge delegate = getBridge(context);
        if (delegate != null) {
            delegate.initTraceGray();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152353")) {
            return (String) ipChange.ipc$dispatch("152353", new Object[]{this});
        }
        return taskName;
    }
}
