/*
 * Startup task that calls initAsync on the object held in LauncherBridges.foundationBridge, the
 * same field and method that InitFoundation uses. Both createDelegate and initialize go through
 * getBridge, so replacing getBridge by a patch affects the delegate and the initialization alike.
 * Each method checks the hot-patch hook with its own key first. If the runtime supports that key,
 * the hook's result is returned and the rest of the method does not run.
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

public class InitFoundationAsync extends InitTask {
    // Hot-patch hook, set by the instant-run runtime.
    private static transient IpChange $ipChange;

    public InitFoundationAsync(@NonNull String taskId) {
        super(taskId);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        // Returns the bridge as the task's delegate; null if the static field is unset.
        return getBridge(application);
    }

    @Nullable
    public FoundationBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152264")) {
            return (FoundationBridge) change.ipc$dispatch("152264", new Object[]{this, application});
        }
        return LauncherBridges.foundationBridge;
    }

    @Override
    public void initialize(@NonNull Application application, @NonNull HashMap threadToSdkMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152250")) {
            change.ipc$dispatch("152250", new Object[]{this, application, threadToSdkMap});
            return;
        }
        FoundationBridge bridge = getBridge(application);
        // Nothing happens when the bridge field is null, so no exception escapes the task.
        if (bridge != null) {
            bridge.initAsync();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "152285")) {
            return (String) change.ipc$dispatch("152285", new Object[]{this});
        }
        return "InitFoundationAsync";
    }
}
