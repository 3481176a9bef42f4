/*
 * Runs HotfixDelegate's loadSoLoader as a launch task named InitSoLoaderAsync, passing the
 * application the task was created with.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.HotfixDelegate;

public class SoLoaderInitializer extends LaunchTask {
    private static SoLoaderInitializer instance;
    /**
     * The first call decides the application and name; every later call returns that object and
     * ignores its argument.
     */
    public static SoLoaderInitializer getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new SoLoaderInitializer(application, "InitSoLoaderAsync");
        }
        return instance;
    }

    /**
     * Public, so instances can be built apart from the shared one that getInstance returns.
     */
    public SoLoaderInitializer(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doRun() {
        HotfixDelegate.getInstance(application).loadSoLoader();
    }
}
