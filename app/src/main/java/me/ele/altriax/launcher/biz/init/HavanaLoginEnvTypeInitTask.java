/*
 * Runs one launcher init step that calls initHavanaLoginEnv on the bridge in
 * BridgeRegistry.cartSubBridge, skipping the call when that field is null. resolveTask does the
 * lookup, resolveBridge hands back the same object as a plain Object, and getName reports the
 * fixed label. Every method that checks a key defers entirely to the patch hook when
 * AndroidInstantRuntime.support accepts that key.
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

public class HavanaLoginEnvTypeInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-2023614558);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return resolveTask(application);
    }

    public HavanaLoginEnvTypeInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public CartSubBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154443")) {
            // The hook's result is cast to CartSubBridge, so a hook returning another type fails
            // here with a ClassCastException. A null result passes the cast and makes execute skip
            // the call.
            return (CartSubBridge) change.ipc$dispatch("154443",
                    new Object[]{this, application});
        }
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154408")) {
            change.ipc$dispatch("154408", new Object[]{this, application, extra});
            return;
        }
        CartSubBridge bridge;
        bridge = this.resolveTask(application);
        if (bridge != null) {
            bridge.initHavanaLoginEnv();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154452")) {
            return (String) change.ipc$dispatch("154452", new Object[]{this});
        }
        // Returned unchanged on every unpatched call; a patched getName can return a different
        // label.
        return "InitHavanaLoginEnvTypeClInit";
    }
}
