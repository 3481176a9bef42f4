/*
 * Runs one launcher init step that calls initHawk on the HawkBridge stored in
 * BridgeRegistry.hawkBridge. execute looks the bridge up through resolveTask and calls it only
 * when it is non-null. resolveBridge returns the same lookup as an Object, and getName returns a
 * fixed label. When the patch hook accepts a method's key, it takes over that method and its
 * result is returned instead.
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
import me.ele.altriax.launcher.biz.bridge.entries.HawkBridge;

public class HawkInitTask extends InitTask {
    // Hot-patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1553849313);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return resolveTask(application);
    }

    public HawkInitTask(@NonNull String extraInfo) {
        super(extraInfo);
    }

    @Nullable
    public HawkBridge resolveTask(@NonNull Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154471")) {
            return (HawkBridge) change.ipc$dispatch("154471",
                    new Object[]{this, application});
        }
        // HawkRcMapInitTask reads this same field but calls handleStart on it instead of initHawk.
        return BridgeRegistry.hawkBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154466")) {
            change.ipc$dispatch("154466", new Object[]{this, application, extra});
            return;
        }
        HawkBridge bridge;
        bridge = this.resolveTask(application);
        // A missing bridge means the step is skipped without error.
        if (bridge != null) {
            bridge.initHawk();
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154481")) {
            return (String) change.ipc$dispatch("154481", new Object[]{this});
        }
        return "InitHawk";
    }
}
