/*
 * Startup task that asks LauncherBridges.iMonitorDelegate to start log upload. TLogProcessNameTask
 * reads the same field, so both tasks depend on one registration. createDelegate returns whatever
 * getBridge finds, and execute calls initTLogUpload only when that is non-null. Each method first
 * offers the call to the instant-patch hook under its own key and returns the patch's result when
 * the hook supports it.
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

public class TLogUploadTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    public TLogUploadTask(@NonNull String name) {
        super(name);
    }

    /**
     * Returns the bridge itself as this task's delegate, which may be null. Patching getBridge
     * changes this result as well.
     */
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Nothing is cached. Each call re-reads LauncherBridges.iMonitorDelegate, which may still be
     * null.
     */
    @Nullable
    public IMonitorDelegate getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152045")) {
            return (IMonitorDelegate) ipChange.ipc$dispatch("152045", new Object[]{this, context});
        }
        return LauncherBridges.iMonitorDelegate;
    }

    /**
     * If the delegate is registered only after this runs, upload is never started by this task, so
     * registration must come first.
     */
    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152027")) {
            ipChange.ipc$dispatch("152027", new Object[]{this, context, resultMap});
            return;
        }
        IMonitorDelegate monitorDelegate = getBridge(context);
        if (monitorDelegate != null){
            monitorDelegate.initTLogUpload();
        }
    }

    /**
     * Fixed task name, independent of the constructor argument.
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152049")) {
            return (String) ipChange.ipc$dispatch("152049", new Object[]{this});
        }
        return "InitTLogUpload";
    }
}
