/*
 * Startup task that calls initUCKernelMust on LauncherBridges.ucKernelBridge, the bridge field
 * shared with the other kernel tasks. getBridge is the one lookup behind createDelegate and
 * execute. execute makes its call only when the bridge is non-null. Each method first checks the
 * instant-patch hook and returns the patch's result when the hook supports that method.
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

public class UcKernelMustTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    public UcKernelMustTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Reads the shared field on each call, so it reflects whatever bridge is registered at that
     * moment.
     */
    @Nullable
    public UCKernelBridge getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152098")) {
            return (UCKernelBridge) ipChange.ipc$dispatch("152098", new Object[]{this, context});
        }
        return LauncherBridges.ucKernelBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152076")) {
            ipChange.ipc$dispatch("152076", new Object[]{this, context, resultMap});
            return;
        }
        // With no kernel bridge set, initUCKernelMust is not called and no error is raised.
        UCKernelBridge ucBridge = getBridge(context);
        if (ucBridge != null) {
            ucBridge.initUCKernelMust();
        }
    }

    /**
     * Fixed name, independent of the constructor argument.
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152123")) {
            return (String) ipChange.ipc$dispatch("152123", new Object[]{this});
        }
        return "InitUCKernelMust";
    }
}
