/*
 * Startup task that looks up a UserListener in BridgeRegistry.mediaBridge and, if one is set,
 * calls its onUserChange method. createDelegate returns the same lookup, so the base class sees
 * the same object or null.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.bridge.BridgeRegistry;
import me.ele.altriax.launcher.biz.bridge.callback.UserListener;
import me.ele.altriax.launcher.biz.task.DelegateTask;

public class AppSettingManagerInitTask extends DelegateTask {
    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap extras) {
        UserListener delegate = resolveBridge(application);
        if (delegate != null) {
            delegate.onUserChange();
        }
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return resolveBridge(application);
    }

    /**
     * The name is passed straight to DelegateTask. The task's fixed identifier comes from taskName
     * instead.
     */
    public AppSettingManagerInitTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    public UserListener resolveBridge(@NonNull Application application) {
        return BridgeRegistry.mediaBridge;
    }

    @Override
    public String taskName() {
        return "InitAppSettingManager";
    }
}
