/*
 * Startup task that sets up the activity proxy through the APM bridge. execute takes
 * LauncherBridges.apmBridge from getBridge and calls initActivityProxy on it when it is non-null;
 * createDelegate returns the same bridge. getBridge, execute and getName each begin by checking
 * the instant-patch hook. When a patch supports the method, they hand it this plus their arguments
 * and return its result instead of running locally.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.callback.ApmBridge;

public class ApmProxyTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    public ApmProxyTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    @Nullable
    public ApmBridge getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152147")) {
            return (ApmBridge) ipChange.ipc$dispatch("152147", new Object[]{this, context});
        }
        // Returns the static field as read now, with no caching; the result can be null until
        // apmBridge is assigned.
        return LauncherBridges.apmBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152138")) {
            ipChange.ipc$dispatch("152138", new Object[]{this, context, resultMap});
            return;
        }
        ApmBridge apmBridge = getBridge(context);

        // A null bridge turns execute into a no-op rather than an exception.
        if (apmBridge != null) {
            apmBridge.initActivityProxy();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152159")) {
            return (String) ipChange.ipc$dispatch("152159", new Object[]{this});
        }
        // Fixed label; the constructor's name argument plays no part in it.
        return "InitAPMProxy";
    }
}
