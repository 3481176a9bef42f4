/*
 * Holds one process-wide, insertion-ordered map of named Runnables behind two gates. register adds
 * a task under its namespace only while accepting is true and stopped is false, and setAccepting
 * and setStopped flip those gates. getTasks hands the same map to whoever runs or inspects the
 * tasks; nothing here runs them.
 */
package me.ele.base.deferred;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeferredTasks {

    private static transient IpChange $ipChange;
    /**
     * Only getTasks takes this lock; register writes to the map without it.
     */
    private static final Object lock = new Object();
    /**
     * Registering an existing namespace again replaces its task but keeps the namespace's first
     * insertion position.
     */
    private final LinkedHashMap<String, Runnable> tasks = new LinkedHashMap<>();
    private final AtomicBoolean stopped = new AtomicBoolean();
    /**
     * Starts true while stopped starts false, so a fresh instance accepts registrations.
     */
    private final AtomicBoolean accepting = new AtomicBoolean(true);

    public static DeferredTasks getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "58583")) {
            return (DeferredTasks) $ipChange.ipc$dispatch("58583", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance exactly once.
     */
    static class InstanceHolder {
        public static final DeferredTasks instance = new DeferredTasks();
    }

    public boolean register(String namespace, Runnable task) {
        if (AndroidInstantRuntime.support($ipChange, "58569")) {
            return ((Boolean) $ipChange.ipc$dispatch("58569", new Object[]{this, namespace, task})).booleanValue();
        } else if (!this.accepting.get() || this.stopped.get()) {
            return false;
        } else {
            // An empty namespace or null task is silently ignored, yet the call still returns
            // true; false means only that a gate was closed.
            if (!TextUtils.isEmpty(namespace) && task != null) {
                this.tasks.put(namespace, task);
            }
            return true;
        }
    }

    public LinkedHashMap<String, Runnable> getTasks() {
        if (AndroidInstantRuntime.support($ipChange, "58577")) {
            return (LinkedHashMap<String, Runnable>) $ipChange.ipc$dispatch("58577", new Object[]{this});
        }
        // Returns the live map, not a copy, so callers see and affect later registrations.
        synchronized (lock) {
            return this.tasks;
        }
    }

    public boolean isStopped() {
        if (AndroidInstantRuntime.support($ipChange, "58589")) {
            return ((Boolean) $ipChange.ipc$dispatch("58589", new Object[]{this})).booleanValue();
        }
        return this.stopped.get();
    }

    public void setStopped(boolean value) {
        if (AndroidInstantRuntime.support($ipChange, "58592")) {
            $ipChange.ipc$dispatch("58592", new Object[]{this, value});
            return;
        }
        this.stopped.set(value);
    }

    public void setAccepting(boolean value) {
        if (AndroidInstantRuntime.support($ipChange, "58594")) {
            $ipChange.ipc$dispatch("58594", new Object[]{this, value});
            return;
        }
        this.accepting.set(value);
    }
}
