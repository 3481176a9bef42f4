/*
 * Calls startWindVane on the UCKernelBridge kept in BridgeRegistry.uploadManager as the launcher
 * task InitWindVane. That object is also the target of the WindVaneAsyncInitTask,
 * WindVaneMustInitTask and WebContainerInitTask tasks, so their ordering determines which setup
 * call it receives first. runTask skips the call when the field is null. Every method defers to
 * $ipChange when AndroidInstantRuntime supports its id.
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

public class WindVaneInitTask extends DelegateTask<UCKernelBridge> {
    private static transient IpChange $ipChange;

    public WindVaneInitTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public UCKernelBridge createDelegate(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231484")) {
            return (UCKernelBridge) change.ipc$dispatch("231484", new Object[]{this, application});
        }
        return BridgeRegistry.uploadManager;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231457")) {
            change.ipc$dispatch("231457", new Object[]{this, application, map});
            return;
        }
        // The map is not used; the bridge is fetched fresh through createDelegate on every run.
        UCKernelBridge task = createDelegate(application);
        if(task!=null) {
            task.startWindVane();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231501")) {
            return (String) change.ipc$dispatch("231501", new Object[]{this});
        }
        return "InitWindVane";
    }
}
