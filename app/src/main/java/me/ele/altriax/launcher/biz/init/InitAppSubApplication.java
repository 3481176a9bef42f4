/*
 * Runs the cart sub-bridge's start step as a startup task. execute looks up the static
 * BridgeRegistry.cartSubBridge field through getBridge and starts it, doing nothing when that
 * field is null. resolveBridge gives InitTask callers the same lookup as an untyped Object, and
 * getName reports a fixed label. Each method first checks the shared $ipChange hook; when
 * AndroidInstantRuntime.support accepts it for that method's key, the call and its arguments go to
 * ipc$dispatch instead of the method's own body.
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

public class InitAppSubApplication extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(519654813);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    public InitAppSubApplication(@NonNull String type) {
        super(type);
    }

    @Nullable
    public CartSubBridge getBridge(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154107")) {
            return (CartSubBridge) change.ipc$dispatch("154107",
                    new Object[]{this, application});
        }
        // The Application argument is not read, so the result is whatever the registry field holds
        // at call time, and a null field gives a null result.
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap taskMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154098")) {
            change.ipc$dispatch("154098", new Object[]{this, application, taskMap});
            return;
        }
        CartSubBridge bridge = getBridge(application);
        // A null bridge is skipped quietly, so the task still completes with nothing started.
        if (bridge != null) {
            bridge.start();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154140")) {
            return (String) change.ipc$dispatch("154140", new Object[]{this});
        }
        return "InitAppSubApplication";
    }
}
