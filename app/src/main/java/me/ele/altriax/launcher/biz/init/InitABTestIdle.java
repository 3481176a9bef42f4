/*
 * Startup task that fetches the ABTestDataChannelBridge stored in BridgeRegistry.moduleContext and
 * calls updateAb on it when run. Each method first asks AndroidInstantRuntime.support whether
 * $ipChange handles its key, and only if not does the local body run.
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

public class InitABTestIdle extends DelegateTask {
    private static transient IpChange $ipChange;

    public InitABTestIdle(@NonNull String str) {
        super(str);
    }

    @Nullable
    public ABTestDataChannelBridge getBridge(@NonNull Application application) {
        // The registry field is read on each call rather than cached, so a bridge stored after
        // construction is still found.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231503")) {
            // The array holds the receiver first, then the method's parameters in order.
            return (ABTestDataChannelBridge) ipChange.ipc$dispatch("231503", new Object[]{this, application});
        }
        return BridgeRegistry.moduleContext;
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231492")) {
            ipChange.ipc$dispatch("231492", new Object[]{this, application, hashMap});
            return;
        }
        ABTestDataChannelBridge bridge = getBridge(application);
        // If moduleContext is still null when the task runs, it returns without calling updateAb.
        if (bridge != null) {
            bridge.updateAb();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "231533")) {
            return (String) ipChange.ipc$dispatch("231533", new Object[]{this});
        }
        // Fixed name that does not depend on the constructor argument.
        return "InitABTestIdle";
    }
}
