/*
 * Runs a startup step that fetches preAddressBridge from BridgeRegistry and calls initPreAddress
 * on it. execute obtains the bridge via getBridge and leaves the step undone while the field is
 * null. resolveBridge hands out the same bridge as an Object. Before their own logic, all methods
 * ask the patch hook whether a patch covers them, and they defer to it when one does.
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
import me.ele.altriax.launcher.biz.bridge.entries.PreAddressBridge;

public class PreAddressInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Static block executed once at class initialization; it registers the class with
        // ReportUtil.
        ReportUtil.addClassCallTime(1434378021);
    }

    /**
     * Delegates to getBridge, so both return the same bridge.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public PreAddressInit(@NonNull String name) {
        super(name);
    }

    /**
     * Returns the current value of BridgeRegistry.preAddressBridge, possibly null, without caching
     * it. A patched result must be a PreAddressBridge for the cast to succeed.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.PreAddressBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreAddressInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154429")) {
            return (PreAddressBridge) $ipChange.ipc$dispatch("154429", new Object[]{this, app});
        }
        return BridgeRegistry.preAddressBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreAddressInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154412")) {
            $ipChange.ipc$dispatch("154412", new Object[]{this, app, deltas});
            return;
        }
        PreAddressBridge bridge;
        bridge = getBridge(app);
        // The null guard turns an unregistered bridge into a no-op.
        if (null != bridge) {
            bridge.initPreAddress();
        }
    }

    /**
     * Returns a fixed label, not the name given at construction.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PreAddressInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154456")) {
            return  (String) $ipChange.ipc$dispatch("154456", new Object[]{this});
        }
        return "InitPreAddress";
    }
}
