/*
 * Runs the retail sub-application step at launch: execute takes the CartSubBridge stored in
 * BridgeRegistry and calls handleStop on it, and does nothing if none is stored. resolveBridge
 * gives the InitTask base the same object. Before running its own code, each method asks
 * AndroidInstantRuntime whether $ipChange handles that method, and forwards the call if so.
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
import me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge;

public class RetailSubApplicationInitializer extends InitTask {
    /**
     * Static hook shared by all instances and tested in every method.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-474630873);
    }

    /**
     * Passes pendingKeys through to InitTask.
     */
    public RetailSubApplicationInitializer(@NonNull String pendingKeys) {
        super(pendingKeys);
    }

    @Nullable
    @Override
    public Object resolveBridge(@NonNull Application app) {
        return getRetailSubApplicationTask(app);
    }

    @Nullable
    public CartSubBridge getRetailSubApplicationTask(@NonNull Application app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154385")) {
            return (CartSubBridge) change.ipc$dispatch("154385", new Object[]{this, app});
        }
        return BridgeRegistry.retailSubApplicationBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap env) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154344")) {
            change.ipc$dispatch("154344", new Object[]{this, context, env});
            return;
        }
        CartSubBridge bridge = getRetailSubApplicationTask(context);
        // The null check lets startup continue when no bridge is registered.
        if (null != bridge) {
            bridge.handleStop();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154397")) {
            return (String) change.ipc$dispatch("154397", new Object[]{this});
        }
        // Fixed task label used when the call is not dispatched.
        return "InitRetailSubApplication";
    }

}
