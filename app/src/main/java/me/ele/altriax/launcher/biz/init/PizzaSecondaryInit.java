/*
 * Runs a startup step that reads deviceInfoBridge from BridgeRegistry and calls initPizza on that
 * bridge. execute goes through getBridge and does nothing when the field is null. resolveBridge
 * returns the same bridge typed as Object. Every method lets the patch hook take over first: if a
 * patch covers it, the patch's result is returned and the local body is skipped.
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
import me.ele.altriax.launcher.biz.bridge.entries.DeviceInfoBridge;

public class PizzaSecondaryInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Runs a single time at class initialization, registering the class with ReportUtil.
        ReportUtil.addClassCallTime(932318388);
    }

    /**
     * Same object getBridge returns, widened to Object.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public PizzaSecondaryInit(@NonNull String name) {
        super(name);
    }

    /**
     * Rereads BridgeRegistry.deviceInfoBridge on every call, so the answer tracks later
     * registrations and is null until one exists. A patched return value has to be a
     * DeviceInfoBridge for the cast to succeed.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.DeviceInfoBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PizzaSecondaryInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154262")) {
            return (DeviceInfoBridge) $ipChange.ipc$dispatch("154262", new Object[]{this, app});
        }
        return BridgeRegistry.deviceInfoBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PizzaSecondaryInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154255")) {
            $ipChange.ipc$dispatch("154255", new Object[]{this, app, deltas});
            return;
        }
        DeviceInfoBridge bridge;
        bridge = getBridge(app);
        // The null check makes a missing bridge a silent no-op.
        if (null != bridge) {
            bridge.initPizza();
        }
    }

    /**
     * Returns a constant string, not the name passed to the constructor.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.PizzaSecondaryInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154277")) {
            return  (String) $ipChange.ipc$dispatch("154277", new Object[]{this});
        }
        return "InitPizza";
    }
}
