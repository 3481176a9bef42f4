package me.ele.altriax.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

/** The work that runs after attach and before the launch DAG: the deferred inits start. */
public class PreDagTask implements Runnable {
    private final Application application;

    private PreDagTask(@NonNull Application application) {
        this.application = application;
    }

    @NonNull
    public static PreDagTask get(@NonNull Application application) {
        return new PreDagTask(application);
    }

    @Override
    public void run() {
        DeferredInitTask.getInstance(application).runDeferred();
    }
}
