/*
 * Defines a startup task that calls initNetworkAsync on the VibrationBridge held in
 * BridgeRegistry.vibrationHelp, a field that TBNetworkInit, TBNetworkMustInit and TnetInit also
 * read. Nothing happens when the field is null. Each overriding method first lets
 * AndroidInstantRuntime.support route the call to the IpChange in $ipChange.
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

public class TBNetworkAsyncInit extends DelegateTask {

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap params) {
        VibrationBridge vibrationBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231467")) {
            ipChange.ipc$dispatch("231467",new Object[]{this,application,params});
            return;
        }
        // The params map is ignored, and a missing bridge skips the call.
        if ((vibrationBridge = this.createDelegate(application)) != null) {
            vibrationBridge.initNetworkAsync();
        }
    }

    public TBNetworkAsyncInit(@NonNull String name) {
        super(name);
    }

    @Override
    @Nullable
    public VibrationBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // Read on each call, so runTask sees the field's value at that moment.
        return (AndroidInstantRuntime.support(ipChange,"231487")) ? (VibrationBridge) ipChange.ipc$dispatch("231487",new Object[]{this,application}) :BridgeRegistry.vibrationHelp;
    }

    /**
     * Returns InitTBNetworkAsync.
     */
    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange,"231497")) ? (String) ipChange.ipc$dispatch("231497",new Object[]{this}) :"InitTBNetworkAsync";
    }

    private static transient IpChange $ipChange;
}
