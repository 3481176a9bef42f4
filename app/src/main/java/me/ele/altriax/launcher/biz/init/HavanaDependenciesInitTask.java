/*
 * Runs one launcher init step that calls initHavanaDependencies on the CartSubBridge held in
 * BridgeRegistry.cartSubBridge. execute gets that bridge through resolveTask, resolveBridge
 * returns the same object untyped, and getName returns the fixed label for this step. When the
 * patch hook accepts a method's key, that method forwards this and its arguments to the hook and
 * returns what the hook returns.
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

public class HavanaDependenciesInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(460522342);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return resolveTask(application);
    }

    public HavanaDependenciesInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public CartSubBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154267")) {
            return (CartSubBridge) change.ipc$dispatch("154267",
                    new Object[]{this, application});
        }
        // The HavanaLoginEnvType, HavanaSnsAuth, HavanaSubApplication and HavanaUi tasks read this
        // same field, and each calls a different method on it.
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154232")) {
            change.ipc$dispatch("154232", new Object[]{this, application, extra});
            return;
        }
        CartSubBridge bridge;
        bridge = this.resolveTask(application);
        // A null field makes the step a no-op instead of a NullPointerException.
        if (bridge != null) {
            bridge.initHavanaDependencies();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154307")) {
            return (String) change.ipc$dispatch("154307", new Object[]{this});
        }
        return "InitHavanaDependenciesSdk";
    }
}
