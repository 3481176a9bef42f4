/*
 * Runs one launcher init step that calls startHavanaSubApplication on the bridge in
 * BridgeRegistry.cartSubBridge when that field is non-null. resolveTask returns the field,
 * resolveBridge returns resolveTask's result as an Object, and getName returns a fixed label. The
 * patch hook can take over any of the three keyed methods, and each is checked with its own key.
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

public class HavanaSubApplicationInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1253484741);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return resolveTask(application);
    }

    /**
     * Only forwards extraInfo to InitTask; the class holds no state of its own beyond the static
     * hook.
     */
    public HavanaSubApplicationInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public CartSubBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154473")) {
            return (CartSubBridge) change.ipc$dispatch("154473",
                    new Object[]{this, application});
        }
        // On the unpatched path this is a plain read of a shared static, so every instance of this
        // task sees the same bridge.
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154436")) {
            change.ipc$dispatch("154436", new Object[]{this, application, extra});
            return;
        }
        CartSubBridge bridge;
        bridge = this.resolveTask(application);
        // The null guard lets the step run before anything is stored in the field without failing.
        if (bridge != null) {
            bridge.startHavanaSubApplication();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154495")) {
            return (String) change.ipc$dispatch("154495", new Object[]{this});
        }
        return "InitHavanaSubApplication";
    }
}
