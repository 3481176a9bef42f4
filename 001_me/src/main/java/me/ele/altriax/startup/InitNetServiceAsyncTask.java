/*
 * Startup task named "InitNetServiceAsync" that, when run, asks NetServiceDelegate to start its
 * network service setup for the application.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.NetServiceDelegate;

public class InitNetServiceAsyncTask extends StartupTask {
    private static InitNetServiceAsyncTask instance;

    /**
     * The first call creates the shared instance. Later calls return it and ignore the application
     * they pass.
     */
    public static InitNetServiceAsyncTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new InitNetServiceAsyncTask(application, "InitNetServiceAsync");
        }

        return instance;
    }

    public InitNetServiceAsyncTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        NetServiceDelegate.getInstance(application).initNetServiceAsync();
    }
}
