/*
 * Startup task that asks the SecurityGuardTask obtained for the application to initialize its
 * security core component. It reaches SecurityGuardTask in the same way as the task that calls
 * initSecurityManagerSync and differs only in the method it calls.
 */
package me.ele.altriax.init;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.SecurityGuardTask;

public class SecurityCoreInitTask extends StartupTask {

    private static SecurityCoreInitTask instance;

    public static SecurityCoreInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new SecurityCoreInitTask(application, "InitSecurityCoreComponent");
        }
        return instance;
    }

    private SecurityCoreInitTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        SecurityGuardTask.getInstance(application).initSecurityCoreComponent();
    }
}
