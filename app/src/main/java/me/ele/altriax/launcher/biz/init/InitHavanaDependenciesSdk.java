/*
 * Startup task that initializes Havana dependencies by calling initHavanaDependencies on
 * LauncherBridges.subApplicationBridge. It uses that sub-application bridge rather than a bridge
 * of its own type. createDelegate and initialize both obtain the object via getBridge, so they
 * agree on which bridge is used. Each method first checks whether the instant-run runtime supports
 * its hot-patch key, and if so returns the hook's result instead of running its body.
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
import me.ele.altriax.launcher.biz.bridge.callback.SubApplicationBridge;

public class InitHavanaDependenciesSdk extends InitTask {
    // Hot-patch hook, set by the instant-run runtime.
    private static transient IpChange $ipChange;

    public InitHavanaDependenciesSdk(@NonNull String taskId) {
        super(taskId);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public SubApplicationBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152242")) {
            // The hook's return value must be a SubApplicationBridge or null, because it is cast
            // to that type.
            return (SubApplicationBridge) change.ipc$dispatch("152242", new Object[]{this, application});
        }
        return LauncherBridges.subApplicationBridge;
    }

    @Override
    public void initialize(@NonNull Application application, @NonNull HashMap threadToSdkMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152241")) {
            change.ipc$dispatch("152241", new Object[]{this, application, threadToSdkMap});
            return;
        }
        SubApplicationBridge bridge = getBridge(application);
        // Skips the call when the field is null instead of throwing a NullPointerException.
        if (bridge != null) {
            bridge.initHavanaDependencies();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152251")) {
            return (String) change.ipc$dispatch("152251", new Object[]{this});
        }
        // Literal task name, unless the hook replaces it.
        return "InitHavanaDependenciesSdk";
    }
}
