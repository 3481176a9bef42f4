/*
 * A launch task whose work is a single call to initAbTest on the ABTestDataChannelBridge held in
 * BridgeRegistry.moduleContext. getBridge reads that field, and createDelegate returns the same
 * object as the task's delegate.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ABTestDataChannelBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitABTestDataChannel extends DelegateTask {

    /**
     * When AndroidInstantRuntime.support returns true for a method's key, the method forwards its
     * key and arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    public InitABTestDataChannel(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public ABTestDataChannelBridge getBridge(@NonNull Application application) {
        // The registry field is read on every call and not cached, so a bridge stored there after
        // this task was built is still used.
        return AndroidInstantRuntime.support(InitABTestDataChannel.$ipChange, "231180") ? ((ABTestDataChannelBridge) InitABTestDataChannel.$ipChange.ipc$dispatch("231180", new Object[]{this, application})) : BridgeRegistry.moduleContext;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap configCache) {
        if (!AndroidInstantRuntime.support(InitABTestDataChannel.$ipChange, "231155")) {
            // The local path ignores configCache; it is passed on only in the dispatch branch.
            ABTestDataChannelBridge bridge = getBridge(application);
            // If no bridge is in the registry field when the task runs, the task does nothing and
            // raises no error.
            if (bridge != null) {
                bridge.initAbTest();
            }
        } else {
            InitABTestDataChannel.$ipChange.ipc$dispatch("231155", new Object[]{this, application, configCache});
        }
    }

    @Override
    public String taskName() {
        // This string, not the constructor's taskName argument, is the name DelegateTask.execute
        // logs and looks up in the skip list.
        return AndroidInstantRuntime.support(InitABTestDataChannel.$ipChange, "231185") ? ((String) InitABTestDataChannel.$ipChange.ipc$dispatch("231185", new Object[]{this})) : "InitABTestDataChannel";
    }
}
