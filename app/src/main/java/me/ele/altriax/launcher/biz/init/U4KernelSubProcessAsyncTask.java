/*
 * Startup task that calls initU4KernelSubProcessAsync on LauncherBridges.ucKernelBridge.
 * UcKernelAsyncTask, UcKernelMustTask and UcKernelTask read the same field, each calling a
 * different method on it, so all four depend on that one registration. getBridge feeds both
 * createDelegate and execute. Every method first defers to the instant-patch hook when the hook
 * supports it.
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
import me.ele.altriax.launcher.biz.bridge.callback.UCKernelBridge;

public class U4KernelSubProcessAsyncTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    public U4KernelSubProcessAsyncTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Returns the shared kernel bridge as it stands when called.
     */
    @Nullable
    public UCKernelBridge getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151925")) {
            return (UCKernelBridge) ipChange.ipc$dispatch("151925", new Object[]{this, context});
        }
        return LauncherBridges.ucKernelBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151911")) {
            ipChange.ipc$dispatch("151911", new Object[]{this, context, resultMap});
            return;
        }
        // Skipped entirely when the shared kernel bridge is null, the same way the other kernel
        // tasks behave.
        UCKernelBridge ucBridge = getBridge(context);

        if (ucBridge != null) {
            ucBridge.initU4KernelSubProcessAsync();
        }
    }

    /**
     * Fixed name, unaffected by the constructor argument.
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151935")) {
            return (String) ipChange.ipc$dispatch("151935", new Object[]{this});
        }
        return "InitU4KernelSubProcessAsync";
    }
}
