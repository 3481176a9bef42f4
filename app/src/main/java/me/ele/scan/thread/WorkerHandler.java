/*
 * ImmediateHandler backed by its own newly started HandlerThread. getInstance returns one shared,
 * lazily created "default" worker, while newInstance and named start a fresh thread on every call.
 * Thread names combine a process-wide counter with the given name, and threads use the given
 * priority or THREAD_PRIORITY_DEFAULT.
 */
package me.ele.scan.thread;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

public final class WorkerHandler extends ImmediateHandler {

    /**
     * Incremented once per created thread, so thread names stay distinct even when callers reuse a
     * name.
     */
    private static final AtomicInteger counter = new AtomicInteger(0);

    public static WorkerHandler getInstance() {
        return DefaultHolder.INSTANCE;
    }

    public static WorkerHandler newInstance() {
        return new WorkerHandler();
    }

    public static WorkerHandler named(@NonNull String name) {
        return new WorkerHandler(name);
    }

    public static WorkerHandler named(@NonNull String name, int priority) {
        return new WorkerHandler(name, priority);
    }

    private static final class DefaultHolder {
        private static final WorkerHandler INSTANCE = new WorkerHandler("default");

        private DefaultHolder() {
            throw new AssertionError("No DefaultHolder instances for you!");
        }
    }

    private WorkerHandler() {
        this("unnamed");
    }

    private WorkerHandler(@NonNull final String name) {
        this(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    private WorkerHandler(@NonNull final String name, final int priority) {
        super(createLooper(name, priority));
    }

    private static Looper createLooper(@NonNull final String name, final int priority) {
        // If this is the first WorkerHandler created and the name is "io", the thread is called
        // "__sub_handler__.1.io".
        final HandlerThread thread = new HandlerThread("__sub_handler__." + counter.incrementAndGet() + "." + name, priority);
        thread.start();
        // getLooper waits until the started thread has prepared its looper, which is why start
        // must come first.
        return thread.getLooper();
    }
}
