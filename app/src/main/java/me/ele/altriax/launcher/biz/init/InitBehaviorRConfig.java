/*
 * A launch task whose work is a single onRetry call on the TaskLifecycle in
 * BridgeRegistry.frameBridge. That is the same field InitBehaviorRAsync and InitBehaviorRMust use,
 * so all three act on one shared object. createDelegate returns what getBridge reads.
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

public class InitBehaviorRConfig extends DelegateTask {

    /**
     * Each method calls ipc$dispatch with its key and arguments in place of its own body whenever
     * AndroidInstantRuntime.support returns true for that key.
     */
    private static transient IpChange $ipChange;
    public InitBehaviorRConfig(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public TaskLifecycle getBridge(@NonNull Application application) {
        // The field is read each time and not stored here, so later changes to BridgeRegistry are
        // seen.
        return AndroidInstantRuntime.support(InitBehaviorRConfig.$ipChange, "231704") ? ((TaskLifecycle) InitBehaviorRConfig.$ipChange.ipc$dispatch("231704", new Object[]{this, application})) : BridgeRegistry.frameBridge;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap configCache) {
        if (!AndroidInstantRuntime.support(InitBehaviorRConfig.$ipChange, "231690")) {
            TaskLifecycle bridge = getBridge(application);
            // A null frameBridge makes this task skip onRetry and return normally.
            if (bridge != null) {
                bridge.onRetry();
            }
        } else {
            InitBehaviorRConfig.$ipChange.ipc$dispatch("231690", new Object[]{this, application, configCache});
        }
    }

    @Override
    public String taskName() {
        // This name is fixed; execute checks it against the skip list and puts it in its log
        // lines, whatever the constructor was given.
        return AndroidInstantRuntime.support(InitBehaviorRConfig.$ipChange, "231719") ? ((String) InitBehaviorRConfig.$ipChange.ipc$dispatch("231719", new Object[]{this})) : "InitBehaviorRConfig";
    }

}
