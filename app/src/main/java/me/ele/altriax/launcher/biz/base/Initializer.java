package me.ele.altriax.launcher.biz.base;

import android.app.Application;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * The work of a launch init task. A task writes it as execute, runTask, initialize or execute2; runInit,
 * which the task's timed run calls, reaches whichever of them the task wrote.
 */
public interface Initializer {
    default void runInit(@NonNull Application application, @NonNull HashMap<String, Object> params) {
        execute(application, params);
    }

    default void execute(@NonNull Application application, @NonNull HashMap<String, Object> params) {
        runTask(application, params);
    }

    default void runTask(@NonNull Application application, @NonNull HashMap<String, Object> params) {
        initialize(application, params);
    }

    default void initialize(@NonNull Application application, @NonNull HashMap<String, Object> params) {
        execute2(application, params);
    }

    default void execute2(@NonNull Application application, @NonNull HashMap<String, Object> params) {
    }
}
