/*
 * Defines a startup task that calls initNetworkIfPermitted on the VibrationBridge stored in
 * BridgeRegistry.vibrationHelp, doing nothing if no bridge is stored. runTask gets the bridge from
 * createDelegate, and taskName reports InitTBNetworkMust. When AndroidInstantRuntime.support
 * returns true for $ipChange, each overriding method returns what ipc$dispatch gives instead of
 * running its own code.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.VibrationBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class TBNetworkMustInit extends DelegateTask {

    @Override
    @Nullable
    public VibrationBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The registry field is looked up at every call, not cached in the task.
        return (AndroidInstantRuntime.support(ipChange,"231435")) ? (VibrationBridge) ipChange.ipc$dispatch("231435",new Object[]{this,application}) :BridgeRegistry.vibrationHelp;
    }

    public TBNetworkMustInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap params) {
        VibrationBridge vibrationBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231416")) {
            ipChange.ipc$dispatch("231416",new Object[]{this,application,params});
            return;
        }
        // The params map is left unused. Without a bridge the call is skipped.
        if ((vibrationBridge = this.createDelegate(application)) != null) {
            vibrationBridge.initNetworkIfPermitted();
        }
    }

    /**
     * Gives the same label whatever name was passed in.
     */
    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231463")) ? (String) ipChange.ipc$dispatch("231463",new Object[]{this}) :"InitTBNetworkMust";
    }

    private static transient IpChange $ipChange;
}
