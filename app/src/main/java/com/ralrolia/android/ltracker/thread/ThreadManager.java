/*
 * Runs background work on one shared executor whose queue orders waiting tasks by a numeric
 * priority, smaller first. Both execute methods wrap plain runnables in a StandaloneTask that
 * carries a priority, which PriorityComparator reads when the PriorityBlockingQueue orders tasks.
 * When a task runs, its thread is renamed after the wrapped runnable and, off the main thread,
 * lowered to background priority before the runnable executes.
 */
package com.ralrolia.android.ltracker.thread;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Looper;
import android.os.Process;

import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@TargetApi(9)
public class ThreadManager {

    protected static final String TAG = "LTrackerThread";

    public static final int QUEUE_PRIORITY_NORMAL = 30;

    static CoordThreadPoolExecutor sThreadPoolExecutor;

    /**
     * 100 is only the starting capacity of this priority queue; tasks of equal priority have no
     * guaranteed order between them.
     */
    protected static final BlockingQueue<Runnable> mPoolWorkQueue = new PriorityBlockingQueue<Runnable>(100, new PriorityComparator());

    static {
        ThreadFactory factory = new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                String name = TAG + "#" + r.getClass().getName();
                return new Thread(r, name);
            }
        };

        // One core thread, at most two threads, and idle threads are kept for one minute.
        sThreadPoolExecutor = new CoordThreadPoolExecutor(1, 2, 1, TimeUnit.MINUTES, mPoolWorkQueue, factory, new CoordinatorRejectHandler());

        // will terminate core thread when idle
        sThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    public static void execute(Runnable task) {
        // Uses the default priority 30.
        sThreadPoolExecutor.execute(task, QUEUE_PRIORITY_NORMAL);
    }

    public static void execute(Runnable task, int queuePriority) {
        sThreadPoolExecutor.execute(task, queuePriority);
    }

    protected static void runWithTiming(Runnable r) {
        // Pool threads have no looper, so myLooper returns null and the priority is lowered; a
        // call on the main thread leaves its priority alone.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            try {
                //推挤Android系统将当前线程的线程设置为后台线程
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            } catch (Throwable t) {
                //do nothing...
            }
        }

        r.run();
    }

    public interface PriorityQueue {
        /**
         * smaller is higher
         *
         * @return qpriority
         */
        int getQueuePriority();
    }


    /**
     * The type parameter is named Runnable and hides java.lang.Runnable inside this class. A lower
     * queue priority sorts first, so a task with 5 runs before one with 30.
     */
    public static class PriorityComparator<Runnable> implements Comparator<Runnable> {

        @Override
        public int compare(Runnable o1, Runnable o2) {
            // Any pair that is not two StandaloneTasks compares as equal; both execute methods
            // wrap other runnables, so queued entries are StandaloneTasks.
            if (o1 instanceof StandaloneTask && o2 instanceof StandaloneTask) {
                StandaloneTask lft = (StandaloneTask) o1;
                StandaloneTask rht = (StandaloneTask) o2;

                if (lft.getQueuePriority() > rht.getQueuePriority()) {
                    return 1;
                } else if (lft.getQueuePriority() < rht.getQueuePriority()) {
                    return -1;
                }
            }

            return 0;
        }

    }

    public static class StandaloneTask implements Runnable, PriorityQueue {
        int mPriorityQueue = QUEUE_PRIORITY_NORMAL;
        final Runnable mRunnable;

        public StandaloneTask(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public int getQueuePriority() {
            // A wrapped runnable that reports its own priority overrides both the default and the
            // value given to execute.
            if (mRunnable instanceof PriorityQueue) {
                return ((PriorityQueue) mRunnable).getQueuePriority();
            }

            return mPriorityQueue;
        }

        @Override
        public void run() {
            ThreadManager.runWithTiming(mRunnable);
        }

    }


    public static class CoordThreadPoolExecutor extends ThreadPoolExecutor {

        public CoordThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        }

        public void execute(Runnable command, int queuePriority) {
            // A command that is already a StandaloneTask keeps its own priority and queuePriority
            // is ignored.
            if (command instanceof StandaloneTask) {
                super.execute(command);
            } else {
                StandaloneTask task = new StandaloneTask(command);
                // Values below 1 are raised to 1, so 0 or -5 become 1.
                task.mPriorityQueue = queuePriority < 1 ? 1 : queuePriority;
                super.execute(task);
            }
        }

        @Override
        public void execute(Runnable command) {
            if (command instanceof StandaloneTask) {
                super.execute(command);
            } else {
                // Wraps with the default priority 30.
                super.execute(new StandaloneTask(command));
            }
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);

            if (r instanceof StandaloneTask) {
                // Renames the worker thread before each task to the wrapped runnable's string
                // form, so the name follows the task currently running.
                t.setName("" + ((StandaloneTask) r).mRunnable);
            } else {
                t.setName("" + r);
            }
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
        }
    }

    public static class CoordinatorRejectHandler implements RejectedExecutionHandler {

        /**
         * The body is empty, so a rejected task is dropped without notice.
         */
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        }
    }
}
