/*
 * Runs the asynchronous WindVane setup step through LauncherBridges.ucKernelBridge, which is the
 * same bridge field that WindVaneMustTask uses. The two tasks differ only in the bridge method
 * they call (initWindVaneAsync here) and in their names. execute2 calls the bridge only when it is
 * non-null, and createDelegate returns that bridge. In each method, a positive
 * AndroidInstantRuntime.support check on $ipChange routes the call to ipc$dispatch, and its result
 * replaces the local body.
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

/**
 * Launcher task that starts the asynchronous WindVane setup through the bridge stored in
 * LauncherBridges.ucKernelBridge.
 */
public class WindVaneAsyncTask extends InitTask {
    private static transient IpChange $ipChange;

    public WindVaneAsyncTask(@NonNull String str) {
        super(str);
    }

    /**
     * Reads the shared static field at call time, so whatever object the must-run task sees at
     * that moment is the one returned here as well.
     */
    @Nullable
    public UCKernelBridge getBridge(@NonNull Application application) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152297") ? LauncherBridges.ucKernelBridge : (UCKernelBridge) ipChange.ipc$dispatch("152297", new Object[]{this, application});
    }

    @Override
    public void execute2(@NonNull Application application, @NonNull HashMap<String, Object> hashMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "152273")) {
            ipChange.ipc$dispatch("152273", new Object[]{this, application, hashMap});
            return;
        }
        // If the bridge is null, the async setup is skipped quietly and execute2 returns normally.
        UCKernelBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.initWindVaneAsync();
        }
    }

    @Override
    public String getName() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "152347") ? "InitWindVaneAsync" : (String) ipChange.ipc$dispatch("152347", new Object[]{this});
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        // Returns the getBridge result unchanged, so the delegate is the bridge itself.
        return getBridge(application);
    }
}
