/*
 * Startup task that initializes the security component through the SecurityBridge found at
 * BridgeRegistry.navigationHook, reported as InitSecurityUMIDComp. getBridge supplies that bridge
 * to both createDelegate and runTask.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.SecurityBridge;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class SecurityUmidCompInitTask extends DelegateTask {
    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public SecurityBridge getBridge(@NonNull Application application) {
        return BridgeRegistry.navigationHook;
    }

    public SecurityUmidCompInitTask(@NonNull String debugName) {
        super(debugName);
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap args) {
        final SecurityBridge bridge = getBridge(application);
        // A missing bridge is tolerated: the task then completes as a no-op instead of throwing a
        // NullPointerException.
        if (bridge != null) {
            bridge.initSecurityComponent();
        }
    }

    @Override
    public String taskName() {
        return "InitSecurityUMIDComp";
    }
}
