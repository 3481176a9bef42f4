/*
 * Startup task that runs initUcc on LauncherBridges.uccBridge when that bridge is set. getBridge
 * reads the static field on each call and serves both createDelegate and execute. Each method
 * first checks the instant-patch hook under its own key. When the hook supports that key, the
 * method returns the patch's result instead of running locally.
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
import me.ele.altriax.launcher.biz.bridge.api.UccBridge;

public class UccTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    public UccTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Returns the current value of the static field, which may be null if no bridge is registered
     * yet.
     */
    @Nullable
    public UccBridge getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152219")) {
            return (UccBridge) ipChange.ipc$dispatch("152219", new Object[]{this, context});
        }
        return LauncherBridges.uccBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152213")) {
            ipChange.ipc$dispatch("152213", new Object[]{this, context, resultMap});
            return;
        }
        // If the bridge is absent the task finishes without calling initUcc and without reporting
        // it.
        UccBridge uccBridge = getBridge(context);

        if (uccBridge != null) {
            uccBridge.initUcc();
        }
    }

    /**
     * Fixed name, independent of the constructor argument.
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152243")) {
            return (String) ipChange.ipc$dispatch("152243", new Object[]{this});
        }
        return "InitUCC";
    }
}
