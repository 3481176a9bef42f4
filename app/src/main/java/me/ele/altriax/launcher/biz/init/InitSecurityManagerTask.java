/*
 * Initializes the security manager through LauncherBridges.securityManagerBridge. findBridge
 * returns that static field, createDelegate exposes it as the delegate, and execute calls
 * initSecurityManager on it when it is non-null and otherwise does nothing.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.api.SecurityManagerBridge;

import java.util.HashMap;

public class InitSecurityManagerTask extends InitTask {
    public InitSecurityManagerTask(@NonNull String name) {
        super(name);
    }

    @Override
    @Nullable
    public Object createDelegate(@NonNull Application application) {
        return findBridge(application);
    }

    /**
     * Reading the field on every call means the result tracks any later reassignment of
     * LauncherBridges.securityManagerBridge.
     */
    @Nullable
    public SecurityManagerBridge findBridge(@NonNull Application application) {
        return LauncherBridges.securityManagerBridge;
    }

    @Override
    public void execute(@NonNull Application application, @NonNull HashMap userPvInfo) {
        SecurityManagerBridge delegate = findBridge(application);
        if (delegate != null) {
            delegate.initSecurityManager();
        }
    }

    @Override
    public String getName() {
        return "InitSecurityManager";
    }
}
