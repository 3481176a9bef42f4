/*
 * Calls initNetworkStrategy on the bridge in BridgeRegistry.networkStrategyBridge. getBridge is
 * the single lookup used by execute and by resolveBridge, and it reads the static field at call
 * time rather than keeping a copy. For that reason the bridge must be registered before execute
 * runs. If it is not, the task ends quietly without initialising anything.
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
import me.ele.altriax.launcher.biz.bridge.entries.NetworkStrategyBridge;

public class NetworkStrategyInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is initialised.
        ReportUtil.addClassCallTime(1025916141);
    }

    public NetworkStrategyInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // If a patch for key 153871 is supported, it receives this, application and params, and
        // the code below is never reached.
        if (AndroidInstantRuntime.support(change, "153871")) {
            change.ipc$dispatch("153871", new Object[]{this, application, params});
            return;
        }
        NetworkStrategyBridge bridge = getBridge(application);
        // The null guard means a missing bridge does not cause a failure, and execute just
        // returns.
        if (bridge != null) {
            bridge.initNetworkStrategy();
        }
    }

    /**
     * Gives callers the same bridge as getBridge, typed as Object for the InitTask override.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        NetworkStrategyBridge bridge = getBridge(application);
        return bridge;
    }

    @Nullable
    public NetworkStrategyBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153882")) {
            return (NetworkStrategyBridge) change.ipc$dispatch("153882", new Object[]{this, application});
        }
        return BridgeRegistry.networkStrategyBridge;
    }

    /**
     * The returned name is fixed and ignores the constructor's name parameter.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153898")) {
            return (String) change.ipc$dispatch("153898", new Object[]{this});
        }
        return "InitNetworkStrategy";
    }
}
