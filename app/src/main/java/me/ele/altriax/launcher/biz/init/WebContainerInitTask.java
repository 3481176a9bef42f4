/*
 * Registers the web container setup as a launcher step. runTask resolves the bridge via
 * createDelegate, checks it for null and only then invokes it, while taskName labels the step
 * InitWebContainer. The bridge is the same BridgeRegistry.uploadManager instance read by
 * WindVaneInitTask, WindVaneAsyncInitTask and WindVaneMustInitTask, so all four steps act on one
 * object. Every method can be taken over by $ipChange when AndroidInstantRuntime.support accepts
 * its id.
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
 * Launcher task that calls initWebContainer on the UCKernelBridge stored as uploadManager in BridgeRegistry.
 */
public class WebContainerInitTask extends DelegateTask<UCKernelBridge> {
    private static transient IpChange $ipChange;

    public WebContainerInitTask(@NonNull String taskName) {
        super(taskName);
    }

    /**
     * 获取对应的的task
     *
     * @param application
     */
    @Nullable
    @Override
    public UCKernelBridge createDelegate(@NonNull Application application) {
        // A dispatched result replaces the registry lookup entirely, including any null the lookup
        // would have returned.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231362")) {
            return (UCKernelBridge) change.ipc$dispatch("231362", new Object[]{this, application});
        }
        return BridgeRegistry.uploadManager;
    }

    /**
     * 实际的逻辑执行
     *
     * @param application
     * @param launchTime
     */
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap launchTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231349")) {
            change.ipc$dispatch("231349", new Object[]{this, application, launchTime});
            return;
        }
        // launchTime is not consulted. A null bridge leaves the step doing nothing and reports no
        // error.
        UCKernelBridge bridge = createDelegate(application);
        if(bridge!=null) {
            bridge.initWebContainer();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231369")) {
            return (String) change.ipc$dispatch("231369", new Object[]{this});
        }
        return "InitWebContainer";
    }

}
