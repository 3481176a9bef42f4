/*
 * A startup task that passes its parameter map to the TLogBridge held in
 * BridgeRegistry.tLogBridge. runTask gets the bridge through createDelegate, then calls
 * applyParams on it, and taskName reports the fixed name InitTLog. Every method first checks the
 * static $ipChange hook with its own id and, when AndroidInstantRuntime.support accepts it,
 * returns what ipc$dispatch gives instead of running its own body.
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

public class TLogInit extends DelegateTask {

    @Override
    @Nullable
    public TLogBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231591")) ? (TLogBridge) ipChange.ipc$dispatch("231591",new Object[]{this,application}) :BridgeRegistry.tLogBridge;
    }

    public TLogInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap map) {
        TLogBridge notificationBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231575")) {
            // The map is among the dispatch arguments, so a replacing body still receives the
            // caller's parameters.
            ipChange.ipc$dispatch("231575",new Object[]{this,application,map});
            return;
        }
        // The same map reference goes to TLogBridge.applyParams, so every key the caller put
        // in reaches it. Nothing happens when BridgeRegistry.tLogBridge is null.
        if ((notificationBridge = this.createDelegate(application)) != null) {
            notificationBridge.applyParams(map);
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231599")) ? (String) ipChange.ipc$dispatch("231599",new Object[]{this}) :"InitTLog";
    }

    /**
     * One static slot shared by every instance of this task and read at the start of each method.
     */
    private static transient IpChange $ipChange;
}
