/*
 * Launcher init task that sets up the new user service singleton via
 * LauncherBridges.newUserService. createDelegate and runTask each fetch that field fresh through
 * getBridge rather than caching it.
 */
package me.ele.altriax.launcher.biz.init;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import me.ele.altriax.launcher.biz.base.InitTask;
import me.ele.altriax.launcher.biz.bridge.LauncherBridges;
import me.ele.altriax.launcher.biz.bridge.entries.NewUserServiceBridge;

public class InitUserServiceTask extends InitTask {
    public InitUserServiceTask(@NonNull String name) {
        super(name);
    }

    @Nullable
    @Override
    public Object createDelegate(@NonNull Application application) {
        return getBridge(application);
    }

    @Nullable
    public NewUserServiceBridge getBridge(@NonNull Application application) {
        return LauncherBridges.newUserService;
    }

    @Override
    public void runTask(@NonNull Application application, @NonNull HashMap map) {
        NewUserServiceBridge bridge = getBridge(application);
        // While the field is null the task does nothing, so the field must be assigned before this
        // task runs for the init to happen.
        if (bridge != null) {
            bridge.initNewUserServiceSingleton();
        }
    }

    @Override
    public String getName() {
        return "InitNewUserServiceSingleton";
    }
}
