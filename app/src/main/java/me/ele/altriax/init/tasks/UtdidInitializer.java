/*
 * Launch task named InitUtdidAsync whose only work is UtilsDelegate.initUtils, with the delegate
 * obtained for the task's application.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.UtilsDelegate;

public class UtdidInitializer extends LaunchTask {
    private static UtdidInitializer instance;
    /**
     * The first call fixes the application; every later call returns that same task.
     */
    public static UtdidInitializer getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new UtdidInitializer(application, "InitUtdidAsync");
        }
        return instance;
    }

    /**
     * Public, so instances can also be made without going through getInstance.
     */
    public UtdidInitializer(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        UtilsDelegate.getInstance(application).initUtils();
    }
}
