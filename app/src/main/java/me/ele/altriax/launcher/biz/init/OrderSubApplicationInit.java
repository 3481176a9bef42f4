/*
 * Runs one startup step that looks up the cart bridge kept in BridgeRegistry and asks it to start
 * the order sub-application. execute obtains the bridge through getBridge and skips the step when
 * the registry field is still null. resolveBridge hands out the same lookup as a plain Object.
 * Every method checks the patch hook first and, when a patch covers that method, passes the whole
 * call to it and skips the local body.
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

public class OrderSubApplicationInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is first initialized, and registers the class with ReportUtil.
        ReportUtil.addClassCallTime(-1717211894);
    }

    /**
     * Delegates to getBridge, so a patch installed for getBridge also changes what this returns.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public OrderSubApplicationInit(@NonNull String name) {
        super(name);
    }

    /**
     * Reads BridgeRegistry.cartSubBridge on every call instead of caching it, so a bridge
     * registered after this task was built is still found. A patched result is cast to
     * CartSubBridge, and a patch returning any other type throws ClassCastException.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.OrderSubApplicationInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154104")) {
            return (CartSubBridge) $ipChange.ipc$dispatch("154104", new Object[]{this, app});
        }
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.OrderSubApplicationInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154093")) {
            $ipChange.ipc$dispatch("154093", new Object[]{this, app, deltas});
            return;
        }
        CartSubBridge bridge;
        bridge = getBridge(app);
        // With no bridge registered yet, the step ends quietly instead of throwing.
        if (null != bridge) {
            bridge.startOrderSubApplication();
        }
    }

    /**
     * The label is fixed and does not depend on the name given to the constructor.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.OrderSubApplicationInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154143")) {
            return  (String) $ipChange.ipc$dispatch("154143", new Object[]{this});
        }
        return "InitOrderSubApplication";
    }
}
