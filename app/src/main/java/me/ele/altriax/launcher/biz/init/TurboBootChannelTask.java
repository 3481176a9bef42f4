/*
 * Startup task that initializes the turbo boot channel through
 * LauncherBridges.turboBootChannelBridge. getBridge does the lookup for both createDelegate and
 * execute. execute calls initTurboBootChannel only on a non-null bridge. Each method starts with
 * the instant-patch check and returns the patch's result when the hook supports that method.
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
import me.ele.altriax.launcher.biz.bridge.api.TurboBootChannelBridge;

public class TurboBootChannelTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;
    /**
     * Value returned by getName. The constructor's name goes to the superclass, but getName does
     * not read it.
     */
    private static final String taskName = "InitTurboBootChannel";

    public TurboBootChannelTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Reads the static field at call time; there is no caching.
     */
    @Nullable
    public TurboBootChannelBridge getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151927")) {
            return (TurboBootChannelBridge) ipChange.ipc$dispatch("151927", new Object[]{this, context});
        }
        return LauncherBridges.turboBootChannelBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151908")) {
            ipChange.ipc$dispatch("151908", new Object[]{this, context, resultMap});
            return;
        }
        // Going through getBridge means a patched lookup is honoured. A missing bridge skips
        // initialization without any signal.
        TurboBootChannelBridge bridge = getBridge(context);
        if (bridge != null) {
            bridge.initTurboBootChannel();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151951")) {
            return (String) ipChange.ipc$dispatch("151951", new Object[]{this});
        }
        return taskName;
    }
}
