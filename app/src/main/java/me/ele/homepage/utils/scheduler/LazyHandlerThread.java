/*
 * Defers starting a named HandlerThread until its LooperExecutor is first asked for. Callers can
 * stop the thread, and a later request then starts a fresh one.
 */
package me.ele.homepage.utils.scheduler;

import android.os.HandlerThread;

import androidx.annotation.NonNull;

public class LazyHandlerThread {

    @NonNull
    private final String name;
    private final int priority;

    private volatile HandlerThread handlerThread;
    private volatile LooperExecutor handler;

    public LazyHandlerThread(@NonNull String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public LooperExecutor getHandler() {
        // Uses double-checked locking: the volatile read skips the lock once the handler is built.
        // getLooper blocks until the new thread has prepared its looper.
        if (handler == null) {
            synchronized (this) {
                if (handlerThread == null) {
                    handlerThread = new HandlerThread(name, priority);
                    handlerThread.start();
                }
                if (handler == null) {
                    handler = new LooperExecutor(handlerThread.getLooper());
                }
            }
        }
        return handler;
    }

    public boolean quit() {
        boolean result = handlerThread.quit();
        handlerThread = null;
        handler = null;
        return result;
    }

    public boolean quitSafely() {
        // Unlike quit, this lets messages that are already due run before the looper stops; later
        // delayed messages are dropped.
        boolean result = handlerThread.quitSafely();
        handlerThread = null;
        handler = null;
        return result;
    }
}
