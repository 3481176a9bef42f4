package me.ele.altriax.startup.task;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.startup.RxJavaErrorInit;

/** The work that follows the launch DAG: the RxJava error handler is installed. */
public class PostDagTask implements Runnable {
    private final Application application;

    private PostDagTask(@NonNull Application application) {
        this.application = application;
    }

    @NonNull
    public static PostDagTask get(@NonNull Application application) {
        return new PostDagTask(application);
    }

    @Override
    public void run() {
        RxJavaErrorInit.getInstance(application).execute();
    }
}
