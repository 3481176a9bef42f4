/*
 * Static registry of listeners that are told when a worker has been initialized. They are called
 * once before the app starts, and again after it starts along with the app's node. Registration
 * and both notify methods lock on the class, so a registration from another thread waits until a
 * notification pass finishes.
 */
package com.alibaba.triver.triver_worker.v8worker.extension;

import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.api.node.Node;

import java.util.HashSet;
import java.util.Set;

public class WorkerInitUtils {

    public static interface WorkerInitListener {
        void workerInitBeforeAppStart(Worker worker);

        void workerInitAfterAppStart(Worker worker, Node node);
    }

    /**
     * A HashSet stores a listener that is equal to an existing one only once, notifies in no
     * guaranteed order, and can hold a single null entry, which the loops skip.
     */
    private static Set<WorkerInitListener> listenerSet = new HashSet<>();

    public static synchronized void registerWorkerListener(WorkerInitListener listener) {
        listenerSet.add(listener);
    }

    public static synchronized void notifyWorkerInitedBeforeAppStart(Worker worker) {
        for (WorkerInitListener listener : listenerSet) {
            if (listener == null) {
                continue;
            }
            // A listener that throws only gets its stack trace printed, and the remaining
            // listeners are still called.
            try {
                listener.workerInitBeforeAppStart(worker);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized void notifyWorkerInitedAfterAppStart(Worker worker, Node node) {
        for (WorkerInitListener listener : listenerSet) {
            if (listener == null) {
                continue;
            }
            try {
                listener.workerInitAfterAppStart(worker, node);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
