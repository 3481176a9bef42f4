package me.ele.android.lwalle.schema;

import me.ele.android.lwalle.Walle;

/**
 * Deferred schema work: a task posted by DeferredConfigLoader and the place it is run.
 */
public final class LaunchTaskConfig {

    private LaunchTaskConfig() {
    }

    /** One unit of deferred work. */
    public interface Task extends Runnable {
    }

    /** Runs the task on Walle's work executor; a null task is ignored. */
    public static void execute(Task task) {
        if (task == null) {
            return;
        }
        Walle.getWorkExecutor().execute(task);
    }
}
