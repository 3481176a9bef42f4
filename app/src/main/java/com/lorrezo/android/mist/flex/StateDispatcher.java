/*
 * Runs one process-wide dispatcher thread that drains a FIFO of StateManager objects and hands
 * each one that needs work to a fixed pool of worker threads. getInstance lazily creates and
 * starts the singleton, so enqueueTask can be called from any thread right after it returns.
 * Producers append under the dispatcher's own monitor and notify; the dispatcher loop polls under
 * the same monitor and waits in 200 ms steps while the queue is empty. Each dequeued manager whose
 * needsToProcess is true is wrapped in a StateWorkerRunnable, so performUpdate runs on a pool
 * thread and never on the dispatcher thread.
 */
package com.lorrezo.android.mist.flex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class StateDispatcher extends Thread implements ThreadFactory {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id string, that method
     * forwards its arguments to this field's ipc$dispatch and skips its own body; the same pattern
     * repeats in every method below.
     */
    private static transient IpChange $ipChange;

    private static final int THREAD_LIMIT = 4;
    private static final String namePrefix = "StateWorker-";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference before construction has finished.
     */
    private static volatile StateDispatcher sInstance;
    private static final Object LOCK = new Object();

    /**
     * Checked by run before each poll; the loop keeps going while it is true.
     */
    boolean alive = true;
    /**
     * Guarded by the dispatcher's own monitor: both run and enqueueTask touch it only inside
     * synchronized (this).
     */
    LinkedList<StateManager> queue = new LinkedList<>();
    ExecutorService executor;

    private final AtomicInteger threadNumber = new AtomicInteger(1);

    public static StateDispatcher getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "79018")) {
            return (StateDispatcher) $ipChange.ipc$dispatch("79018", new Object[0]);
        }
        // The outer check skips locking once the instance exists; the inner check under LOCK stops
        // two racing threads from each creating and starting a dispatcher, so start is called
        // once.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new StateDispatcher();
                    sInstance.start();
                }
            }
        }
        return sInstance;
    }

    private StateDispatcher() {
        super("StateDispatcher");
        int processors = Runtime.getRuntime().availableProcessors();
        // The pool size is max(processors / 2, 4), so it is never below 4: with 4 cores max(2, 4)
        // gives 4, with 12 cores max(6, 4) gives 6. Passing this as the ThreadFactory routes
        // worker creation through newThread.
        executor = Executors.newFixedThreadPool(Math.max(processors / 2, THREAD_LIMIT), this);
        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("StateDispatcher >> processors count = " + processors);
        }
    }

    @Override
    public Thread newThread(Runnable r) {
        if (AndroidInstantRuntime.support($ipChange, "79023")) {
            return (Thread) $ipChange.ipc$dispatch("79023", new Object[]{this, r});
        }
        // Workers are named StateWorker-1, StateWorker-2 and so on; the counter is atomic because
        // the pool may create threads from different callers.
        return new Thread(r, namePrefix + threadNumber.getAndIncrement()) {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "78930")) {
                    $ipChange.ipc$dispatch("78930", new Object[]{this});
                    return;
                }
                // Priority is set on the worker itself before super.run executes the pool's task
                // loop; a nice value of -2 ranks above the default of 0.
                android.os.Process.setThreadPriority(-2);
                super.run();
            }
        };
    }

    /**
     * Carries one StateManager from the dispatcher thread to a pool thread.
     */
    public static class StateWorkerRunnable implements Runnable {
        private static transient IpChange $ipChange;
        StateManager mgr;

        public StateWorkerRunnable(StateManager m) {
            mgr = m;
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "81095")) {
                $ipChange.ipc$dispatch("81095", new Object[]{this});
                return;
            }
            if (mgr == null) {
                return;
            }
            mgr.performUpdate();
            // Dropping the reference stops the runnable from keeping the manager alive after the
            // update; a second run returns early on the null check.
            mgr = null;
        }
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "79025")) {
            $ipChange.ipc$dispatch("79025", new Object[]{this});
            return;
        }
        // The dispatcher is built without a target Runnable, so Thread.run does nothing here and
        // the loop below is the real work.
        super.run();
        // -4 gives the dispatcher a higher priority than the workers at -2, so queue draining is
        // favoured over the updates themselves.
        android.os.Process.setThreadPriority(-4);
        while (alive) {
            StateManager mgr;
            synchronized (this) {
                mgr = queue.pollFirst();
                if (mgr != null) {
                    // Read inside the same synchronized block as the poll, so the logged count
                    // matches the queue right after removal.
                    int remaining = queue.size();
                    if (MistCore.getInstance().isDebug()) {
                        KbdLog.d("StateDispatcher >> remaining = " + remaining);
                    }
                } else {
                    try {
                        // The timed wait ends early when enqueueTask calls notifyAll; otherwise
                        // the loop wakes after 200 ms to recheck alive. An interrupt is only
                        // logged and the loop continues.
                        wait(200);
                    } catch (InterruptedException ex) {
                        KbdLog.e("StateDispatcher >> wait interrupted.", ex);
                    }
                    continue;
                }
            }
            // Runs outside the monitor so producers are not blocked while the executor accepts the
            // task; managers that report false are dropped, not re-queued.
            if (mgr.needsToProcess()) {
                executor.execute(new StateWorkerRunnable(mgr));
            }
        }
    }

    public void enqueueTask(StateManager mgr) {
        if (AndroidInstantRuntime.support($ipChange, "79010")) {
            $ipChange.ipc$dispatch("79010", new Object[]{this, mgr});
            return;
        }
        if (MistCore.getInstance().isDebug()) {
            KbdLog.d("UpdateState>> enqueueTask.1");
        }
        synchronized (this) {
            // notifyAll wakes the dispatcher if it is parked in wait(200), so new work is picked
            // up without waiting out the timeout.
            queue.offerLast(mgr);
            notifyAll();
        }
    }
}
