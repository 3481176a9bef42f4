/*
 * Holds an ordered set of workers under an id made of the group name and a random UUID, and passes
 * each call on to every worker in insertion order. start runs prepare on each worker, while
 * bindContext, addListener, removeListener and cancel forward to each worker. The copy-on-write
 * list lets workers be added while another thread iterates.
 */
package me.ele.shopdetailv2.workers;

import android.content.Context;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorkerGroup {

    private final List<Worker> workers = new CopyOnWriteArrayList<>();

    private final String groupName;

    /**
     * Fixed per instance, so getGroupId returns the same string on every call.
     */
    private final UUID uuid = UUID.randomUUID();

    private WorkerGroup(String groupName) {
        this.groupName = groupName;
    }

    public static WorkerGroup create(String groupName) {
        return new WorkerGroup(groupName);
    }

    public WorkerGroup addWorker(Worker worker) {
        // Null workers are skipped, so chained addWorker calls never fail on them.
        if (worker == null) return this;
        workers.add(worker);
        return this;
    }

    public void bindContext(Context activity) {
        for (Worker worker : workers) {
            worker.bindContext(activity);
        }
    }

    /**
     * Runs prepare for each worker one after another on the caller's thread, then returns the same
     * id as getGroupId.
     */
    public String start() {
        String groupId = getGroupId();
        for (Worker worker : workers) {
            worker.prepare();
        }
        return groupId;
    }

    public void addListener(Worker.WorkerListener listener) {
        for (Worker worker : workers) {
            worker.addListener(listener);
            if (worker.isDone()) {
                worker.notifyListener(worker, listener, worker.getResult());
            }
        }
    }

    public void removeListener(Worker.WorkerListener listener) {
        for (Worker worker : workers) {
            worker.removeListener(listener);
            if (worker.isDone()) {
                worker.notifyListener(worker, listener, worker.getResult());
            }
        }
    }

    /**
     * Only clears listeners; the workers, their finished state and their results stay in place.
     */
    public void cancel() {
        for (Worker worker : workers) {
            worker.clearListeners();
        }
    }

    private boolean allDone() {
        for (Worker worker : workers) {
            if (!worker.isDone()) return false;
        }
        return true;
    }

    public final String getGroupId() {
        return groupName + "_" + uuid.toString();
    }
}
