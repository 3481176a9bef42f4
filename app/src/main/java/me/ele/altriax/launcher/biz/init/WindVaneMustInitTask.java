/*
 * Serves as the launcher task InitWindVaneMust and works on the same BridgeRegistry.uploadManager
 * object as the other WindVane and web container tasks. runTask goes through createDelegate to get
 * the bridge, and the null check means the task has no effect until that field is filled. Each
 * method first passes its id to AndroidInstantRuntime.support. If the id is accepted, the method
 * returns the result of $ipChange.ipc$dispatch, called with this task and its arguments.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.UCKernelBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/**
 * Launcher task that calls initWindVaneMust on the UCKernelBridge stored as uploadManager.
 */
public class WindVaneMustInitTask extends DelegateTask<UCKernelBridge> {
    private static transient IpChange $ipChange;

    public WindVaneMustInitTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public UCKernelBridge createDelegate(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231508")) {
            return (UCKernelBridge) change.ipc$dispatch("231508", new Object[]{this, application});
        }
        // Returns the static field as it stands at call time; no bridge is created here.
        return BridgeRegistry.uploadManager;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231482")) {
            change.ipc$dispatch("231482", new Object[]{this, application, map});
            return;
        }
        UCKernelBridge task = createDelegate(application);
        // With no bridge registered, initWindVaneMust is skipped.
        if(task!=null) {
            task.initWindVaneMust();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        // Undispatched, the name is the fixed string InitWindVaneMust, not the constructor
        // argument.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231516")) {
            return (String) change.ipc$dispatch("231516", new Object[]{this});
        }
        return "InitWindVaneMust";
    }
}
