/*
 * Startup task that reads the same BridgeRegistry.securityBridge field as the other security tasks
 * and, when it is non-null, calls handleError on it; each method can first be handed to the
 * IpChange dispatcher.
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

public class SecurityManagerAsyncInit extends InitTask {
    /**
     * Held statically so one dispatcher serves all instances of this class; each method passes it
     * with its own key string to AndroidInstantRuntime.support.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1650697347);
    }

    @Override
    @Nullable
    public Object resolveBridge(@NonNull Application application) {
        // resolveBridge is the untyped hook from InitTask; it returns the same value as getBridge,
        // which may also be null.
        return getBridge(application);
    }

    public SecurityManagerAsyncInit(@NonNull String name) {
        super(name);
    }

    @Nullable
    public SecurityBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154413")) {
            return (SecurityBridge) ipChange.ipc$dispatch("154413", new Object[]{this, application});
        }
        return BridgeRegistry.securityBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap initHashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154407")) {
            ipChange.ipc$dispatch("154407", new Object[]{this, application, initHashMap});
            return;
        }
        SecurityBridge bridge = getBridge(application);
        // With no security bridge registered, the task ends without doing anything and without an
        // error.
        if (bridge != null) bridge.handleError();
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154426")) {
            return (String) ipChange.ipc$dispatch("154426", new Object[]{this});
        }
        return "InitSecurityManagerAsync";
    }
}
