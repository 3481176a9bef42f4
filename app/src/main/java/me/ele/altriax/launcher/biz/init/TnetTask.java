/*
 * Network-initialization step among the startup tasks. getBridge reads
 * LauncherBridges.iNetworkDelegate2 afresh on each call, and createDelegate exposes that same
 * object. execute calls initNetwork on it. Each method first checks the instant-patch hook with a
 * key of its own. If a patch supports that key, the patch's result is returned instead of running
 * the local body.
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
import me.ele.altriax.launcher.biz.bridge.callback.INetworkDelegate2;

/**
 * Startup task that hands network setup to LauncherBridges.iNetworkDelegate2. It does nothing when
 * that is unset.
 */
public class TnetTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    public TnetTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }


    /**
     * Nothing is cached. A delegate set after construction is still seen, and a field later reset
     * to null is read as null.
     */
    @Nullable
    public INetworkDelegate2 getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152278")) {
            return (INetworkDelegate2) ipChange.ipc$dispatch("152278", new Object[]{this, context});
        }
        return LauncherBridges.iNetworkDelegate2;
    }

    /**
     * Apart from the patch check, the null test is the only guard; any exception thrown by
     * initNetwork propagates to the caller.
     */
    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152255")) {
            ipChange.ipc$dispatch("152255", new Object[]{this, context, resultMap});
            return;
        }
        INetworkDelegate2 networkDelegate = getBridge(context);

        if (networkDelegate != null) {
            networkDelegate.initNetwork();
        }
    }

    /**
     * The reported name is the literal below, not the constructor argument.
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152306")) {
            return (String) ipChange.ipc$dispatch("152306", new Object[]{this});
        }
        return "InitTnet";
    }
}
