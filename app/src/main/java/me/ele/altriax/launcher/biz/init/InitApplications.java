/*
 * Runs the cart sub-bridge's finish step as a startup task. execute fetches
 * BridgeRegistry.cartSubBridge through getBridge and calls finish on it, skipping the call when
 * the field is null. It reads the same registry field that InitAppSubApplication starts, so both
 * tasks act on one shared bridge object. resolveBridge returns that bridge untyped for InitTask,
 * and getName reports a fixed label. Before its own body, each method lets the $ipChange hook take
 * over when AndroidInstantRuntime.support accepts the method's key.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge;
import me.ele.altriax.launcher.biz.task.InitTask;

public class InitApplications extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1896098679);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    public InitApplications(@NonNull String type) {
        super(type);
    }

    @Nullable
    public CartSubBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153901")) {
            return (CartSubBridge) change.ipc$dispatch("153901",
                    new Object[]{this, application});
        }
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap taskMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153877")) {
            change.ipc$dispatch("153877", new Object[]{this, application, taskMap});
            return;
        }
        CartSubBridge bridge = getBridge(application);
        if (bridge != null) {
            // Calls finish on the same object on which InitAppSubApplication.execute calls start.
            bridge.finish();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153930")) {
            return (String) change.ipc$dispatch("153930", new Object[]{this});
        }
        return "InitApplications";
    }
}
