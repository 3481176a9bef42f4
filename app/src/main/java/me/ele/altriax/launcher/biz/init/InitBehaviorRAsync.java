/*
 * A launch task whose work is a single onFinish call on the TaskLifecycle held in
 * BridgeRegistry.frameBridge. InitBehaviorRConfig and InitBehaviorRMust read that same field and
 * call onRetry and onError on it instead. getBridge supplies the object, and createDelegate
 * returns it as the delegate.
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

public class InitBehaviorRAsync extends DelegateTask {

    /**
     * If AndroidInstantRuntime.support accepts a method's key, that method hands its arguments to
     * ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    public InitBehaviorRAsync(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public TaskLifecycle getBridge(@NonNull Application application) {
        // frameBridge is read fresh on each call, so whatever is registered at that moment is
        // used.
        return AndroidInstantRuntime.support(InitBehaviorRAsync.$ipChange, "231633") ? ((TaskLifecycle) InitBehaviorRAsync.$ipChange.ipc$dispatch("231633", new Object[]{this, application})) : BridgeRegistry.frameBridge;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap configCache) {
        if (!AndroidInstantRuntime.support(InitBehaviorRAsync.$ipChange, "231606")) {
            TaskLifecycle bridge = getBridge(application);
            // If frameBridge is null, the task ends without calling anything.
            if (bridge != null) {
                bridge.onFinish();
            }
        } else {
            InitBehaviorRAsync.$ipChange.ipc$dispatch("231606", new Object[]{this, application, configCache});
        }
    }

    @Override
    public String taskName() {
        // execute matches this fixed name against the skip list and uses it in the start and end
        // logs.
        return AndroidInstantRuntime.support(InitBehaviorRAsync.$ipChange, "231661") ? ((String) InitBehaviorRAsync.$ipChange.ipc$dispatch("231661", new Object[]{this})) : "InitBehaviorRAsync";
    }
}
