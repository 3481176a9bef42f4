/*
 * Calls initSecondPart on the ApmBridge held in BridgeRegistry.jsBridge as one launcher task, and
 * skips the call when that field is null. createDelegate only reads the static field, so runTask
 * sees whatever was registered at the moment it runs. Unless dispatched, taskName reports
 * InitAPMSecondPart. Each method gives AndroidInstantRuntime a chance to route the call to
 * $ipChange first.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.ApmBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class ApmSecondPartInitTask extends DelegateTask<ApmBridge> {
    private static transient IpChange $ipChange;

    public ApmSecondPartInitTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public ApmBridge createDelegate(@NonNull Application application) {
        // When support returns true, the result of ipc$dispatch, called with this task and the
        // application, is cast to ApmBridge and returned in place of the registry field.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231611")) {
            return (ApmBridge) change.ipc$dispatch("231611", new Object[]{this, application});
        }
        return BridgeRegistry.jsBridge;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231586")) {
            change.ipc$dispatch("231586", new Object[]{this, application, map});
            return;
        }
        ApmBridge task = createDelegate(application);
        if(task!=null) {
            task.initSecondPart();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231617")) {
            return (String) change.ipc$dispatch("231617", new Object[]{this});
        }
        return "InitAPMSecondPart";
    }
}
