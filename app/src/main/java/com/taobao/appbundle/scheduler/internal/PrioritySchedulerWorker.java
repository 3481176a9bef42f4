/*
 * A worker that places tasks on a priority queue it shares with whoever built it, tagging each
 * with the worker's own priority and sequence number. Every scheduled task becomes a
 * ScheduledRunnable carrying a Future whose cancel pulls the task back out of that queue, and each
 * one is registered in the worker's CompositeDisposable. Disposing the worker disposes that
 * container and with it every ScheduledRunnable still registered. Running the queued tasks is left
 * to whatever consumes the queue.
 */
package com.taobao.appbundle.scheduler.internal;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.appbundle.scheduler.Priority;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class PrioritySchedulerWorker extends Scheduler.Worker {
    private static transient IpChange $ipChange;
    /**
     * Passed in by the creator and used for both enqueueing and cancelling.
     */
    private final PriorityBlockingQueue<InternalRunnable> priorityBlockingQueue;
    private final Priority priority;
    /**
     * The same value goes into every InternalRunnable this worker creates, so tasks from one
     * worker that share a priority compare as equal in order.
     */
    private final int sequenceNumber;

    PrioritySchedulerWorker(PriorityBlockingQueue<InternalRunnable> priorityBlockingQueue, Priority priority, int sequenceNumber) {
        this.priorityBlockingQueue = priorityBlockingQueue;
        this.priority = priority;
        this.sequenceNumber = sequenceNumber;
    }

    /**
     * Tracks every ScheduledRunnable this worker has handed out, so that dispose() can reach them
     * all in one call.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public Disposable schedule(Runnable run) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167728")) {
            return (Disposable) change.ipc$dispatch("167728", new Object[]{this, run});
        }
        // Same as scheduling with a delay of zero milliseconds.
        return schedule(run, 0, TimeUnit.MILLISECONDS);
    }

    @Override
    public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167732")) {
            return (Disposable) change.ipc$dispatch("167732", new Object[]{this, run, delay, unit});
        }
        InternalRunnable comparableRunnable = new InternalRunnable(run, priority, sequenceNumber);
        //每一个runnable均构造一个ScheduledRunnable，并将ScheduledRunnable加入CompositeDisposable
        ScheduledRunnable scheduledRunnable =new ScheduledRunnable(comparableRunnable, compositeDisposable);
        // The Future is attached before registration below, so the ScheduledRunnable already holds
        // it by the time the composite could dispose it.
        scheduledRunnable.setFuture(new Future<Object>() {
            private static transient IpChange $ipChange;

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                IpChange futureChange = $ipChange;
                if (AndroidInstantRuntime.support(futureChange, "167601")) {
                    return (Boolean) futureChange.ipc$dispatch("167601", new Object[]{this, mayInterruptIfRunning});
                }
                // True only if the task was still waiting in the queue; InternalRunnable does not
                // override equals, so removal matches this exact wrapper object.
                return priorityBlockingQueue.remove(comparableRunnable);
            }

            @Override
            public boolean isCancelled() {
                IpChange futureChange = $ipChange;
                if (AndroidInstantRuntime.support(futureChange, "167663")) {
                    return (Boolean) futureChange.ipc$dispatch("167663", new Object[]{this});
                }
                return priorityBlockingQueue.contains(comparableRunnable);
            }

            @Override
            public boolean isDone() {
                IpChange futureChange = $ipChange;
                if (AndroidInstantRuntime.support(futureChange, "167687")) {
                    return (Boolean) futureChange.ipc$dispatch("167687", new Object[]{this});
                }
                return false;
            }

            @Override
            public Object get() {
                IpChange futureChange = $ipChange;
                if (AndroidInstantRuntime.support(futureChange, "167620")) {
                    return futureChange.ipc$dispatch("167620", new Object[]{this});
                }
                return null;
            }

            @Override
            public Object get(long lg, TimeUnit unit) {
                IpChange futureChange = $ipChange;
                if (AndroidInstantRuntime.support(futureChange, "167629")) {
                    return futureChange.ipc$dispatch("167629", new Object[]{this, lg, unit});
                }
                return null;
            }
        });
        // Registers the task so that disposing this worker reaches it; on a worker already
        // disposed, add disposes scheduledRunnable at once.
        compositeDisposable.add(scheduledRunnable);
        // The wrapper, not the ScheduledRunnable, is what enters the queue, ordered by
        // InternalRunnable.compareTo.
        priorityBlockingQueue.offer(comparableRunnable, delay, unit);
        return scheduledRunnable;
    }

    @Override
    public void dispose() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167706")) {
            change.ipc$dispatch("167706", new Object[]{this});
            return;
        }
        // Disposes every ScheduledRunnable still registered and marks the container disposed, so
        // any later schedule call has its ScheduledRunnable disposed on registration.
        compositeDisposable.dispose();
    }

    @Override
    public boolean isDisposed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167716")) {
            return (Boolean) change.ipc$dispatch("167716", new Object[]{this});
        }
        return compositeDisposable.isDisposed();
    }
}
