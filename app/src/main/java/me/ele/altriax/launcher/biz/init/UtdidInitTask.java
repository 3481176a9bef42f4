/*
 * Runs initUtils on the NetworkStateBridge kept in BridgeRegistry.networkStateBridge as the
 * launcher task named InitUtdid. runTask asks createDelegate for the bridge and calls it only when
 * it is non-null, so an unset registry field makes the task a no-op. Before running its own body,
 * each method checks AndroidInstantRuntime with a per-method id and forwards its arguments to
 * $ipChange if the check passes.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.NetworkStateBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class UtdidInitTask extends DelegateTask<NetworkStateBridge> {
    private static transient IpChange $ipChange;

    public UtdidInitTask(@NonNull String taskName) {
        super(taskName);
    }

    @Nullable
    @Override
    public NetworkStateBridge createDelegate(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231557")) {
            return (NetworkStateBridge) change.ipc$dispatch("231557", new Object[]{this, application});
        }
        return BridgeRegistry.networkStateBridge;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        IpChange change = $ipChange;
        // On dispatch the method returns right after ipc$dispatch, so initUtils is not called from
        // here.
        if (AndroidInstantRuntime.support(change, "231543")) {
            change.ipc$dispatch("231543", new Object[]{this, application, map});
            return;
        }
        // The application is handed to createDelegate, but the registry lookup there does not use
        // it.
        NetworkStateBridge task = createDelegate(application);
        if(task!=null) {
            task.initUtils();
        }
    }

    /**
     * 这里是实际任务名称
     */
    @Override
    public String taskName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "231568")) {
            return (String) change.ipc$dispatch("231568", new Object[]{this});
        }
        return "InitUtdid";
    }
}
