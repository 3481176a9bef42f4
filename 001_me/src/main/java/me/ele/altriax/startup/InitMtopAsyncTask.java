/*
 * Startup task named "InitMtopAsync" that, when run, starts NetworkEnvTask's network setup for the
 * application.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.NetworkEnvTask;

public class InitMtopAsyncTask extends StartupTask {
    private static InitMtopAsyncTask instance;

    /**
     * The first call creates the shared instance. Later calls return it and ignore their own
     * application argument.
     */
    public static InitMtopAsyncTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new InitMtopAsyncTask(application, "InitMtopAsync");
        }

        return instance;
    }

    public InitMtopAsyncTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        NetworkEnvTask.getInstance(application).initNetwork();
    }
}
