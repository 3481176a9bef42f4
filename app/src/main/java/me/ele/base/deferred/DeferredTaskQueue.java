/*
 * Collects named Runnables in insertion order on one shared instance until intake is switched off.
 * enqueue refuses work once setAccepting(false) or setClosed(true) has been called; otherwise it
 * stores the task, and a repeated name replaces the earlier Runnable. Consumers read the collected
 * tasks through getTasks, which hands out the live map.
 */
package me.ele.base.deferred;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 延迟任务队列
 */
public class DeferredTaskQueue {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Static lock; only getTasks takes it, and enqueue writes to tasks without it.
     */
    private static final Object LOCK = new Object();
    private final LinkedHashMap<String, Runnable> tasks = new LinkedHashMap<String, Runnable>();
    /**
     * Both flags gate enqueue; closed starts false and accepting starts true, so a new queue
     * accepts tasks.
     */
    private final AtomicBoolean closed = new AtomicBoolean();
    private final AtomicBoolean accepting = new AtomicBoolean(true);

    public static DeferredTaskQueue getInstance() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "70852")) {
            return (DeferredTaskQueue)ipChange$.ipc$dispatch("70852", new Object[0]);
        }

        return InstanceHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when getInstance first touches this class, and class initialization
     * makes that creation happen once.
     */
    static class InstanceHolder {
        public static final DeferredTaskQueue INSTANCE = new DeferredTaskQueue();
    }

    public boolean enqueue(String name, Runnable runnable) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "70843")) {
            return (Boolean)ipChange$.ipc$dispatch("70843", new Object[] {this, name, runnable});
        }

        if (!accepting.get()) {
            return false;
        }
        if (closed.get()) {
            return false;
        }
        // Empty names and null runnables are dropped but still return true; a put on an existing
        // name keeps that entry's original position in the LinkedHashMap order.
        if (!TextUtils.isEmpty(name) && runnable != null) {
            tasks.put(name, runnable);
        }
        return true;
    }

    public LinkedHashMap<String, Runnable> getTasks() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "70848")) {
            return (LinkedHashMap)ipChange$.ipc$dispatch("70848", new Object[] {this});
        }

        synchronized (LOCK) {
            // Returns the map itself, not a copy; the lock covers only this read of the reference.
            return tasks;
        }
    }

    public boolean isClosed() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "70858")) {
            return (Boolean)ipChange$.ipc$dispatch("70858", new Object[] {this});
        }

        return closed.get();
    }

    public void setClosed(boolean closed) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "70862")) {
            ipChange$.ipc$dispatch("70862", new Object[] {this, closed});
            return;
        }

        this.closed.set(closed);
    }

    public void setAccepting(boolean accepting) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "70864")) {
            ipChange$.ipc$dispatch("70864", new Object[] {this, accepting});
            return;
        }

        this.accepting.set(accepting);
    }
}
