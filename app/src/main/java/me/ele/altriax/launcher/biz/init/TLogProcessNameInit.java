/*
 * A startup task that calls initProcessName on the TLogBridge from BridgeRegistry.tLogBridge.
 * createDelegate hands back that bridge, runTask invokes it when it is not null and leaves the map
 * untouched, and taskName returns InitTLogProcessName. The static $ipChange hook is checked first
 * in each method; if AndroidInstantRuntime.support accepts the method's id, ipc$dispatch runs and
 * the body is skipped.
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
 * Runs TLogBridge.initProcessName. Like the other TLog tasks it shares
 * BridgeRegistry.tLogBridge, so all of them skip together when that field is null.
 */
public class TLogProcessNameInit extends DelegateTask {

    @Override
    @Nullable
    public TLogBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231587")) ? (TLogBridge) ipChange.ipc$dispatch("231587",new Object[]{this,application}) :BridgeRegistry.tLogBridge;
    }

    public TLogProcessNameInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap map) {
        TLogBridge notificationBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231565")) {
            ipChange.ipc$dispatch("231565",new Object[]{this,application,map});
            // Returning right after the dispatch keeps the body below from also running.
            return;
        }
        if ((notificationBridge = this.createDelegate(application)) != null) {
            notificationBridge.initProcessName();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231616")) ? (String) ipChange.ipc$dispatch("231616",new Object[]{this}) :"InitTLogProcessName";
    }

    /**
     * Static, so every instance of this task shares one hook, which is read at the start of each
     * method.
     */
    private static transient IpChange $ipChange;
}
