/*
 * Presents a ThreadPoolExecutor whose executor operations are forwarded to a second pool built
 * from the same constructor arguments, so callers typed against ThreadPoolExecutor or
 * TaskExecutor2 reach that delegate. The constructor first lets the superclass validate the
 * arguments. It then builds a ManagedThreadPool from the same sizes, keep-alive, queue, thread
 * factory and handler plus a reference to this wrapper, and finally calls
 * ExecutorFactory.INSTANCE.trackPools(). Every method opens with the same guard: when
 * AndroidInstantRuntime.support accepts the static $ipChange hook for the method's key, the call
 * and its arguments go to ipc$dispatch, and that result is returned instead of running the body.
 * Under the default handler, rejected tasks are rerouted to executors obtained from
 * ExecutorFactory.INSTANCE rather than thrown away.
 */
package com.lorradex.threads;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.concurrent.ManagedThreadPool;
import com.lorradex.thread3.ExecutorFactory;
import com.lorradex.thread3.TaskExecutor2;
import com.lorradex.meta.VersionInfo;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool that forwards every call to a {@link ManagedThreadPool} delegate.
 */
@VersionInfo(value = {0, 1, 669, 39})
public class DelegatingThreadPool extends ThreadPoolExecutor implements TaskExecutor2 {
    // Static hook checked at the top of each method of the outer class; whenever the support check
    // accepts it for a method's key, that method's work is done by ipc$dispatch instead of the
    // body below the guard.
    private static transient IpChange $ipChange;

    /**
     * Hands rejected tasks over to a shared executor instead of dropping them.
     */
    public static final RejectedExecutionHandler FALLBACK_HANDLER
            = new RejectedExecutionHandler() {
        // Separate hook for the anonymous handler, consulted only by rejectedExecution.
        private static transient IpChange $ipChange;

        // Chooses a replacement executor for a task the pool refused. A single-thread
        // ScheduledThreadPoolExecutor sends its task to the shared scheduled executor while that
        // one still accepts work. Any other pool, or a shut down or terminated scheduled executor,
        // sends it to the fallback executor. For example, a ScheduledThreadPoolExecutor with core
        // size 2 fails the size test and goes straight to fallbackExecutor(), as does a plain
        // ThreadPoolExecutor of any size.
        @Override
        public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
            // The static hook is read once into a local, so the support check and the dispatch use
            // the same value even if the field changes meanwhile.
            IpChange ipChange = $ipChange;
            Runnable runnable = task;
            ThreadPoolExecutor threadPoolExecutor = executor;
            {
                // When the hook takes over, the task is handed to ipc$dispatch, and neither
                // rerouting nor pool tracking happens here.
                if (AndroidInstantRuntime.support(ipChange, "191150")) {
                    ipChange.ipc$dispatch("191150", new Object[]{this, runnable, threadPoolExecutor});

                } else {
                    ScheduledExecutorService executorService;
                    // The instanceof test is already false for null, so a null executor falls to
                    // the else branch; the core-size check limits the scheduled route to pools
                    // sized exactly 1.
                    if (threadPoolExecutor != null
                            && threadPoolExecutor instanceof ScheduledThreadPoolExecutor
                            && ((ScheduledThreadPoolExecutor) threadPoolExecutor).getCorePoolSize() == 1) {
                        // scheduledExecutor() is fetched once and reused for both state checks and
                        // the execute call, so all three act on the same instance.
                        if (!(executorService = ExecutorFactory.INSTANCE.scheduledExecutor()).isShutdown()
                            && !executorService.isTerminated()) {
                            executorService.execute(runnable);
                        } else {
                            // A shut down or terminated executor service would itself reject the
                            // task, so the task goes to the fallback executor instead of being
                            // offered there.
                            ExecutorFactory.INSTANCE.fallbackExecutor().execute(runnable);
                        }
                    } else {
                        ExecutorFactory.INSTANCE.fallbackExecutor().execute(runnable);
                    }

                    // Runs after either route returns normally; if execute on the chosen executor
                    // throws, this call is skipped.
                    ExecutorFactory.INSTANCE.trackPools();
                }
            }
        }
    };

    // The pool that receives the forwarded calls. It is public and non-final, so outside code can
    // replace it. Only shutdown, finalize and toString cope with it being null; the other
    // forwarders dereference it directly and would throw NullPointerException.
    public TaskExecutor2 delegate;

    // Supplies FALLBACK_HANDLER as the rejection handler, so rejected tasks are passed to the
    // rerouting logic above.
    public DelegatingThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        this(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, FALLBACK_HANDLER);
    }

    public DelegatingThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        // Runs first. The superclass throws IllegalArgumentException for a negative core size or
        // keep-alive, or for a maximum below 1 or below the core size, and NullPointerException
        // for a null queue, factory or handler, so an invalid configuration never reaches the
        // delegate.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        // The same argument references go to the delegate, together with this, which gives the
        // delegate a reference back to the wrapper.
        this.delegate = new ManagedThreadPool(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler, this);
        // Reached only when both the superclass and the delegate were built without throwing.
        ExecutorFactory.INSTANCE.trackPools();
    }


    // Forwards to the delegate without calling super, so the superclass's own workers and queue
    // handling are not involved; threading and rejection come from the delegate.
    @Override
    public void execute(Runnable command) {
        IpChange ipChange = $ipChange;
        Runnable runnable = command;
        {
            if (AndroidInstantRuntime.support(ipChange, "191030")) {
                ipChange.ipc$dispatch("191030", new Object[]{this, runnable});
                // The return keeps the delegate from also running the command after the hook has
                // handled it.
                return;
            }
        }
        this.delegate.execute(command);
    }

    // The inherited submit would wrap the task and call execute. This one instead hands the raw
    // task to the delegate, which then produces the Future.
    @Override
    public Future<?> submit(Runnable task) {
        IpChange ipChange = $ipChange;
        Runnable runnable = task;
        {
            if (AndroidInstantRuntime.support(ipChange, "191113")) {
                return (Future) ipChange.ipc$dispatch("191113", new Object[]{this, runnable});
            }
        }
        return this.delegate.submit(task);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        IpChange ipChange = $ipChange;
        Callable<T> callable = task;
        {
            if (AndroidInstantRuntime.support(ipChange, "191121")) {
                // The hook's result is cast to Future unchecked, so its type parameter is not
                // verified here.
                return (Future) ipChange.ipc$dispatch("191121", new Object[]{this, callable});
            }
        }
        return this.delegate.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        IpChange ipChange = $ipChange;
        Runnable runnable = task;
        T t = result;
        {
            if (AndroidInstantRuntime.support(ipChange, "191128")) {
                return (Future) ipChange.ipc$dispatch("191128", new Object[]{this, runnable, t});
            }
        }
        // Task and result are both passed through unchanged.
        return this.delegate.submit(task, result);
    }

    @Override
    public void shutdown() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191105")) {
                ipChange.ipc$dispatch("191105", new Object[]{pool});
                return;
            }
        }
        // The null check means shutdown with no delegate does nothing instead of throwing.
        if (this.delegate != null) { this.delegate.shutdown(); }
    }

    @Override
    public List<Runnable> shutdownNow() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191110")) {

                return (List) ipChange.ipc$dispatch("191110", new Object[]{pool});
            }
        }
        // Returns whatever list the delegate returns; nothing is drained from the superclass's
        // queue here.
        return delegate.shutdownNow();
    }

    // Lacks @Override but still overrides ThreadPoolExecutor.isShutdown, so lifecycle queries
    // report the delegate's state rather than the superclass's. The hook's Boolean is unboxed on
    // return.
    public boolean isShutdown() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191071")) {
                return (Boolean) ipChange.ipc$dispatch("191071", new Object[]{pool});
            }
        }
        return delegate.isShutdown();
    }

    @Override
    public boolean isTerminating() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191076")) {
                return (Boolean) ipChange.ipc$dispatch("191076", new Object[]{pool});
            }
        }
        return delegate.isTerminating();
    }

    // Also overrides without the annotation; together with isShutdown and isTerminating, it keeps
    // all three lifecycle queries on the delegate.
    public boolean isTerminated() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191074")) {
                return (Boolean) ipChange.ipc$dispatch("191074", new Object[]{pool});
            }
        }
        return delegate.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        IpChange ipChange = $ipChange;
        long j = timeout;
        TimeUnit timeUnit = unit;
        {
            if (AndroidInstantRuntime.support(ipChange, "191024")) {
                return (Boolean) ipChange.ipc$dispatch("191024", new Object[]{this, j, timeUnit});
            }
        }
        return delegate.awaitTermination(timeout, unit);
    }

    @Override
    public void setThreadFactory(ThreadFactory threadFactory) {
        IpChange ipChange = $ipChange;
        ThreadFactory threadFactory2 = threadFactory;
        {
            if (AndroidInstantRuntime.support(ipChange, "191103")) {
                ipChange.ipc$dispatch("191103", new Object[]{this, threadFactory2});
                return;
            }
        }
        // Null is rejected here, before the delegate is reached; the hook path runs earlier and
        // skips this check.
        if (threadFactory == null) {
            throw new NullPointerException();
        }
        delegate.setThreadFactory(threadFactory);
    }


    @Override
    public ThreadFactory getThreadFactory() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191068")) {

                return (ThreadFactory) ipChange.ipc$dispatch("191068", new Object[]{pool});
            }
        }
        // Reads from the delegate, so a factory set through this wrapper is reported back, while
        // the superclass still holds the factory given at construction.
        return delegate.getThreadFactory();
    }


    @Override
    public void setRejectedExecutionHandler(RejectedExecutionHandler handler) {
        IpChange ipChange = $ipChange;
        RejectedExecutionHandler rejectedExecutionHandler = handler;
        {
            if (AndroidInstantRuntime.support(ipChange, "191100")) {
                ipChange.ipc$dispatch("191100", new Object[]{this, rejectedExecutionHandler});
                return;
            }
        }
        // Unlike setThreadFactory, no null check is done here; a null handler reaches the delegate
        // as is.
        delegate.setRejectedExecutionHandler(handler);
    }


    @Override
    public RejectedExecutionHandler getRejectedExecutionHandler() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191061")) {

                return (RejectedExecutionHandler) ipChange.ipc$dispatch("191061", new Object[]{pool});
            }
        }
        return delegate.getRejectedExecutionHandler();
    }


    @Override
    public void setCorePoolSize(int corePoolSize) {
        IpChange ipChange = $ipChange;
        int i = corePoolSize;
        {
            if (AndroidInstantRuntime.support(ipChange, "191092")) {
                ipChange.ipc$dispatch("191092", new Object[]{this, i});
                return;
            }
        }
        // Resizes only the delegate. The superclass keeps its constructor sizes, so the forwarded
        // getters are what report the new value.
        delegate.setCorePoolSize(corePoolSize);
    }


    @Override
    public int getCorePoolSize() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191041")) {

                return (Integer) ipChange.ipc$dispatch("191041", new Object[]{pool});
            }
        }
        return delegate.getCorePoolSize();
    }


    @Override
    public boolean prestartCoreThread() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191083")) {
                return (Boolean) ipChange.ipc$dispatch("191083", new Object[]{pool});
            }
        }
        return delegate.prestartCoreThread();
    }


    // Like prestartCoreThread, this starts threads only in the delegate, and the returned count is
    // the delegate's.
    @Override
    public int prestartAllCoreThreads() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191080")) {

                return (Integer) ipChange.ipc$dispatch("191080", new Object[]{pool});
            }
        }
        return delegate.prestartAllCoreThreads();
    }


    @Override
    public boolean allowsCoreThreadTimeOut() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191021")) {

                return (Boolean) ipChange.ipc$dispatch("191021", new Object[]{pool});
            }
        }
        return delegate.allowsCoreThreadTimeOut();
    }


    @Override
    public void allowCoreThreadTimeOut(boolean allowTimeout) {
        IpChange ipChange = $ipChange;
        boolean z = allowTimeout;
        {
            if (AndroidInstantRuntime.support(ipChange, "191014")) {
                ipChange.ipc$dispatch("191014", new Object[]{this, z});
                return;
            }
        }
        // The boolean is boxed for dispatch; the setting changes only the delegate's core threads.
        delegate.allowCoreThreadTimeOut(allowTimeout);
    }


    @Override
    public void setMaximumPoolSize(int maximumPoolSize) {
        IpChange ipChange = $ipChange;
        int i = maximumPoolSize;
        {
            if (AndroidInstantRuntime.support(ipChange, "191097")) {
                ipChange.ipc$dispatch("191097", new Object[]{this, i});
                return;
            }
        }
        delegate.setMaximumPoolSize(maximumPoolSize);
    }


    @Override
    public int getMaximumPoolSize() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191050")) {

                return (Integer) ipChange.ipc$dispatch("191050", new Object[]{pool});
            }
        }
        return delegate.getMaximumPoolSize();
    }


    @Override
    public void setKeepAliveTime(long time, TimeUnit unit) {
        IpChange ipChange = $ipChange;
        long j = time;
        TimeUnit timeUnit = unit;
        {
            if (AndroidInstantRuntime.support(ipChange, "191094")) {
                ipChange.ipc$dispatch("191094", new Object[]{this, j, timeUnit});
                return;
            }
        }
        // Time and unit are forwarded as given, so any conversion and validation are left to the
        // delegate.
        delegate.setKeepAliveTime(time, unit);
    }


    @Override
    public long getKeepAliveTime(TimeUnit unit) {
        IpChange ipChange = $ipChange;
        TimeUnit timeUnit = unit;
        {
            if (AndroidInstantRuntime.support(ipChange, "191043")) {
                return (Long) ipChange.ipc$dispatch("191043", new Object[]{this, timeUnit});
            }
        }
        // The unit argument selects the unit of the answer and goes to the delegate unchanged.
        return delegate.getKeepAliveTime(unit);
    }


    @Override
    public BlockingQueue<Runnable> getQueue() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191057")) {

                return (BlockingQueue) ipChange.ipc$dispatch("191057", new Object[]{pool});
            }
        }
        // Returns the delegate's queue. Both pools were given the same workQueue argument, so this
        // may be the object the superclass also holds.
        return delegate.getQueue();
    }


    @Override
    public boolean remove(Runnable task) {
        IpChange ipChange = $ipChange;
        Runnable runnable = task;
        {
            if (AndroidInstantRuntime.support(ipChange, "191089")) {
                return (Boolean) ipChange.ipc$dispatch("191089", new Object[]{this, runnable});
            }
        }
        // Removal, like purge below, acts on the delegate, because tasks submitted through this
        // wrapper were passed there.
        return delegate.remove(task);
    }


    @Override
    public void purge() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191086")) {
                ipChange.ipc$dispatch("191086", new Object[]{pool});
                return;
            }
        }
        delegate.purge();
    }


    @Override
    public int getPoolSize() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191054")) {


                return (Integer) ipChange.ipc$dispatch("191054", new Object[]{pool});
            }
        }
        // Statistics come from the delegate, because tasks submitted through this wrapper never
        // pass through the superclass. Its counters would stay at their initial values for them.
        return delegate.getPoolSize();
    }


    @Override
    public int getActiveCount() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191034")) {


                return (Integer) ipChange.ipc$dispatch("191034", new Object[]{pool});
            }
        }
        return delegate.getActiveCount();
    }


    @Override
    public int getLargestPoolSize() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191047")) {

                return (Integer) ipChange.ipc$dispatch("191047", new Object[]{pool});
            }
        }
        return delegate.getLargestPoolSize();
    }


    @Override
    public long getTaskCount() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191063")) {
                return (Long) ipChange.ipc$dispatch("191063", new Object[]{pool});
            }
        }
        return delegate.getTaskCount();
    }


    @Override
    public long getCompletedTaskCount() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191036")) {

                return (Long) ipChange.ipc$dispatch("191036", new Object[]{pool});
            }
        }
        return delegate.getCompletedTaskCount();
    }

    // Called when the collector finalizes the wrapper. Only a ManagedThreadPool delegate is
    // released; a null delegate or one of another type is left alone.
    @Override
    public void finalize() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191032")) {

                ipChange.ipc$dispatch("191032", new Object[]{pool});
                return;
            }
        }
        TaskExecutor2 delegate = this.delegate;
        if (delegate instanceof ManagedThreadPool) {
            ((ManagedThreadPool) delegate).release();
        }
    }


    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        DelegatingThreadPool pool = this;
        {
            if (AndroidInstantRuntime.support(ipChange, "191134")) {

                return (String) ipChange.ipc$dispatch("191134", new Object[]{pool});
            }
        }
        // Describes the delegate when one is set. When the field is null, it falls back to the
        // superclass's description, which reports the superclass's own state and counts.
        return delegate != null ? delegate.toString() : super.toString();
    }
}
