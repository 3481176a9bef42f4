/*
 * Wraps one step of the launcher's InitTask run around the bridge in LauncherBridges.apmBridge.
 * findBridge returns that field, createDelegate passes it on, and run uses the bridge only when it
 * is present. As in the sibling tasks, findBridge, getName and run first offer the call to the
 * $ipChange hook.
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
import me.ele.altriax.launcher.biz.bridge.callback.ApmBridge;

/**
 * The bridge type here is ApmBridge, not one named after the task. run calls postInitTask
 * on LauncherBridges.apmBridge.
 */
public class InitDp2RegisterAsyncTask extends InitTask {
    /**
     * If AndroidInstantRuntime.support accepts this hook for a method's key, that method forwards
     * its receiver and arguments to ipc$dispatch and returns the outcome in place of its own body.
     */
    private static transient IpChange $ipChange;

    public InitDp2RegisterAsyncTask(@NonNull String key) {
        super(key);
    }

    @Nullable
    public ApmBridge findBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "152320") ? (ApmBridge) ipChange.ipc$dispatch("152320", new Object[]{this, application}) : LauncherBridges.apmBridge;
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "152372") ? (String) ipChange.ipc$dispatch("152372", new Object[]{this}) : "InitDP2RegisterAsync";
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // This hands the bridge object itself to InitTask as the delegate, and it is null whenever
        // apmBridge is null.
        return findBridge(application);
    }

    @Override
    public void run(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152303")) {
            ipChange.ipc$dispatch("152303", new Object[]{this, application, hashMap});
            return;
        }
        ApmBridge apmBridge = findBridge(application);
        // A missing bridge skips the call silently, with no exception.
        if (apmBridge != null) {
            apmBridge.postInitTask();
        }
    }
}
