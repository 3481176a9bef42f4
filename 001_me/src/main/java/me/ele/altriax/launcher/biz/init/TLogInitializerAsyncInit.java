/*
 * Defines a startup task that gets the NotificationBridge from BridgeRegistry.notificationsHelper,
 * the same field the TLogInit task reads, and calls initTLogInitializerAsync on it when it is
 * non-null. The three overriding methods each offer their call to the IpChange in the static
 * $ipChange field through AndroidInstantRuntime.support before running their own bodies.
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

public class TLogInitializerAsyncInit extends DelegateTask {

    @Override
    @Nullable
    public NotificationBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The dispatched result is cast to NotificationBridge, so any other type coming back
        // raises ClassCastException. The array holds the receiver first, then the application.
        return (AndroidInstantRuntime.support(ipChange,"231145")) ? (NotificationBridge) ipChange.ipc$dispatch("231145",new Object[]{this,application}) :BridgeRegistry.notificationsHelper;
    }

    public TLogInitializerAsyncInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap map) {
        NotificationBridge notificationBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231143")) {
            ipChange.ipc$dispatch("231143",new Object[]{this,application,map});
            return;
        }
        // The parameter map is not used here because initTLogInitializerAsync takes no arguments.
        // A null bridge turns the run into a no-op.
        if ((notificationBridge = this.createDelegate(application)) != null) {
            notificationBridge.initTLogInitializerAsync();
        }
    }

    /**
     * Gives the fixed label InitTLogInitializerAsync whatever name the instance was built with.
     */
    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231148")) ? (String) ipChange.ipc$dispatch("231148",new Object[]{this}) :"InitTLogInitializerAsync";
    }

    private static transient IpChange $ipChange;
}
