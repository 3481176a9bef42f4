/*
 * Defines a startup task that takes the VibrationBridge from BridgeRegistry.vibrationHelp and
 * calls initNetworkOnLaunch on it when it is present. This is the same bridge field the other
 * network tasks here use, each calling a different method on it. Every overriding method tries the
 * IpChange in $ipChange through AndroidInstantRuntime.support before running its own body.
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

public class TBNetworkInit extends DelegateTask {

    @Override
    @Nullable
    public VibrationBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // Casts any dispatched result to VibrationBridge, or else returns the registry field as it
        // is.
        return (AndroidInstantRuntime.support(ipChange,"231540")) ? (VibrationBridge) ipChange.ipc$dispatch("231540",new Object[]{this,application}) :BridgeRegistry.vibrationHelp;
    }

    public TBNetworkInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap params) {
        VibrationBridge vibrationBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231527")) {
            ipChange.ipc$dispatch("231527",new Object[]{this,application,params});
            return;
        }
        // A null bridge ends the run with no call. The params map is not used.
        if ((vibrationBridge = this.createDelegate(application)) != null) {
            vibrationBridge.initNetworkOnLaunch();
        }
    }

    /**
     * The label is the constant InitTBNetwork.
     */
    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231560")) ? (String) ipChange.ipc$dispatch("231560",new Object[]{this}) :"InitTBNetwork";
    }

    private static transient IpChange $ipChange;
}
