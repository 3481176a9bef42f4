/*
 * Wraps ApfAnswerDelegate setup as a launch task named by InitTaskNames.initApfAnswersAsync; doRun
 * gets the delegate for the inherited application field and calls init.
 */
package me.ele.altriax.init.tasks;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.init.names.InitTaskNames;
import me.ele.altriax.launcher.real.time.data.LaunchTask;
import me.ele.altriax.tasks.ApfAnswerDelegate;

public class ApfAnswersInitTask extends LaunchTask {

    private static ApfAnswersInitTask instance;

    /**
     * Lazily creates one shared task on first call; later calls return it and ignore the
     * application passed in.
     */
    public static ApfAnswersInitTask getInstance(@NonNull Application application) {
        if (instance == null) {
            instance = new ApfAnswersInitTask(application, InitTaskNames.initApfAnswersAsync);
        }
        return instance;
    }

    public ApfAnswersInitTask(@NonNull Application application, @NonNull String taskName) {
        super(application, taskName);
    }

    @Override
    public void doRun() {
        ApfAnswerDelegate.getInstance(application).init();
    }
}
