/*
 * Defines a startup task that takes the ApmBridge stored in BridgeRegistry.jsCorrelationInfo and,
 * when it is present, calls initActivityProxy on it. runTask asks createDelegate for the bridge,
 * and taskName reports InitAPMProxy. Every overriding method first hands its call to the IpChange
 * in $ipChange if AndroidInstantRuntime.support returns true.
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

public class APMProxyInit extends DelegateTask {

    @Override
    @Nullable
    public ApmBridge createDelegate(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // Whatever ipc$dispatch returns is cast to ApmBridge. Otherwise the registry field is
        // returned as it stands, and it may be null.
        return (AndroidInstantRuntime.support(ipChange,"231308")) ? (ApmBridge) ipChange.ipc$dispatch("231308",new Object[]{this,application}) :BridgeRegistry.jsCorrelationInfo;
    }

    public APMProxyInit(@NonNull String name) {
        super(name);
    }

    @Override
    public void runTask(@NonNull Application application,@NonNull HashMap params) {
        ApmBridge apmBridge;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"231295")) {
            ipChange.ipc$dispatch("231295",new Object[]{this,application,params});
            return;
        }
        // The params map is not read. A null bridge skips the call.
        if ((apmBridge = this.createDelegate(application)) != null) {
            apmBridge.initActivityProxy();
        }
    }

    @Override
    public String taskName() {
        IpChange ipChange = $ipChange;
        // The label is a constant, independent of the constructor's name.
        return (AndroidInstantRuntime.support(ipChange,"231321")) ? (String) ipChange.ipc$dispatch("231321",new Object[]{this}) :"InitAPMProxy";
    }

    private static transient IpChange $ipChange;
}
