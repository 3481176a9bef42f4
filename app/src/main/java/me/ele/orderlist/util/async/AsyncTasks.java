package me.ele.orderlist.util.async;

import androidx.annotation.NonNull;

/**
 * async tasks
 *
 */
public final class AsyncTasks {

    private AsyncTasks() {
    }

    /**
     * execute a runnable task internal
     *
     * @param executor an executor
     * @param task     the task to be executed
     * @param direct   flag controlling direct run path
     */
    public static void execute(@NonNull AsyncExecutor executor, @NonNull Runnable task, boolean direct) {
        // With direct set and the caller already off the main thread, the task runs inline on the
        // calling thread. Otherwise it is wrapped and handed to the executor, and the wrapper
        // throws if the executor runs it on the main thread.
        if (direct && !ThreadUtils.isMainThread()) {
            task.run();
        } else {
            executor.execute(AsyncTask2.wrap(task));
        }
    }


    /**
     * execute a task on looper thread
     *
     * @param work the task to be executed
     */
    public static void post(@NonNull Runnable work) {
        // All posts share the single AsyncLooper thread and run one at a time in posting order.
        AsyncLooper.post(work);
    }

    /**
     * execute a delayed task on looper thread
     *
     * @param work  the task to be executed
     * @param delay delay from now in milliseconds for task execution
     */
    public static void postDelayed(@NonNull Runnable work, long delay) {
        AsyncLooper.postDelayed(work, delay);
    }

    /**
     * cancel a specified task that hasn't execute
     *
     * @param work task to be cancelled
     */
    public static void remove(@NonNull Runnable work) {
        AsyncLooper.remove(work);
    }

    /**
     * cancel all the tasks in handler queue that hasn't execute
     */
    public static void cancelAll() {
        // Clears every pending task on the shared looper, including those posted by other callers.
        AsyncLooper.removeAll();
    }
}
