/*
 * A launch task whose work is a single onError call on the TaskLifecycle in
 * BridgeRegistry.frameBridge. InitBehaviorRAsync and InitBehaviorRConfig call other methods on
 * that same shared field. getBridge reads the field and createDelegate returns it.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.TaskLifecycle;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitBehaviorRMust extends DelegateTask {

    /**
     * Whenever AndroidInstantRuntime.support returns true for a method's key, that method's
     * arguments go to ipc$dispatch and its own body does not run.
     */
    private static transient IpChange $ipChange;
    public InitBehaviorRMust(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public TaskLifecycle getBridge(@NonNull Application application) {
        // This reads the registry on each call, so the object current at that time is returned.
        return AndroidInstantRuntime.support(InitBehaviorRMust.$ipChange, "231624") ? ((TaskLifecycle) InitBehaviorRMust.$ipChange.ipc$dispatch("231624", new Object[]{this, application})) : BridgeRegistry.frameBridge;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap configCache) {
        if (!AndroidInstantRuntime.support(InitBehaviorRMust.$ipChange, "231592")) {
            TaskLifecycle bridge = getBridge(application);
            // If the field is still null when the task runs, onError is not called and nothing
            // fails.
            if (bridge != null) {
                bridge.onError();
            }
        } else {
            InitBehaviorRMust.$ipChange.ipc$dispatch("231592", new Object[]{this, application, configCache});
        }
    }

    @Override
    public String taskName() {
        // The skip-list lookup and the logs in execute use this constant, not the constructor
        // argument.
        return AndroidInstantRuntime.support(InitBehaviorRMust.$ipChange, "231671") ? ((String) InitBehaviorRMust.$ipChange.ipc$dispatch("231671", new Object[]{this})) : "InitBehaviorRMust";
    }
}
