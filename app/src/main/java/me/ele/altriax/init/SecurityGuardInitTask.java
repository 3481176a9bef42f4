/*
 * Startup task that calls initSecurityManagerSync on the SecurityGuardTask obtained for the
 * application. The instance is created on the first getInstance call; later calls return it
 * unchanged and ignore the application they pass.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.SecurityGuardTask;

public class SecurityGuardInitTask extends StartupTask {

    private static SecurityGuardInitTask instance;

    public static SecurityGuardInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new SecurityGuardInitTask(application, "InitSecurityGuardManager");
        }
        return instance;
    }

    private SecurityGuardInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        SecurityGuardTask.getInstance(application).initSecurityManagerSync();
    }
}
