/*
 * A startup task that runs the asynchronous initializer step of the TLogBridge found in
 * BridgeRegistry.tLogBridge, doing nothing when that field is null. createDelegate returns the
 * bridge, runTask calls initInitializerAsync on it, and taskName gives InitTLogInitializerAsync.
 * Each method is guarded by the static $ipChange hook: when AndroidInstantRuntime.support accepts
 * its id, the ipc$dispatch result replaces the method body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.TLogBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

/**
 * Calls initInitializerAsync rather than initInitializer. Both come from the
 * TLogBridge in BridgeRegistry.tLogBridge.
 */
public class TLogInitializerAsyncInit extends DelegateTask {

    @Override
    @Nullable
    public TLogBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231145")) ? (TLogBridge) ipChange.ipc$dispatch("231145",new Object[]{this,application}) :BridgeRegistry.tLogBridge;
    }

    public TLogInitializerAsyncInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap map) {
        TLogBridge notificationBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231143")) {
            ipChange.ipc$dispatch("231143",new Object[]{this,application,map});
            return;
        }
        // The bridge comes from createDelegate, so a dispatched result for id 231145 also decides
        // which bridge this run uses.
        if ((notificationBridge = this.createDelegate(application)) != null) {
            // The map argument is ignored by this task.
            notificationBridge.initInitializerAsync();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231148")) ? (String) ipChange.ipc$dispatch("231148",new Object[]{this}) :"InitTLogInitializerAsync";
    }

    private static transient IpChange $ipChange;
}
