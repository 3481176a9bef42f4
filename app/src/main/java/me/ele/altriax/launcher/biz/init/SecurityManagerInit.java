/*
 * Startup task that, when run, takes the security bridge from BridgeRegistry and asks it to
 * initialise the security manager, doing nothing when that bridge is null; every method first
 * checks the IpChange dispatcher.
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
import me.ele.altriax.launcher.biz.bridge.entries.SecurityBridge;

public class SecurityManagerInit extends InitTask {
    private static transient IpChange $ipChange;

    static {
        // Runs once when the class is loaded, passing a fixed integer to ReportUtil before any
        // instance exists.
        ReportUtil.addClassCallTime(-1226870407);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    /**
     * The name is handed to InitTask unchanged; getName below returns its own fixed label rather
     * than this value.
     */
    public SecurityManagerInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public SecurityBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154177")) {
            return (SecurityBridge) ipChange.ipc$dispatch("154177", new Object[]{this, application});
        }
        return BridgeRegistry.securityBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap initHashMap) {
        IpChange ipChange = $ipChange;
        // When this branch is taken, the call returns right after forwarding this, the application
        // and the map, so initSecurityManager is not reached.
        if (AndroidInstantRuntime.support(ipChange, "154175")) {
            ipChange.ipc$dispatch("154175", new Object[]{this, application, initHashMap});
            return;
        }
        SecurityBridge bridge = getBridge(application);
        if (bridge != null) bridge.initSecurityManager();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154215")) {
            return (String) ipChange.ipc$dispatch("154215", new Object[]{this});
        }
        return "InitSecurityManager";
    }
}
