/*
 * Wraps UC kernel setup as a startup task named "InitUCKernelAsync" whose doTask passes the stored
 * Application to WebContainerDelegate.initUCKernel.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.WebContainerDelegate;

public class InitUCKernelAsyncTask extends StartupTask {
    private static InitUCKernelAsyncTask instance;

    public static InitUCKernelAsyncTask getInstance(@NonNull Application application) {
        // The first call's application is kept; later calls return that same instance and ignore
        // their argument.
        if (instance == null) {
            instance = new InitUCKernelAsyncTask(application, "InitUCKernelAsync");
        }

        return instance;
    }

    private InitUCKernelAsyncTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        WebContainerDelegate.initUCKernel(application);
    }
}
