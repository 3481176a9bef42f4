/*
 * Startup task that pulls the security bridge from BridgeRegistry and calls its handleResult when
 * the bridge exists; lookup, execution and naming can each be redirected through the IpChange
 * dispatcher.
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

public class SecurityUmidComponentInit extends InitTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(21975798);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        return getBridge(application);
    }

    public SecurityUmidComponentInit(@NonNull String name) {
        super(name);
    }

    /**
     * Typed accessor for the bridge; it shares the securityBridge field with the other security
     * tasks, so they all act on one object.
     */
    @Nullable
    public SecurityBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        // The dispatcher gets this and the application, and whatever it returns is cast to
        // SecurityBridge, so a result of another type would fail with ClassCastException.
        if (AndroidInstantRuntime.support(ipChange, "153905")) {
            return (SecurityBridge) ipChange.ipc$dispatch("153905", new Object[]{this, application});
        }
        return BridgeRegistry.securityBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap initHashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153876")) {
            ipChange.ipc$dispatch("153876", new Object[]{this, application, initHashMap});
            return;
        }
        SecurityBridge bridge = getBridge(application);
        if (bridge != null) bridge.handleResult();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153918")) {
            return (String) ipChange.ipc$dispatch("153918", new Object[]{this});
        }
        // Fixed label whose spelling differs from the class name, so search for this exact string
        // when tracing the task.
        return "InitSecurityUMIDComp";
    }
}
