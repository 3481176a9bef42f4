/*
 * Initializes RPC during launcher startup: execute gets the RPC bridge from BridgeRegistry and
 * calls initRpc on it, and does nothing if no bridge is registered. resolveBridge returns the same
 * object for the base class. Each method first lets AndroidInstantRuntime decide whether $ipChange
 * takes the call, and in that case skips the local body.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.task.InitTask;
import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.RpcBridge;

public class RpcInitializer extends InitTask {
    /**
     * Static hook tested at the top of each method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2028076783);
    }

    /**
     * Forwards pendingKeys to InitTask.
     */
    public RpcInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getRpcTask(app);
    }

    @Nullable
    public RpcBridge getRpcTask(@NonNull Application app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154240")) {
            return (RpcBridge) change.ipc$dispatch("154240", new Object[]{this, app});
        }
        return BridgeRegistry.rpcBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154195")) {
            change.ipc$dispatch("154195", new Object[]{this, context, env});
            return;
        }
        RpcBridge bridge = getRpcTask(context);
        // Guards initRpc so a missing bridge causes no failure.
        if (null != bridge) {
            bridge.initRpc();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154245")) {
            return (String) change.ipc$dispatch("154245", new Object[]{this});
        }
        // Fixed label, written in uppercase, returned on the normal path.
        return "InitRPC";
    }

}
