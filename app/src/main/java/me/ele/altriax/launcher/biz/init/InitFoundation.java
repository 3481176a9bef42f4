/*
 * Startup task that calls initAsync on the bridge from LauncherBridges.foundationBridge.
 * InitFoundationAsync reads the same field and makes the same call; the two differ only in their
 * hook keys and in the name getName reports. createDelegate and initialize share getBridge, so
 * both see one object. Before running its own code, each method lets the hot-patch hook take over
 * when the instant-run runtime supports that method's key.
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
import me.ele.altriax.launcher.biz.bridge.callback.FoundationBridge;

public class InitFoundation extends InitTask {
    // Hot-patch hook, set by the instant-run runtime.
    private static transient IpChange $ipChange;

    public InitFoundation(@NonNull String taskId) {
        super(taskId);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public FoundationBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152181")) {
            // The patched value is cast to FoundationBridge, so the hook must return that type or
            // null.
            return (FoundationBridge) change.ipc$dispatch("152181", new Object[]{this, application});
        }
        return LauncherBridges.foundationBridge;
    }

    @Override
    public void initialize(@NonNull Application application, @NonNull HashMap threadToSdkMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152172")) {
            change.ipc$dispatch("152172", new Object[]{this, application, threadToSdkMap});
            return;
        }
        FoundationBridge bridge = getBridge(application);
        // Guards against an unset bridge field, which would otherwise throw here.
        if (bridge != null) {
            bridge.initAsync();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152190")) {
            return (String) change.ipc$dispatch("152190", new Object[]{this});
        }
        return "InitFoundation";
    }
}
