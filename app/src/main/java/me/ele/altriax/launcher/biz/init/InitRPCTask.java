/*
 * Init task that calls initRpc on LauncherBridges.rpcBridge and exposes that same bridge as its
 * delegate. When the bridge field is null, createDelegate and execute both quietly yield nothing.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.entries.RpcBridge;

public class InitRPCTask extends InitTask {
    private static transient IpChange $ipChange;

    public InitRPCTask(@NonNull String str) {
        super(str);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public String getName() {
        IpChange ipChange = $ipChange;
        // If support accepts $ipChange for this key, the dispatched result replaces the fixed name
        // below.
        if (AndroidInstantRuntime.support(ipChange, "152305")) {
            return (String) ipChange.ipc$dispatch("152305", new Object[]{this});
        }
        return "InitRPC";
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Delegation goes straight to getRPCTask, so any hook on that getter also changes the
        // delegate.
        return getRPCTask(application);
    }

    @Override // me.ele.altriax.launcher.biz.base.InitTask
    public void execute(@NonNull Application application, @NonNull HashMap hashMap) {
        RpcBridge rPCTask;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152277")) {
            ipChange.ipc$dispatch("152277", new Object[]{this, application, hashMap});
        } else if ((rPCTask = getRPCTask(application)) != null) {
            rPCTask.initRpc();
        }
    }

    @Nullable
    public RpcBridge getRPCTask(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152284")) {
            return (RpcBridge) ipChange.ipc$dispatch("152284", new Object[]{this, application});
        }
        // RpcBridge, like PreSoBridge, comes from the bridge entries package rather than callback.
        return LauncherBridges.rpcBridge;
    }
}
