/*
 * Holds a HandlerThread that starts only on the first getHandler call, together with the
 * ExecutorHandler bound to its looper. getHandler uses double-checked locking on volatile fields,
 * so concurrent first calls start only one thread. quit and quitSafely stop the thread and clear
 * both fields, so a later getHandler starts a fresh thread and a new handler.
 */
package me.ele.homepage.utils.scheduling;

import android.os.HandlerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LazyHandlerThread {
    private static transient IpChange $ipChange;
    volatile private HandlerThread thread;
    volatile private ExecutorHandler handler;
    private final String name;
    private final int priority;

    public LazyHandlerThread(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public ExecutorHandler getHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46873")) {
            return (ExecutorHandler) ipChange.ipc$dispatch("46873", new Object[]{this});
        }

        // Once the handler is set, this path skips locking. Because the field is volatile, a
        // handler published by another thread is visible here.
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    thread = new HandlerThread(name, priority);
                    thread.start();
                    // getLooper blocks until the started thread has prepared its looper, so the
                    // handler is assigned only when the thread can already take messages.
                    handler = new ExecutorHandler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean quit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46881")) {
            return (Boolean) ipChange.ipc$dispatch("46881", new Object[]{this});
        }

        // Handlers returned before this call still point at the quit looper, and messages sent to
        // them are not delivered.
        if (thread != null) {
            // quit drops all pending messages, including ones that are already due.
            boolean ret = thread.quit();
            thread = null;
            handler = null;
            return ret;
        }
        // If no thread was ever started, this reports success.
        return true;
    }

    @SuppressWarnings("UnusedReturnValue")
    public boolean quitSafely() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46894")) {
            return (Boolean) ipChange.ipc$dispatch("46894", new Object[]{this});
        }

        if (thread != null) {
            // quitSafely still delivers messages that are already due and drops only those
            // scheduled for later.
            boolean ret = thread.quitSafely();
            thread = null;
            handler = null;
            return ret;
        }
        return true;
    }
}
