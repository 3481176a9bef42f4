/*
 * Runs a startup step that reads cartSubBridge from BridgeRegistry and calls
 * initPops2SubApplication on it. OrderSubApplicationInit reads the same field, so the two tasks
 * share one bridge object but call different methods on it. execute uses getBridge and skips the
 * call when the field is null. Every method checks the patch hook first and passes the call to a
 * matching patch.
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

public class Pops2SubApplicationInit extends InitTask {
    // Instant-run patch hook; when a patch is installed, calls are dispatched to it.
    private static transient IpChange $ipChange;

    static {
        // Executes once at class initialization to register the class with ReportUtil.
        ReportUtil.addClassCallTime(-1062198676);
    }

    /**
     * Returns getBridge's result, typed as Object.
     */
    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application app) {
        return getBridge(app);
    }

    public Pops2SubApplicationInit(@NonNull String name) {
        super(name);
    }

    /**
     * Reads BridgeRegistry.cartSubBridge fresh on each call, so it is null until something assigns
     * it. A patch's result is cast to CartSubBridge.
     */
    @Nullable
    public me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge getBridge(@NonNull Application app) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.Pops2SubApplicationInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154467")) {
            return (CartSubBridge) $ipChange.ipc$dispatch("154467", new Object[]{this, app});
        }
        return BridgeRegistry.cartSubBridge;
    }

    @Override
    public void execute(@NonNull Application app, @NonNull HashMap deltas) {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.Pops2SubApplicationInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154437")) {
            $ipChange.ipc$dispatch("154437", new Object[]{this, app, deltas});
            return;
        }
        CartSubBridge bridge;
        bridge = getBridge(app);
        // When no bridge has been registered, execute does nothing and raises no error.
        if (null != bridge) {
            bridge.initPops2SubApplication();
        }
    }

    /**
     * The returned label is constant and does not depend on the constructor's name.
     */
    @Override
    public String getName() {
        IpChange $ipChange = me.ele.altriax.launcher.biz.init.Pops2SubApplicationInit.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "154479")) {
            return  (String) $ipChange.ipc$dispatch("154479", new Object[]{this});
        }
        return "InitPops2SubApplication";
    }
}
