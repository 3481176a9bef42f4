/*
 * Decides when queued asynchronous calls may start and tracks the calls in flight, with at most
 * maxRequests async calls running overall and at most maxRequestsPerHost per host. enqueue adds a
 * call to the ready deque, and promoteCalls moves the calls that fit the limits into the running
 * deque under the lock, then submits them to the executor after releasing it. When a call ends,
 * finishedAsyncCall or finishedCall removes it and promotes again, and if nothing is left running
 * the idle callback runs. Synchronous calls are only recorded through executed and finishedCall,
 * so they show up in counts, listings and cancelAll.
 */
package me.ele.android.network.dispatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.android.network.Call2;
import me.ele.android.network.Checks;

/**
 * Policy on when call to run : <code>enqueue</code>
 */
public final class Dispatcher2 {
    private static transient IpChange $ipChange;

    /**
     * Single-thread pool used by the static helpers; it is separate from the per-instance
     * executorService that runs promoted calls.
     */
    private static ExecutorService sharedExecutorService;
    /**
     * Calls waiting for a free slot, in arrival order; promoteCalls scans them from the front.
     */
    private final Deque<AsyncCall> readyAsyncCalls = new ArrayDeque<>();
    /**
     * Async calls already promoted; their size is checked against maxRequests and their hosts
     * against maxRequestsPerHost.
     */
    private final Deque<AsyncCall> runningAsyncCalls = new ArrayDeque<>();
    /**
     * Calls registered through executed; they count as running but never take an async slot.
     */
    private final Deque<Call2> runningCalls = new ArrayDeque<>();
    @Nullable
    private Runnable idleCallback;
    @Nullable
    private ExecutorService executorService;
    private int maxRequests = 64;
    private int maxRequestsPerHost = 5;
    /**
     * Volatile so getRunningAsyncCount can read it without the lock; it is raised in promoteCalls
     * and lowered in finished.
     */
    private volatile int runningAsyncCount = 0;

    public Dispatcher2() {
    }

    public Dispatcher2(@Nullable ExecutorService executorService) {
        this.executorService = executorService;
    }

    @NonNull
    public static ExecutorService defaultExecutorService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166796")) {
            return (ExecutorService) ipChange.ipc$dispatch("166796", new Object[0]);
        }
        // Created on first use with one thread, so tasks given to executeOnDefaultExecutor run one
        // after another unless setDefaultExecutorService installs another pool.
        if (sharedExecutorService == null) {
            sharedExecutorService = Executors.newFixedThreadPool(1, Checks.threadFactory("EleNetwork", false));
        }
        return sharedExecutorService;
    }

    public static void setDefaultExecutorService(@NonNull ThreadPoolExecutor executorService) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166939")) {
            ipChange.ipc$dispatch("166939", new Object[]{executorService});
            return;
        }
        Dispatcher2.sharedExecutorService = executorService;
    }

    public static void executeOnDefaultExecutor(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166703")) {
            ipChange.ipc$dispatch("166703", new Object[]{runnable});
            return;
        }
        defaultExecutorService().execute(runnable);
    }

    public synchronized ExecutorService executorService() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166727")) {
            return (ExecutorService) ipChange.ipc$dispatch("166727", new Object[]{this});
        }
        if (executorService == null) {
            // No core threads and a SynchronousQueue: each submission goes to an idle thread or
            // starts a new one, and threads idle for 60 seconds end, so the thread count follows
            // the promoted calls that maxRequests caps.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), Checks.threadFactory("EnqueueDispatcher", false));
        }
        return executorService;
    }

    public synchronized int getMaxRequests() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166803")) {
            return (Integer) ipChange.ipc$dispatch("166803", new Object[]{this});
        }
        return maxRequests;
    }

    public void setMaxRequests(int maxRequests) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166953")) {
            ipChange.ipc$dispatch("166953", new Object[]{this, maxRequests});
            return;
        }
        // The limit is checked before locking; zero or a negative value throws and leaves the old
        // limit in place.
        if (maxRequests < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequests);
        }
        synchronized (this) {
            this.maxRequests = maxRequests;
        }
        // Runs after the lock is released, since promoteCalls asserts it is not held; a raised
        // limit may let queued calls start at once.
        promoteCalls();
    }

    public synchronized int getMaxRequestsPerHost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166820")) {
            return (Integer) ipChange.ipc$dispatch("166820", new Object[]{this});
        }
        return maxRequestsPerHost;
    }

    public void setMaxRequestsPerHost(int maxRequestsPerHost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166966")) {
            ipChange.ipc$dispatch("166966", new Object[]{this, maxRequestsPerHost});
            return;
        }
        if (maxRequestsPerHost < 1) {
            throw new IllegalArgumentException("max < 1: " + maxRequestsPerHost);
        }
        synchronized (this) {
            this.maxRequestsPerHost = maxRequestsPerHost;
        }
        // As in setMaxRequests, a larger per-host limit can admit calls that were skipped before.
        promoteCalls();
    }

    public synchronized void setIdleCallback(@Nullable Runnable idleCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166947")) {
            ipChange.ipc$dispatch("166947", new Object[]{this, idleCallback});
            return;
        }
        this.idleCallback = idleCallback;
    }

    public void enqueue(AsyncCall call) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166679")) {
            ipChange.ipc$dispatch("166679", new Object[]{this, call});
            return;
        }
        synchronized (this) {
            // Only queued here; whether it starts now depends on the limits checked in
            // promoteCalls.
            readyAsyncCalls.add(call);
        }
        promoteCalls();
    }

    public int getRunningAsyncCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166828")) {
            return (Integer) ipChange.ipc$dispatch("166828", new Object[]{this});
        }
        return runningAsyncCount;
    }

    public synchronized void cancelAll() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166667")) {
            ipChange.ipc$dispatch("166667", new Object[]{this});
            return;
        }
        // Cancels the calls in all three groups but removes none of them from the deques.
        for (AsyncCall call : readyAsyncCalls) {
            call.getCall().cancel();
        }
        for (AsyncCall call : runningAsyncCalls) {
            call.getCall().cancel();
        }
        for (Call2 call : runningCalls) {
            call.cancel();
        }
    }

    private boolean promoteCalls() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166837")) {
            return (Boolean) ipChange.ipc$dispatch("166837", new Object[]{this});
        }
        // The lock must be free on entry because executeOn, called below, throws if the current
        // thread holds it.
        assert !Thread.holdsLock(this);
        List<AsyncCall> executableCalls = new ArrayList<>();
        boolean isRunning;
        synchronized (this) {
            for (Iterator<AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
                AsyncCall call = i.next();
                if (runningAsyncCalls.size() >= maxRequests) break;
                // A call whose host already has maxRequestsPerHost running is skipped but stays in
                // place, so later calls for other hosts can still start; with the default of 5,
                // five running for host a and ready calls [a, b], a stays queued and b starts.
                if (runningCallsForHost(call) >= maxRequestsPerHost) continue;
                i.remove();
                executableCalls.add(call);
                runningAsyncCalls.add(call);
                runningAsyncCount++;
            }
            // Read while still locked so the result matches the deques just changed; finished uses
            // false to decide whether to run the idle callback.
            isRunning = getRunningCallCount() > 0;
        }
        for (int i = 0, size = executableCalls.size(); i < size; i++) {
            AsyncCall asyncCall = executableCalls.get(i);
            // Submission happens after the synchronized block, so a slow or rejecting executor
            // does not hold up other dispatcher methods.
            asyncCall.executeOn(executorService());
        }
        return isRunning;
    }

    /**
     * Counts running async calls whose host string equals this call's host; it does not lock by
     * itself and relies on promoteCalls holding the lock.
     */
    private int runningCallsForHost(AsyncCall call) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166920")) {
            return (Integer) ipChange.ipc$dispatch("166920", new Object[]{this, call});
        }
        int result = 0;
        for (AsyncCall c : runningAsyncCalls) {
            if (c.getHost().equals(call.getHost())) result++;
        }
        return result;
    }

    /**
     * Records a synchronous call as running; it must be paired with finishedCall, which throws if
     * the call was never recorded.
     */
    synchronized void executed(Call2 call) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166710")) {
            ipChange.ipc$dispatch("166710", new Object[]{this, call});
            return;
        }
        runningCalls.add(call);
    }

    public void finishedAsyncCall(AsyncCall call) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166732")) {
            ipChange.ipc$dispatch("166732", new Object[]{this, call});
            return;
        }
        finished(runningAsyncCalls, call);
    }

    void finishedCall(Call2 call) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166742")) {
            ipChange.ipc$dispatch("166742", new Object[]{this, call});
            return;
        }
        finished(runningCalls, call);
    }

    private <T> void finished(Deque<T> calls, T call) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166751")) {
            ipChange.ipc$dispatch("166751", new Object[]{this, calls, call});
            return;
        }
        Runnable idleCallback;
        synchronized (this) {
            // Removing a call that is not in the deque throws, so each call can finish only once.
            if (!calls.remove(call)) {
                throw new AssertionError("Call wasn't in-flight!");
            }
            // The callback is captured under the lock but run after it is released, so it may call
            // back into the dispatcher.
            idleCallback = this.idleCallback;
            runningAsyncCount--;
        }
        // The idle callback runs on the thread that finished the call, and only when promotion
        // leaves no call running.
        if (!promoteCalls() && idleCallback != null) idleCallback.run();
    }

    public synchronized List<Call2> getQueuedCalls() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166854")) {
            return (List) ipChange.ipc$dispatch("166854", new Object[]{this});
        }
        List<Call2> result = new ArrayList<>();
        // Returns a snapshot that later enqueues or promotions do not change, and the list itself
        // cannot be modified.
        for (AsyncCall asyncCall : readyAsyncCalls) {
            result.add(asyncCall.getCall());
        }
        return Collections.unmodifiableList(result);
    }

    public synchronized List<Call2> getRunningCalls() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166893")) {
            return (List) ipChange.ipc$dispatch("166893", new Object[]{this});
        }
        List<Call2> result = new ArrayList<>();
        // Synchronous calls come first, then async calls in promotion order.
        result.addAll(runningCalls);
        for (AsyncCall asyncCall : runningAsyncCalls) {
            result.add(asyncCall.getCall());
        }
        return Collections.unmodifiableList(result);
    }

    public synchronized int getQueuedCallCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166866")) {
            return (Integer) ipChange.ipc$dispatch("166866", new Object[]{this});
        }
        return readyAsyncCalls.size();
    }

    public synchronized int getRunningCallCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166907")) {
            return (Integer) ipChange.ipc$dispatch("166907", new Object[]{this});
        }
        return runningAsyncCalls.size() + runningCalls.size();
    }
}
