/*
 * Startup task that calls initH5Manager on the bridge stored in LauncherBridges.h5ManagerBridge.
 * initialize looks the bridge up through getBridge and invokes it only when non-null.
 * createDelegate hands back that same bridge object. getBridge, initialize and getName each begin
 * by asking AndroidInstantRuntime.support whether $ipChange covers their own id. When it does,
 * they forward this and their arguments to ipc$dispatch and return that outcome instead of running
 * the code below. getName returns the fixed label InitH5Manager.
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
import me.ele.altriax.launcher.biz.bridge.entries.H5ManagerBridge;

public class InitH5Manager extends InitTask {
    // Hot-patch hook, set by the instant-run runtime.
    private static transient IpChange $ipChange;

    public InitH5Manager(@NonNull String taskId) {
        super(taskId);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        // Because the delegate is the bridge, it is null when no H5ManagerBridge has been
        // assigned.
        return getBridge(application);
    }

    @Nullable
    public H5ManagerBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152193")) {
            return (H5ManagerBridge) change.ipc$dispatch("152193", new Object[]{this, application});
        }
        // The static field is read at each call, so the result tracks whatever was last stored
        // there.
        return LauncherBridges.h5ManagerBridge;
    }

    @Override
    public void initialize(@NonNull Application application, @NonNull HashMap threadToSdkMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152178")) {
            change.ipc$dispatch("152178", new Object[]{this, application, threadToSdkMap});
            return;
        }
        H5ManagerBridge bridge = getBridge(application);
        // Without a bridge, initialization is skipped silently instead of failing.
        if (bridge != null) {
            bridge.initH5Manager();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152229")) {
            return (String) change.ipc$dispatch("152229", new Object[]{this});
        }
        return "InitH5Manager";
    }
}
