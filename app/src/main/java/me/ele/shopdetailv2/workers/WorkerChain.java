/*
 * Groups WorkerTasks in insertion order under a key made of the chain name and a random UUID.
 * complete executes each task in that order. start binds a context, and the listener methods fan
 * out to every task. The CopyOnWriteArrayList lets each loop iterate over a snapshot, even while
 * tasks are added from another thread. Each method first defers to the IpChange hook when it
 * supports the given id.
 */
package me.ele.shopdetailv2.workers;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorkerChain {
    private static transient IpChange $ipChange;

    /**
     * Random per chain, so two chains created with the same name still get distinct keys.
     */
    private final UUID uuid;
    private final String name;
    private final List<WorkerTask> tasks;

    private WorkerChain(String name) {
        this.uuid = UUID.randomUUID();
        this.tasks = new CopyOnWriteArrayList<>();
        this.name = name;
    }

    public static WorkerChain create(String arrangeFlag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "550")) {
            return (WorkerChain) ipChange.ipc$dispatch("550", new Object[]{arrangeFlag});
        }
        return new WorkerChain(arrangeFlag);
    }

    /**
     * A null task is ignored. The method returns this so calls can be chained. The same task can
     * be added twice.
     */
    public WorkerChain addTask(WorkerTask task) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "517")) {
            return (WorkerChain) ipChange.ipc$dispatch("517", new Object[]{this, task});
        }
        if (task == null) {
            return this;
        }
        tasks.add(task);
        return this;
    }

    /**
     * bindContext writes a static field in WorkerTask. Each call therefore replaces the context
     * for every task of every chain, and the last bound context wins.
     */
    public void start(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "526")) {
            ipChange.ipc$dispatch("526", new Object[]{this, context});
            return;
        }
        for (WorkerTask task : tasks) {
            task.bindContext(context);
        }
    }

    /**
     * Executes tasks one after another without waiting for their results, then returns the key.
     * With no tasks, it only returns the key.
     */
    public String complete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "544")) {
            return (String) ipChange.ipc$dispatch("544", new Object[]{this});
        }
        String keys = getKey();
        for (WorkerTask task : tasks) {
            task.execute();
        }
        return keys;
    }

    /**
     * Each task receives the same listener. For tasks that are already done, the stored result is
     * also delivered to it right away.
     */
    public void attachListener(WorkerTask.TaskListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "568")) {
            ipChange.ipc$dispatch("568", new Object[]{this, listener});
            return;
        }
        for (WorkerTask task : tasks) {
            task.addListener(listener);
            if (task.isDone()) {
                task.deliverResult(task, listener, task.getResult());
            }
        }
    }

    public void removeListener(WorkerTask.TaskListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "587")) {
            ipChange.ipc$dispatch("587", new Object[]{this, listener});
            return;
        }
        for (WorkerTask task : tasks) {
            task.removeListener(listener);
            if (task.isDone()) {
                task.deliverResult(task, listener, task.getResult());
            }
        }
    }

    public void clearListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "577")) {
            ipChange.ipc$dispatch("577", new Object[]{this});
            return;
        }
        for (WorkerTask task : tasks) {
            task.clearListeners();
        }
    }

    private boolean allTasksDone() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "538")) {
            return ((Boolean) ipChange.ipc$dispatch("538", new Object[]{this})).booleanValue();
        }
        for (WorkerTask task : tasks) {
            if (!task.isDone()) {
                return false;
            }
        }
        return true;
    }

    // Key of this chain: its name followed by a random UUID.
    public final String getKey() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "556")) {
            return (String) ipChange.ipc$dispatch("556", new Object[]{this});
        }
        return name + "_" + uuid.toString();
    }
}
