/*
 * Startup task that calls PermissionInitializer.init with the application and the fixed argument
 * 1145, reached through a lazily created shared instance.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.runtimepermission.PermissionInitializer;

public class RuntimePermissionInitTask extends StartupTask {

    private static RuntimePermissionInitTask instance;

    public static RuntimePermissionInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new RuntimePermissionInitTask(application, "RuntimePermission");
        }
        return instance;
    }

    /**
     * Unlike the getInstance path, this constructor is public, so other code can also build
     * separate instances under any name.
     */
    public RuntimePermissionInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        PermissionInitializer.init(application, 1145);
    }
}
