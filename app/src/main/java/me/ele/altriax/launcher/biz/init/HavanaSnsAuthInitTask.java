/*
 * Runs one launcher init step that calls initHavanaSnsAuth on the CartSubBridge stored in
 * BridgeRegistry.cartSubBridge. The path is execute, then resolveTask for the lookup, then the
 * bridge call when the lookup is non-null. resolveBridge reuses resolveTask to return the same
 * object untyped. Each keyed method first offers the call to the patch hook and returns early when
 * the hook takes it.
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

public class HavanaSnsAuthInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1363432107);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return resolveTask(application);
    }

    public HavanaSnsAuthInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public CartSubBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153946")) {
            return (CartSubBridge) change.ipc$dispatch("153946",
                    new Object[]{this, application});
        }
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153924")) {
            // Returning right after dispatch keeps the built-in body from running as well as the
            // patched one.
            change.ipc$dispatch("153924", new Object[]{this, application, extra});
            return;
        }
        CartSubBridge bridge;
        bridge = this.resolveTask(application);
        if (bridge != null) {
            // Only this one method is called here; the bridge is shared with the other tasks that
            // read cartSubBridge.
            bridge.initHavanaSnsAuth();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "153989")) {
            return (String) change.ipc$dispatch("153989", new Object[]{this});
        }
        return "InitHavanaSNSAuth";
    }
}
