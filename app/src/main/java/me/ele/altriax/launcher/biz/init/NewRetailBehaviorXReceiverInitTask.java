/*
 * Calls initNewRetailBehaviorXReceiver on the bridge held in
 * BridgeRegistry.newRetailBehaviorXReceiverBridge. execute and resolveBridge both go through
 * getBridge. getBridge reads the static field each time instead of caching it, so registration
 * done before execute is picked up. If the field is still null when execute runs, the task
 * completes without doing any work and without signalling an error.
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
import me.ele.altriax.launcher.biz.bridge.entries.NewRetailBehaviorXReceiverBridge;

public class NewRetailBehaviorXReceiverInitTask extends InitTask {
    // Hot-patch hook, set by the patch runtime
    private static transient IpChange $ipChange;

    static {
        // Executed once at class initialisation.
        ReportUtil.addClassCallTime(-902655194);
    }

    public NewRetailBehaviorXReceiverInitTask(@NonNull String name) {
        super(name);
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap params) {
        IpChange change = $ipChange;
        // When the runtime supports a replacement for this key, the call is forwarded to it with
        // the receiver and arguments, and the method returns immediately.
        if (AndroidInstantRuntime.support(change, "154323")) {
            change.ipc$dispatch("154323", new Object[]{this, application, params});
            return;
        }
        NewRetailBehaviorXReceiverBridge bridge = getBridge(application);
        // Skipping on null keeps the task harmless when no bridge is registered.
        if (bridge != null) {
            bridge.initNewRetailBehaviorXReceiver();
        }
    }

    /**
     * Returns what getBridge returns, widened to Object as the InitTask override requires.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        NewRetailBehaviorXReceiverBridge bridge = getBridge(application);
        return bridge;
    }

    @Nullable
    public NewRetailBehaviorXReceiverBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154345")) {
            return (NewRetailBehaviorXReceiverBridge) change.ipc$dispatch("154345",
                    new Object[]{this, application});
        }
        return BridgeRegistry.newRetailBehaviorXReceiverBridge;
    }

    /**
     * Hard-coded name, unaffected by the name passed to the constructor.
     */
    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154362")) {
            return (String) change.ipc$dispatch("154362", new Object[]{this});
        }
        return "InitNewRetailBehaviorXReceiver";
    }
}
