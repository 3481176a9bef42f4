/*
 * Defines a startup task that calls initTLogInitializer on the NotificationBridge held in
 * BridgeRegistry.notificationsHelper, doing nothing when that field is null. createDelegate
 * supplies the bridge to runTask, and taskName supplies the fixed label. Before running its own
 * body, each overriding method lets AndroidInstantRuntime.support route the call to the IpChange
 * in $ipChange.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.NotificationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class TLogInitializerInit extends DelegateTask {

    @Override
    @Nullable
    public NotificationBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231605")) ? (NotificationBridge) ipChange.ipc$dispatch("231605",new Object[]{this,application}) :BridgeRegistry.notificationsHelper;
    }

    /**
     * Only forwards the name to DelegateTask. The class keeps no fields of its own apart from the
     * static $ipChange.
     */
    public TLogInitializerInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap map) {
        NotificationBridge notificationBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231584")) {
            ipChange.ipc$dispatch("231584",new Object[]{this,application,map});
            return;
        }
        // The map argument is ignored. The bridge is looked up afresh on each run, not held from
        // an earlier call.
        if ((notificationBridge = this.createDelegate(application)) != null) {
            notificationBridge.initTLogInitializer();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        // Returns InitTLogInitializer unless the dispatched call supplies the string instead.
        return (AndroidInstantRuntime.support(ipChange,"231625")) ? (String) ipChange.ipc$dispatch("231625",new Object[]{this}) :"InitTLogInitializer";
    }

    private static transient IpChange $ipChange;
}
