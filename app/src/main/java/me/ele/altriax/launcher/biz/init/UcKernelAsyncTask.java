/*
 * Startup task that calls initUCKernelAsync on the kernel bridge in
 * LauncherBridges.ucKernelBridge. It shares that field with the other kernel tasks but calls a
 * different method on it. createDelegate and execute both get the bridge through getBridge. Each
 * method first hands the call to the instant-patch hook when the hook supports it.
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

public class UcKernelAsyncTask extends InitTask {
    // Instant-patch hook: when a patch is loaded, supported methods are dispatched to it.
    private static transient IpChange $ipChange;

    public UcKernelAsyncTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application context) {
        return getBridge(context);
    }

    /**
     * Returns the shared kernel bridge as it stands at call time; several tasks read this same
     * field.
     */
    @Nullable
    public UCKernelBridge getBridge(@NonNull Application context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152095")) {
            return (UCKernelBridge) ipChange.ipc$dispatch("152095", new Object[]{this, context});
        }
        return LauncherBridges.ucKernelBridge;
    }

    @Override
    public void execute(@NonNull Application context, @NonNull HashMap resultMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152078")) {
            ipChange.ipc$dispatch("152078", new Object[]{this, context, resultMap});
            return;
        }
        // A null bridge skips the call. Otherwise execute returns as soon as initUCKernelAsync
        // returns.
        UCKernelBridge ucBridge = getBridge(context);


        if (ucBridge != null) {
            ucBridge.initUCKernelAsync();
        }
    }

    /**
     * Fixed name, regardless of the constructor argument.
     */
    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152128")) {
            return (String) ipChange.ipc$dispatch("152128", new Object[]{this});
        }
        return "InitUCKernelAsync";
    }
}
