/*
 * Wraps WindVane setup as a startup task named "InitWindVaneAsync", created once and reused, whose
 * doTask forwards the Application to WebContainerDelegate.initWindVane.
 */
package me.ele.altriax.startup;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.real.time.data.StartupTask;
import me.ele.altriax.tasks.WebContainerDelegate;

public class InitWindVaneAsyncTask extends StartupTask {
    private static InitWindVaneAsyncTask instance;

    public static InitWindVaneAsyncTask getInstance(@NonNull Application application) {
        // Only the first caller's application reaches the instance; any later argument is ignored.
        if (instance == null) {
            instance = new InitWindVaneAsyncTask(application, "InitWindVaneAsync");
        }

        return instance;
    }

    private InitWindVaneAsyncTask(@NonNull Application application, @NonNull String name) {
        super(application, name);
    }

    @Override
    public void doTask() {
        WebContainerDelegate.initWindVane(application);
    }
}
