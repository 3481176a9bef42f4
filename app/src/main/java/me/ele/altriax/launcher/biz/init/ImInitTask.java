/*
 * Runs one launcher init step that calls initIm on the ImBridge stored in BridgeRegistry.imBridge.
 * The flow is execute, then resolveTask to read the field, then the bridge call if the field is
 * non-null. resolveBridge wraps the same lookup as an Object, and getName returns a fixed label.
 * Each keyed method lets the patch hook take over when the hook accepts that method's key.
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
import me.ele.altriax.launcher.biz.bridge.entries.ImBridge;

public class ImInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-203969448);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return resolveTask(application);
    }

    public ImInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public ImBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154196")) {
            return (ImBridge) change.ipc$dispatch("154196",
                    new Object[]{this, application});
        }
        return BridgeRegistry.imBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154183")) {
            // Dispatch passes this, the Application and the extra map; the early return then skips
            // the built-in body.
            change.ipc$dispatch("154183", new Object[]{this, application, extra});
            return;
        }
        ImBridge bridge;
        bridge = this.resolveTask(application);
        // Null is the only case that skips initIm, and any exception from initIm propagates to the
        // caller.
        if (bridge != null) {
            bridge.initIm();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154258")) {
            return (String) change.ipc$dispatch("154258", new Object[]{this});
        }
        return "InitIM";
    }
}
