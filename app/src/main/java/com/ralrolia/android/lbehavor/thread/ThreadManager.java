/*
 * Runs background work one task at a time on a single pool thread. Both execute overloads wrap
 * each Runnable that is not already a StandaloneTask in one carrying a queue priority, and the
 * shared priority queue hands out the lowest number first. StandaloneTask.run goes through
 * runWithTiming, which sets the thread priority, runs the task, logs and rethrows failures, and
 * reports timings when a listener is set. Around each task the executor renames the thread and
 * sets, then clears, a traffic-stats tag for TaggedRunnable work. After one idle minute the thread
 * ends, and a new one is created on the next submission.
 */
package com.ralrolia.android.lbehavor.thread;

import android.annotation.TargetApi;
import android.net.TrafficStats;
import android.os.Debug;
import android.os.Looper;
import android.os.Process;

import com.ralrolia.android.ltracker.SpmLogCator;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs submitted work on a single worker thread that takes queued tasks
 * in the order given by their {@link PriorityQueue} priority.
 */
@TargetApi(9)
public class ThreadManager {
    private transient static IpChange $ipChange;

    /**
     * Serves as the prefix for thread names built by the factory and as the tag for warnings
     * logged here.
     */
    protected static final String TAG = "LBehavorThread";

    /**
     * 唯一的线程池
     */
    static CoordThreadPoolExecutor sThreadPoolExecutor;
    /**
     * When this is null, runWithTiming takes no clock readings and makes no report.
     */
    static ThreadInfoListener sThreadInfoListener;
    /**
     * 工作队列
     */
    protected static final BlockingQueue<Runnable> mPoolWorkQueue =
            new PriorityBlockingQueue<Runnable>(100, new PriorityComparator());
    /**
     * The default queue priority; smaller values leave the queue earlier, and TaggedRunnable keeps
     * its value within 0..100.
     */
    public static final int QUEUE_PRIORITY_NORMAL = 30;

    // static instance and queue creation
    static {
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);

            // Names the new thread after the Runnable handed to it, behind the TAG prefix: its
            // toString for a TaggedRunnable, and its class name otherwise.
            public Thread newThread(Runnable r) {
                if (AndroidInstantRuntime.support($ipChange, "93093")) {
                    return (Thread) $ipChange.ipc$dispatch("93093", new Object[]{this, r});
                }
                String name;
                if (r instanceof TaggedRunnable) {
                    name = TAG + "#" + r.toString();
                } else {
                    name = TAG + "#" + r.getClass().getName();
                }
                return new Thread(r, name);
            }
        };
        RejectedExecutionHandler handler =
                new CoordinatorRejectHandler();
        // There is one core thread and one maximum thread, so tasks never run in parallel. The
        // PriorityBlockingQueue is unbounded, and 100 is only its initial capacity, so the reject
        // handler is reached only when the pool no longer accepts work, such as after shutdown.
        sThreadPoolExecutor =
                new CoordThreadPoolExecutor(1, 1, 1,
                        TimeUnit.MINUTES, mPoolWorkQueue, threadFactory, handler);
        // Lets even the single core thread end after the one-minute keep-alive, so an idle manager
        // holds no thread.
        sThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }


    /**
     * Submits work with the normal queue priority.
     */
    public static void execute(Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "93104")) {
            $ipChange.ipc$dispatch("93104", new Object[]{runnable});
            return;
        }
        sThreadPoolExecutor.execute(runnable, QUEUE_PRIORITY_NORMAL);
    }

    public static void execute(Runnable runnable, int priority) {
        if (AndroidInstantRuntime.support($ipChange, "93110")) {
            $ipChange.ipc$dispatch("93110", new Object[]{runnable, priority});
            return;
        }
        // A priority below 1 becomes 1. The priority is ignored when the runnable is already a
        // StandaloneTask or reports its own queue priority.
        sThreadPoolExecutor.execute(runnable, priority);
    }

    /**
     * Runs a task, reporting its timing to the thread info listener if one is set.
     */
    protected static void runWithTiming(Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "93114")) {
            $ipChange.ipc$dispatch("93114", new Object[]{runnable});
            return;
        }

        // Both values stay 0 without a listener, since they are read only in the listener branch
        // below.
        long realStartTime = 0;
        long cpuStartTime = 0;

        if (sThreadInfoListener != null) {
            realStartTime = System.currentTimeMillis();
            cpuStartTime = Debug.threadCpuTimeNanos();
        }

        int tid = Process.myTid();

        // Thread priority is changed only off the main thread, so a call from the main looper
        // thread leaves that thread's priority alone. A TaggedRunnable supplies its own value, and
        // other runnables get THREAD_PRIORITY_BACKGROUND.
        if (Looper.getMainLooper() != Looper.myLooper()) {

            try {
                int priority = Process.THREAD_PRIORITY_BACKGROUND;
                if (runnable instanceof TaggedRunnable) {
                    priority = ((TaggedRunnable)runnable).mThreadPriority;
                }
                Process.setThreadPriority(priority);
            } catch (Throwable t) {
                // suppress any failures to set thread priority, best effort
            }
        }

        try {

            runnable.run();

        } catch (Throwable t){
            SpmLogCator.warn(TAG,"Throwable in e:" + t.getMessage());
            // The failure is logged and rethrown, so the pool still receives it in afterExecute,
            // and the finally block below still reports timing.
            throw t;

        } finally {

            if (sThreadInfoListener != null) {
                long cpuEndTime = Debug.threadCpuTimeNanos();
                // Converts nanoseconds to milliseconds by integer division; for example, 2,500,000
                // ns of CPU time is reported as 2 ms.
                long totalCpuTimeMs = (cpuEndTime - cpuStartTime) / 1000000;
                long realTimeMS = System.currentTimeMillis() - realStartTime;

                if (sThreadInfoListener != null) {
                    int queuePriority = QUEUE_PRIORITY_NORMAL;
                    // Tasks that do not report a queue priority are reported as
                    // QUEUE_PRIORITY_NORMAL.
                    if (runnable instanceof PriorityQueue) {
                        queuePriority = ((PriorityQueue)runnable).getQueuePriority();
                    }

                    String className = runnable.getClass().getName();
                    // For a wrapped task, the reported name is the inner runnable's tag or class
                    // name rather than StandaloneTask.
                    if (runnable instanceof StandaloneTask) {
                        StandaloneTask standaloneTask = (StandaloneTask)runnable;
                        if (standaloneTask.mRunnable instanceof TaggedRunnable) {
                            className = standaloneTask.mRunnable.toString();
                        } else {
                            className = standaloneTask.mRunnable.getClass().getName();
                        }
                    }
                    // Reports the thread id, display name, start time, wall and CPU durations, the
                    // runnable's own class name, its queue priority and the pool itself.
                    sThreadInfoListener.threadInfo(tid, className, realStartTime, realTimeMS,
                            totalCpuTimeMs, runnable.getClass().getName(), queuePriority, sThreadPoolExecutor);
                }
            }
        }
    }

    /**
     * Wraps a Runnable with a queue priority for the shared work queue.
     */
    public static class StandaloneTask implements PriorityQueue, Runnable {
        private transient static IpChange $ipChange;

        final Runnable mRunnable;
        /**
         * This priority is used only when the wrapped runnable does not report its own;
         * CoordThreadPoolExecutor.execute sets it when given a priority argument.
         */
        int mPriorityQueue = QUEUE_PRIORITY_NORMAL;

        public StandaloneTask(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public int getQueuePriority() {
            if (AndroidInstantRuntime.support($ipChange, "93035")) {
                return (Integer) $ipChange.ipc$dispatch("93035", new Object[]{this});
            }
            // The wrapped runnable's own priority wins: a TaggedRunnable with priority 80
            // submitted through execute(r, 5) still sorts as 80.
            if (mRunnable instanceof PriorityQueue) {
                return ((PriorityQueue)mRunnable).getQueuePriority();
            }

            return mPriorityQueue;
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "93038")) {
                $ipChange.ipc$dispatch("93038", new Object[]{this});
                return;
            }
            // Runs the wrapped runnable, not this wrapper, so runWithTiming sees the
            // TaggedRunnable when there is one.
            runWithTiming(mRunnable);
        }
    }

    // orders queued StandaloneTasks by ascending queue priority
    public static class PriorityComparator<Runnable>
            implements Comparator<Runnable> {
        private transient static IpChange $ipChange;

        @Override
        public int compare(Runnable arg0, Runnable arg1) {
            if (AndroidInstantRuntime.support($ipChange, "93046")) {
                return (Integer) $ipChange.ipc$dispatch("93046", new Object[]{this, arg0, arg1});
            }
            // Returning 0 for ties, and for anything that is not a StandaloneTask, means
            // equal-priority tasks have no guaranteed order in the PriorityBlockingQueue, not even
            // submission order.
            if (arg0 instanceof StandaloneTask
                    && arg1 instanceof StandaloneTask) {
                StandaloneTask o1 = (StandaloneTask) arg0;
                StandaloneTask o2 = (StandaloneTask) arg1;
                if (o1.getQueuePriority() > o2.getQueuePriority()) {
                    return 1;
                } else if (o1.getQueuePriority() < o2.getQueuePriority()) {
                    return -1;
                }
            }
            return 0;
        }
    }

    public static class CoordinatorRejectHandler
            implements RejectedExecutionHandler {
        private transient static IpChange $ipChange;

        // rejected tasks are dropped
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            if (AndroidInstantRuntime.support($ipChange, "93063")) {
                $ipChange.ipc$dispatch("93063", new Object[]{this, r, e});
                return;
            }
        }
    }

    /**
     * Implemented by anything that can state its place in the work queue; StandaloneTask and
     * runWithTiming both check for it.
     */
    public static interface PriorityQueue {
        public int getQueuePriority();
    }

    /**
     * Base class for named work: its name becomes the thread name while it runs, and it carries
     * its own queue priority, thread priority and traffic-stats tag.
     */
    public static abstract class TaggedRunnable implements PriorityQueue, Runnable {
        private transient static IpChange $ipChange;

        final String mName;
        int mTraffictag = 0;
        int mQueuePriority = QUEUE_PRIORITY_NORMAL;
        /**
         * Passed to Process.setThreadPriority before run; on Android, larger values mean lower
         * scheduling priority.
         */
        int mThreadPriority = Process.THREAD_PRIORITY_BACKGROUND;

        public TaggedRunnable(String name) {
            mName = name;
        }

        public TaggedRunnable(String name, int queuePriority) {
            mName = name;
            // Clamps the requested priority into 0..100, so 150 becomes 100 and -5 becomes 0; the
            // one-argument constructor keeps 30.
            if (queuePriority < 0) {
                mQueuePriority = 0;
            } else if (queuePriority > 100) {
                mQueuePriority = 100;
            } else {
                mQueuePriority = queuePriority;
            }
        }

        @Override
        public int getQueuePriority() {
            if (AndroidInstantRuntime.support($ipChange, "93067")) {
                return (Integer) $ipChange.ipc$dispatch("93067", new Object[]{this});
            }
            return mQueuePriority;
        }

        public void setTrafficTag(int tag) {
            if (AndroidInstantRuntime.support($ipChange, "93073")) {
                $ipChange.ipc$dispatch("93073", new Object[]{this, tag});
                return;
            }
            // beforeExecute applies this tag through TrafficStats.setThreadStatsTag, and
            // afterExecute clears it.
            mTraffictag = tag;
        }

        public void setThreadPriority(int priority) {
            if (AndroidInstantRuntime.support($ipChange, "93069")) {
                $ipChange.ipc$dispatch("93069", new Object[]{this, priority});
                return;
            }
            mThreadPriority = priority;
            // Values below 1 are raised to 1; for example, 0 or -2 become 1.
            if (mThreadPriority < 1) {
                mThreadPriority = 1;
            }
        }

        @Override
        public String toString() {
            if (AndroidInstantRuntime.support($ipChange, "93081")) {
                return (String) $ipChange.ipc$dispatch("93081", new Object[]{this});
            }
            // A non-null name is returned as is and becomes the thread name in beforeExecute.
            if (mName != null) {
                return mName;
            } else {
                return getClass().getName() + "@" + mName;
            }
        }
    }

    public static interface ThreadInfoListener {
        public void threadInfo(int tid,
                               String threadName,
                               long startTimestampMS,
                               long realTimeMS,
                               long cpuTimeMS,
                               String taskName,
                               int queuePriority,
                               ThreadPoolExecutor tpe);
    }

    public static class CoordThreadPoolExecutor extends ThreadPoolExecutor {

        private transient static IpChange $ipChange;

        public CoordThreadPoolExecutor(int corePoolSize,
                                       int maximumPoolSize,
                                       long keepAliveTime,
                                       TimeUnit unit,
                                       BlockingQueue<Runnable> workQueue,
                                       ThreadFactory threadFactory,
                                       RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        }

        public void execute(Runnable command, int priority) {
            if (AndroidInstantRuntime.support($ipChange, "93010")) {
                $ipChange.ipc$dispatch("93010", new Object[]{this, command, priority});
                return;
            }
            // An existing StandaloneTask keeps its own priority; other runnables are wrapped with
            // the given priority, raised to at least 1.
            if (command instanceof StandaloneTask) {
                super.execute(command);
                return;
            }
            StandaloneTask task = new StandaloneTask(command);
            task.mPriorityQueue =  priority < 1 ? 1 : priority;
            super.execute(task);
        }

        @Override
        public void execute(Runnable command) {
            if (AndroidInstantRuntime.support($ipChange, "93015")) {
                $ipChange.ipc$dispatch("93015", new Object[]{this, command});
                return;
            }
            if (command instanceof StandaloneTask) {
                super.execute(command);
                return;
            }
            // Wrapping here means every queued item is a StandaloneTask, which the comparator
            // needs in order to sort by priority.
            super.execute(new StandaloneTask(command));
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            if (AndroidInstantRuntime.support($ipChange, "93006")) {
                $ipChange.ipc$dispatch("93006", new Object[]{this, t, r});
                return;
            }
            super.beforeExecute(t, r);
            // Renames the worker thread for the current task, using the tag name for a
            // TaggedRunnable or the wrapped runnable's string otherwise.
            if (r instanceof StandaloneTask) {
                StandaloneTask st = (StandaloneTask)r;
                if (st.mRunnable instanceof TaggedRunnable) {
                    TaggedRunnable taggedRunnable = (TaggedRunnable)st.mRunnable;
                    t.setName(taggedRunnable.toString());
                    // Attributes this task's socket traffic to its tag; afterExecute clears the
                    // tag so the next task on the thread does not inherit it.
                    TrafficStats.setThreadStatsTag(taggedRunnable.mTraffictag);
                } else {
                    t.setName("" + st.mRunnable);
                }
            } else {
                t.setName("" + r);
            }
        }

        @TargetApi(11)
        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            if (AndroidInstantRuntime.support($ipChange, "93000")) {
                $ipChange.ipc$dispatch("93000", new Object[]{this, r, t});
                return;
            }
            super.afterExecute(r, t);
            if (r instanceof StandaloneTask) {
                StandaloneTask st = (StandaloneTask)r;
                if (st.mRunnable instanceof TaggedRunnable) {
                    // Only TaggedRunnable work set a tag in beforeExecute, so only that work has
                    // its tag cleared.
                    TrafficStats.clearThreadStatsTag();
                }
            }
        }

    }

    public static void setThreadInfoListener(ThreadInfoListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "93122")) {
            $ipChange.ipc$dispatch("93122", new Object[]{listener});
            return;
        }
    }
}
