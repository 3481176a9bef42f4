/*
 * Handlers that each own a freshly started HandlerThread, so work passed to execute or post runs
 * in order on that thread instead of the caller's. getInstance returns one lazily built shared
 * instance, while create and named start a new thread on every call.
 */
package me.ele.scan.util.thread;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundHandler extends ImmediateHandler {

    public static BackgroundHandler getInstance() {
        return DefaultHolder.INSTANCE;
    }

    public static BackgroundHandler create() {
        return new BackgroundHandler();
    }

    public static BackgroundHandler named(@NonNull String name) {
        return new BackgroundHandler(name);
    }

    public static BackgroundHandler named(@NonNull String name, int priority) {
        return new BackgroundHandler(name, priority);
    }

    private static final AtomicInteger threadCount = new AtomicInteger(0);

    private BackgroundHandler() {
        this("unnamed");
    }

    private BackgroundHandler(@NonNull String name) {
        this(name, Process.THREAD_PRIORITY_DEFAULT);
    }

    private BackgroundHandler(@NonNull String name, int priority) {
        super(createLooper(name, priority));
    }

    private static Looper createLooper(@NonNull String name, int priority) {
        HandlerThread thread =
                new HandlerThread("__sub_handler__." + threadCount.incrementAndGet() + "." + name, priority);
        thread.start();
        // Called after start, getLooper waits until the new thread has prepared its looper, so the
        // handler is never built on a null looper.
        return thread.getLooper();
    }

    private static final class DefaultHolder {

        private DefaultHolder() {
            throw new AssertionError("No DefaultHolder instances for you!");
        }

        private static final BackgroundHandler INSTANCE = new BackgroundHandler("default");
    }
}
