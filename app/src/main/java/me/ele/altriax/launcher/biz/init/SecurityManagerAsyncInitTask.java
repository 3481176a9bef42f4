/*
 * Startup task that looks up the SecurityBridge stored in BridgeRegistry.navigationHook and starts
 * its async security-manager init. createDelegate and runTask share getBridge, so both see the
 * same registry value at the moment of the call.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.SecurityBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class SecurityManagerAsyncInitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public SecurityBridge getBridge(@NonNull Application application) {
        // The application argument is ignored, and the static field is read on every call, so a
        // bridge set after this task was built is still found.
        return BridgeRegistry.navigationHook;
    }

    public SecurityManagerAsyncInitTask(@NonNull String debugName) {
        super(debugName);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final SecurityBridge bridge = getBridge(application);
        if (bridge != null) {
            bridge.initSecurityManagerAsync();
        }
    }

    @Override
    public String taskName() {
        return "InitSecurityManagerAsync";
    }
}
