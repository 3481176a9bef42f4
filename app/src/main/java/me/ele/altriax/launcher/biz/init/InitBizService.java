/*
 * A launch task whose work is a single initOkProviderAsync call on the object in
 * BridgeRegistry.dexPatcher, typed here as a BizServiceBridge. getBridge reads that field and
 * createDelegate returns the same object.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.BizServiceBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class InitBizService extends DelegateTask {

    /**
     * A method whose key AndroidInstantRuntime.support accepts passes its arguments to
     * ipc$dispatch instead of running the code that follows.
     */
    private static transient IpChange $ipChange;
    public InitBizService(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public BizServiceBridge getBridge(@NonNull Application application) {
        // The field is read on every call; if the object stored there is not a BizServiceBridge,
        // the cast throws ClassCastException.
        return AndroidInstantRuntime.support(InitBizService.$ipChange, "231509") ? ((BizServiceBridge) InitBizService.$ipChange.ipc$dispatch("231509", new Object[]{this, application})) : BridgeRegistry.dexPatcher;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap configCache) {
        if (!AndroidInstantRuntime.support(InitBizService.$ipChange, "231477")) {
            // configCache is not used on this path.
            BizServiceBridge bridge = getBridge(application);
            // With no object in dexPatcher, the task finishes without doing anything.
            if (bridge != null) {
                bridge.initOkProviderAsync();
            }
        } else {
            InitBizService.$ipChange.ipc$dispatch("231477", new Object[]{this, application, configCache});
        }
    }

    @Override
    public String taskName() {
        // execute uses this fixed name when it checks the skip list and writes its logs.
        return AndroidInstantRuntime.support(InitBizService.$ipChange, "231514") ? ((String) InitBizService.$ipChange.ipc$dispatch("231514", new Object[]{this})) : "InitBizService";
    }
}
