/*
 * Acts as the launcher startup step named InitWindVaneAsync. It works on the
 * BridgeRegistry.uploadManager object that WindVaneInitTask, WindVaneMustInitTask and
 * WebContainerInitTask also use. runTask takes the bridge from createDelegate rather than from the
 * field directly, so a dispatched createDelegate decides which bridge is used. Each method
 * consults AndroidInstantRuntime with its own id and, on support, returns through $ipChange
 * without running its body.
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
 * Launcher task that calls initWindVaneAsync on the UCKernelBridge stored as uploadManager.
 */
public class WindVaneAsyncInitTask extends DelegateTask<UCKernelBridge> {
    /**
     * Static, so it is shared by all instances of this class. Each method reads it once into a
     * local before checking support.
     */
    private static transient IpChange $ipChange;

    public WindVaneAsyncInitTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public UCKernelBridge createDelegate(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231339")) {
            return (UCKernelBridge) change.ipc$dispatch("231339", new Object[]{this, application});
        }
        return BridgeRegistry.uploadManager;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231322")) {
            change.ipc$dispatch("231322", new Object[]{this, application, map});
            return;
        }
        UCKernelBridge task = createDelegate(application);
        // With no bridge registered, initWindVaneAsync is skipped.
        if(task!=null) {
            task.initWindVaneAsync();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231358")) {
            return (String) change.ipc$dispatch("231358", new Object[]{this});
        }
        return "InitWindVaneAsync";
    }
}
