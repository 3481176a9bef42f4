/*
 * Runs one launcher init step that calls initJson on the JsonBridge held in
 * BridgeRegistry.jsonBridge, skipping the call when the field is null. resolveTask performs that
 * lookup, resolveBridge returns it as an Object, and getName returns a fixed label. Each keyed
 * method first checks the patch hook with AndroidInstantRuntime.support. If the hook accepts the
 * key, the method returns the hook's result instead of running its body.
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
import me.ele.altriax.launcher.biz.bridge.entries.JsonBridge;

public class JsonInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(836909909);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return resolveTask(application);
    }

    public JsonInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public JsonBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154428")) {
            return (JsonBridge) change.ipc$dispatch("154428",
                    new Object[]{this, application});
        }
        // The field is read on every call rather than cached in the task, so the bridge used is
        // whatever the field holds when execute runs.
        return BridgeRegistry.jsonBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154392")) {
            change.ipc$dispatch("154392", new Object[]{this, application, extra});
            return;
        }
        JsonBridge bridge;
        bridge = this.resolveTask(application);
        if (bridge != null) {
            bridge.initJson();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154447")) {
            return (String) change.ipc$dispatch("154447", new Object[]{this});
        }
        // Returned only when no patch takes over getName.
        return "InitJSONClInit";
    }
}
