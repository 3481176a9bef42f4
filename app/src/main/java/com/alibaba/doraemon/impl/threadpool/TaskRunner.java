/*
 * Runs background tasks on a shared four-thread scheduled pool, grouping them by name with
 * per-group concurrency limits, pause and resume, priorities and cancellation, and delivers each
 * result to a caller callback on the main thread. runTask records a Task keyed by the caller's
 * callable and either submits it at once or parks it in its group's priority queue. When a wrapped
 * task finishes on a worker thread it posts a message to the main-looper handler. handleMessage
 * then sends the result to the callback, drops the task's bookkeeping and starts waiting tasks in
 * every group that has room. Registered ThreadMonitorTask listeners are told when tasks are
 * started, run, finished and cancelled.
 */
package com.alibaba.doraemon.impl.threadpool;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.ThreadMonitorTask;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.doraemon.utils.LruCache;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single shared scheduler, and also its own main-thread Handler callback: both completion and
 * crash-notify messages from worker threads arrive at handleMessage.
 */
public class TaskRunner implements Handler.Callback {

    /**
     * Put between a task's name and its flags in the strings built by dumpThreadInfo.
     */
    private static final char LOG_ITEM_SEPARATOR = ':';
    private static final String LOG_TAG = "TaskRunner";
    /**
     * Bound to the main looper with this object as callback, so all completion handling runs on
     * the main thread.
     */
    private Handler mMainHandler;

    /**
     * Adapts a Runnable to a Callable that returns a fixed result; notifyThreadMonitor unwraps it
     * so monitors receive the original Runnable rather than the adapter.
     */
    public static final class RunnableAdapter<T> implements Callable<T> {
        final Runnable task;
        final T result;

        RunnableAdapter(Runnable task, T result) {
            this.task = task;
            this.result = result;
        }

        /**
         * Runs the wrapped Runnable and then returns the result given at construction, whatever
         * the Runnable did.
         */
        public T call() {
            task.run();
            return result;
        }

        public Runnable getRunnable() {
            return task;
        }
    }

    /**
     * All Group Info
     * @see GroupInfo
     */
    private LruCache<String, GroupInfo> mGroupConcurrents = new LruCache<String, GroupInfo>(1000);
    /**
     * Groups are looked up in mGroupConcurrents (constructed with a capacity argument of 1000),
     * while handleMessage iterates mGroupSnapshot; every put or remove of a group in this class
     * reassigns the snapshot right after.
     */
    private Map<String, GroupInfo> mGroupSnapshot = mGroupConcurrents.snapshot();

    /**
     * Thread Priority Comparator
     */
    public class TaskComparator implements Comparator<Task> {

        TaskComparator() {}

        /**
         * Orders a group's waiting queue so the queue head is polled first: tasks with no priority
         * come before any prioritised task, higher priorities come before lower, and equal ones go
         * by ascending sequence, i.e. first queued first out.
         */
        @Override
        public int compare(Task lhs, Task rhs) {
            // Two null priorities fall back to arrival order, e.g. sequences 2 and 3 give 2 - 3 =
            // -1, so sequence 2 is polled first.
            if (lhs.mPriority == null && rhs.mPriority == null) {
                return lhs.mPrioritySequence - rhs.mPrioritySequence;
            } else if (lhs.mPriority == null) {
                return -1;
            } else if (rhs.mPriority == null) {
                return 1;
            }
            // Negating compareTo reverses Priority's natural order, so the greater priority sorts
            // toward the head.
            int ret = lhs.mPriority.compareTo(rhs.mPriority) * -1;
            if (ret == 0) {
                return lhs.mPrioritySequence - rhs.mPrioritySequence;
            }

            return ret;
        }

    }

    /**
     * Single Group Info
     */
    class GroupInfo {
        /**
         * Integer.MAX_VALUE means effectively unlimited until setGroupConcurrents lowers it; a
         * limit of 0 or less leaves every new task in a named group waiting.
         */
        public int mConcurrents = Integer.MAX_VALUE;
        public boolean mPaused = false;
        /**
         * Filled only by runTask for named groups that are full or paused; drained by resumeGroup
         * and handleMessage.
         */
        public Queue<Task> mWaitingTasks = new PriorityQueue<Task>(5, new TaskComparator());
        /**
         * Holds tasks that have been submitted to the pool and not yet cleared by handleMessage,
         * cancelTask or cancelGroup.
         */
        public List<Task> mRunningTasks = new ArrayList<Task>();

        /** 动态因子, 每缓存一次后该因子加一. */
        public AtomicInteger mFactorIncAtom = new AtomicInteger(1);
    }

    /**
     * All Task Info
     */
    private Map<Callable<?>, Task> mAllTasks = new HashMap<Callable<?>, Task>();

    /**
     * single task info
     */
    class Task {
        /**
         * Wraps the caller's callable; the pool runs this wrapper, not the original.
         */
        private CallableWrapper mCallable;
        public String mName;
        private Handler.Callback mCallback;
        private String mGroupName;
        /**
         * May be null; TaskComparator sorts null-priority tasks ahead of prioritised ones.
         */
        private Priority mPriority;
        /**
         * Set only when the task is queued, from the group's counter; tasks submitted directly
         * keep 0 but never enter a queue.
         */
        private int mPrioritySequence;
        /**
         * Null while the task waits in a queue; cancelTask uses this to decide whether to remove
         * it from the running or the waiting list.
         */
        private Future<?> mFuture;
        /**
         * When set, handleMessage skips the callback even if the task still completes.
         */
        private boolean isCancelled;
        /**
         * 1 after runTask records the task, 2 once the wrapper starts the real call, 3 in the
         * wrapper's finally block; dumpThreadInfo reports it.
         */
        private int mStats;
    }

    /**
     * Event codes passed to notifyThreadMonitor to pick which monitor callback is invoked.
     */
    private static final int EVENT_START = 1;
    private static final int EVENT_BEFORE = 2;
    private static final int EVENT_AFTER = 3;
    private static final int EVENT_CANCEL = 4;

    /** 默认线程组名称, 为了配合上面的Map对象 */
    private static final String DEFAULT_GROUP = "NonGroup";

    /**
     * Message what value for a caught task failure; completion messages keep the default what of 0
     * and carry the CallableWrapper as obj.
     */
    private static final int CMD_CRASH_NOTIFY = 2101555;

    /**
     * Copy-on-write so workers can notify monitors while runTask registers new ones without
     * sharing a lock.
     */
    private List<ThreadMonitorTask> mThreadMonitor = new CopyOnWriteArrayList<ThreadMonitorTask>();

    /**
     * What the pool actually runs: it brackets the real call with monitor events and status
     * updates, swallows any Throwable and always posts a completion message to the main handler.
     */
    public class CallableWrapper implements Callable<Object> {
        private Callable<?> mRealCallable;

        public CallableWrapper(Callable<?> realCallable) {
            this.mRealCallable = realCallable;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public Object call() throws Exception {
            // A task cancelled and removed from mAllTasks before it starts is found missing here,
            // and the wrapper returns null without calling it.
            if (mRealCallable == null) {
                return null;
            }

            Task task = mAllTasks.get(mRealCallable);

            if (task == null) {
                return null;
            }

            Object obj = null;

            try {
                notifyThreadMonitor(mRealCallable, task.mGroupName, EVENT_BEFORE);
                task.mStats = 2;
                // On API 18 and above the call is wrapped in a systrace section named after the
                // task; endSection in finally keeps begin and end paired even when the call
                // throws.
                if (Build.VERSION.SDK_INT >= 18) {
                    try {
                        Trace.beginSection(task.mName);
                        obj = mRealCallable.call();
                    } finally {
                        Trace.endSection();
                    }
                } else {
                    obj = mRealCallable.call();
                }
            } catch (Throwable e) {
                // Failures are swallowed so the future completes normally with a null result; only
                // in debug or gray mode are they forwarded to the main thread, where handleMessage
                // rethrows them.
                int runningMode = Doraemon.getRunningMode();
                if (Doraemon.MODE_DEBUG == runningMode || Doraemon.MODE_GRAY == runningMode) {
                    Message msg = Message.obtain();
                    msg.what = CMD_CRASH_NOTIFY;
                    msg.obj = e;
                    mMainHandler.sendMessage(msg);
                }
            } finally {
                // Posted before mStats becomes 3 and before the after-event, so handleMessage may
                // begin processing while this worker is still finishing the finally block.
                Message msg = Message.obtain();
                msg.obj = this;
                mMainHandler.sendMessage(msg);

                task.mStats = 3;
                notifyThreadMonitor(mRealCallable, task.mGroupName, EVENT_AFTER);
            }

            // Null whenever the real call threw, since obj is assigned only after a successful
            // return.
            return obj;
        }

    }

    /**
     * Forwards messages to the caller's callback; handleMessage builds a fresh main-looper Handler
     * around it for each result.
     */
    public class CallbackWrapper implements Handler.Callback {

        private Handler.Callback mCallback;

        public CallbackWrapper (Handler.Callback callback) {
            this.mCallback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            return mCallback.handleMessage(msg);
        }

    }

    private static TaskRunner sTaskHolder;

    /**
     * Get the instance object of the TaskRunner.
     */
    public static synchronized TaskRunner getInstance() {
        // Lazy creation under the class lock, so concurrent first calls share a single instance.
        if (sTaskHolder == null) {
            sTaskHolder = new TaskRunner();
        }
        return sTaskHolder;
    }

    protected TaskRunner() {
        mMainHandler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Four core threads shared by grouped tasks and the schedule methods; group limits are kept by
     * this class, not by the pool.
     */
    private ScheduledExecutorService mThreadPool = Executors.newScheduledThreadPool(4, new ThreadFactory() {

        private AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "task-runner-count");
            try {
                // Each thread is renamed with a number from a counter starting at 1;
                // NoSuchMethodError from setName is caught and printed so thread creation still
                // succeeds.
                thread.setName("Doraemon-Thread-" + mCount.getAndIncrement());
            } catch (NoSuchMethodError error) {
                error.printStackTrace();
            }
            return thread;
        }
    });

    /**
     * Reads without taking the lock; returns false for callables never submitted and for tasks
     * already cleared after completion or cancellation.
     */
    public boolean isTaskCancelled(Callable<?> callable) {
        boolean cancelled = false;
        Task task = mAllTasks.get(callable);
        if (task != null) {
            cancelled = task.isCancelled;
        }

        return cancelled;
    }

    /**
     * Entry point for grouped work; an empty group name means the default group, whose tasks are
     * always submitted immediately and ignore pause and concurrency limits.
     */
    public synchronized void runTask(String name, Callable<?> callable, Handler.Callback callback, String groupName, Priority priority) {
        // A ThreadMonitorTask passed here is registered as a listener instead of being run, and is
        // ignored if already cancelled.
        if (callable instanceof ThreadMonitorTask) {
            if (!((ThreadMonitorTask) callable).isCancel()) {
                mThreadMonitor.add((ThreadMonitorTask)callable);
            }
            return;
        }

        if (callable == null) {
            return;
        }

        // The start event fires before the task is recorded, so monitors see it even if it ends up
        // waiting in a queue.
        notifyThreadMonitor(callable, groupName, EVENT_START);

        Task task = new Task();
        task.mName = name;
        task.mCallable = new CallableWrapper(callable);
        task.mCallback = callback;
        task.mGroupName = groupName;
        task.mPriority = priority;
        task.isCancelled = false;
        task.mStats = 1;
        // Keyed by the caller's callable; submitting the same callable again replaces the earlier
        // record, and the earlier wrapper then finds the newer Task when it looks itself up.
        mAllTasks.put(callable, task);

        Future<?> future = null;

        if (TextUtils.isEmpty(task.mGroupName)) {
            GroupInfo groupInfo = mGroupConcurrents.get(DEFAULT_GROUP);
            if (groupInfo == null) {
                groupInfo = new GroupInfo();
                mGroupConcurrents.put(DEFAULT_GROUP, groupInfo);
                mGroupSnapshot = mGroupConcurrents.snapshot();
            }

            groupInfo.mRunningTasks.add(task);
            // The task is added to the running list before submission, so a completion message can
            // always find it in the list.
            future = mThreadPool.submit(task.mCallable);
            task.mFuture = future;
        } else {
            GroupInfo groupInfo = mGroupConcurrents.get(task.mGroupName);
            if (groupInfo == null) {
                groupInfo = new GroupInfo();
                mGroupConcurrents.put(task.mGroupName, groupInfo);
                mGroupSnapshot = mGroupConcurrents.snapshot();
            }

            // Example: with a limit of 2 and two running tasks, a third call falls to the else
            // branch and is queued with the next sequence number.
            if (groupInfo.mRunningTasks.size() < groupInfo.mConcurrents && !groupInfo.mPaused) {
                groupInfo.mRunningTasks.add(task);
                future = mThreadPool.submit(task.mCallable);
                task.mFuture = future;
            } else {
                // The counter starts at 1 and incrementAndGet runs first, so the first queued task
                // gets sequence 2.
                task.mPrioritySequence = groupInfo.mFactorIncAtom.incrementAndGet();
                groupInfo.mWaitingTasks.add(task);
            }
        }
    }

    /**
     * Marks the task cancelled and drops its bookkeeping, unless the future refuses cancellation,
     * in which case handleMessage clears it when the completion message arrives.
     */
    public synchronized void cancelTask(Callable<?> callable, boolean mayInterruptIfRunning) {
        Task task = mAllTasks.get(callable);

        if (task == null) {
            return;
        }

        // Monitors are told of the cancel before it is known whether the future will accept it.
        notifyThreadMonitor(callable, task.mGroupName, EVENT_CANCEL);

        task.isCancelled = true;

        if (task.mFuture != null) {
            // cancel returns false for a task that has already completed or been cancelled;
            // returning here keeps it in its running list so handleMessage can remove it.
            if (!task.mFuture.cancel(mayInterruptIfRunning)) {
                return;
            }
        }

        if (!TextUtils.isEmpty(task.mGroupName)) {
            GroupInfo groupInfo = mGroupConcurrents.get(task.mGroupName);
            if (groupInfo != null) {
                // A non-null future means the task had been submitted, so it sits in the running
                // list; otherwise it is still in the waiting queue.
                if (task.mFuture != null) {
                    groupInfo.mRunningTasks.remove(task);
                } else {
                    groupInfo.mWaitingTasks.remove(task);
                }
            }
        } else {
            GroupInfo groupInfo = mGroupConcurrents.get(DEFAULT_GROUP);
            if (groupInfo != null) {
                if (task.mFuture != null) {
                    groupInfo.mRunningTasks.remove(task);
                } else {
                    groupInfo.mWaitingTasks.remove(task);
                }
            }
        }
        // Once removed, a late completion message from an interrupted worker finds no task and
        // only logs.
        mAllTasks.remove(callable);
    }

    /**
     * The schedule methods pass straight to the pool and bypass groups, monitors, callbacks and
     * mAllTasks.
     */
    public Future<?> schedule(Runnable command, long delay, TimeUnit unit) {
        return mThreadPool.schedule(command, delay, unit);
    }

    public <V extends Object> Future<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
        return mThreadPool.schedule(callable, delay, unit);
    }

    public Future<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
        return mThreadPool.scheduleAtFixedRate(command, initialDelay, period, unit);
    }

    public Future<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
        return mThreadPool.scheduleWithFixedDelay(command, initialDelay, delay, unit);
    }

    /**
     * Clears a named group's waiting queue, then cancels its running tasks with interruption; the
     * group entry is dropped only if no running task refused cancellation.
     */
    public synchronized void cancelGroup(String groupName, boolean mayInterruptIfRunning) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }

        GroupInfo groupInfo = mGroupConcurrents.get(groupName);
        if (groupInfo == null) {
            return;
        }

        // 会话组中的排队队列
        while (groupInfo.mWaitingTasks.size() > 0) {
            // Waiting tasks have no future, so marking and unrecording them is enough to keep them
            // from ever running.
            Task task = groupInfo.mWaitingTasks.poll();
            task.isCancelled = true;
            mAllTasks.remove(task.mCallable.mRealCallable);
        }

        Iterator<Task> iterator = groupInfo.mRunningTasks.iterator();

        while (iterator.hasNext()) {
            Task task = iterator.next();

            task.isCancelled  = true;

            // Tasks whose future will not cancel stay in the running list, so handleMessage can
            // still remove them on completion.
            if (task.mFuture != null && !task.mFuture.cancel(true)) {
                continue;
            }

            iterator.remove();
            mAllTasks.remove(task.mCallable.mRealCallable);
        }

        // When a running task stays behind, the group, its limit and any pause remain in place.
        if (groupInfo.mRunningTasks.isEmpty()) {
            mGroupConcurrents.remove(groupName);
            mGroupSnapshot = mGroupConcurrents.snapshot();
        }
    }

    /**
     * Creating the group when absent makes later runTask calls for that name queue instead of
     * submitting.
     */
    public synchronized void pauseGroup(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }

        GroupInfo groupInfo = mGroupConcurrents.get(groupName);
        if (groupInfo != null) {
            groupInfo.mPaused = true;
        } else {
            groupInfo = new GroupInfo();
            groupInfo.mPaused = true;
            mGroupConcurrents.put(groupName, groupInfo);
            mGroupSnapshot = mGroupConcurrents.snapshot();
        }
    }

    /**
     * Clears the pause and starts queued tasks in poll order, highest priority first, until the
     * group's limit is reached.
     */
    public synchronized void resumeGroup(String groupName) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }

        GroupInfo groupInfo = mGroupConcurrents.get(groupName);
        if (groupInfo == null) {
            return;
        }

        groupInfo.mPaused = false;
        while (groupInfo.mRunningTasks.size() < groupInfo.mConcurrents
                && groupInfo.mWaitingTasks.size() > 0) {
            Task task = groupInfo.mWaitingTasks.poll();
            Future<?> future = mThreadPool.submit(task.mCallable);
            task.mFuture = future;
            groupInfo.mRunningTasks.add(task);
        }
    }

    /**
     * A changed limit does not start queued tasks by itself; they start on the next resumeGroup or
     * completion message.
     */
    public synchronized void setGroupConcurrents(String groupName, int concurrent) {
        if (TextUtils.isEmpty(groupName)) {
            return;
        }

        GroupInfo groupInfo = mGroupConcurrents.get(groupName);

        if (groupInfo != null) {
            groupInfo.mConcurrents = concurrent;
        } else {
            groupInfo = new GroupInfo();
            groupInfo.mConcurrents = concurrent;
            mGroupConcurrents.put(groupName, groupInfo);
            mGroupSnapshot = mGroupConcurrents.snapshot();
        }
    }

    /**
     * 获取会话组中等待队列的尺寸.
     * @param groupName 会话组名
     */
    public synchronized int groupWaitingSize(String groupName) {
        // Stays 0 for an empty name or an unknown group.
        int waitingQueueSize = 0;

        if (!TextUtils.isEmpty(groupName)) {
            GroupInfo groupInfo = mGroupConcurrents.get(groupName);
            if (null != groupInfo) {
                waitingQueueSize = groupInfo.mWaitingTasks.size();
            }
        }

        return waitingQueueSize;
    }

    /**
     * Runs on the main thread for both message kinds: it rethrows forwarded task failures in debug
     * or gray mode, and on completion it delivers the result, frees the task's slot and starts
     * waiting tasks across all groups.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return true;
        }

        // Locks the same monitor as runTask and the cancel methods so the group lists are not
        // changed while this handler edits them.
        synchronized (this) {
            if (msg.what == CMD_CRASH_NOTIFY) {
                int runningMode = Doraemon.getRunningMode();

                // DEBUG 或 GRAY 环境下, 抛出异常.
                if (Doraemon.MODE_DEBUG == runningMode || Doraemon.MODE_GRAY == runningMode) {
                    // Deliberately crashes the main thread with the worker's Throwable as cause,
                    // so failures show up in debug and gray builds.
                    throw new RuntimeException("Doraemon Thread Crash !!!", (Throwable) msg.obj);
                }
            }

            CallableWrapper callable = (CallableWrapper) msg.obj;

            if (callable != null) {
                // The lookup uses the caller's callable, the same key under which runTask stored
                // the task.
                Task task = mAllTasks.get(callable.mRealCallable);

                if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                    if (task != null) {
                        CommonUtils.printDebugLogToFile("TaskRunner handleMessage name=" + callable.mRealCallable.hashCode() + task.mName + " groupName=" + task.mGroupName + "\n");
                    } else {
                        CommonUtils.printDebugLogToFile("TaskRunner handleMessage name=" + callable.mRealCallable.hashCode() +" task is null !\n");
                    }
                }

                if (task != null) {
                    // Cancelled tasks and tasks without a callback still free their running slot
                    // below; only the result delivery is skipped.
                    if (!task.isCancelled && task.mCallback != null) {
                        Handler handler = new Handler(Looper.getMainLooper(), new CallbackWrapper(task.mCallback));
                        Message message = Message.obtain();

                        try {
                            // The wrapper posts this message from its finally block, so get()
                            // waits at most until that call() returns; if get throws, the message
                            // is sent with a null obj.
                            message.obj = task.mFuture.get();
                            // Throwable values returned as a result are not passed on to the
                            // callback.
                            if (message.obj instanceof Throwable) {
                                message.obj = null;
                            }
                        } catch (InterruptedException e) {
                            DoraemonLog.w(LOG_TAG, "future get result failed:" + e.getMessage());
                        } catch (ExecutionException e) {
                            DoraemonLog.w(LOG_TAG, "future get result failed:" + e.getMessage());
                        }

                        handler.sendMessage(message);
                    }

                    mAllTasks.remove(callable.mRealCallable);
                    if (!TextUtils.isEmpty(task.mGroupName)) {
                        GroupInfo groupInfo = mGroupConcurrents.get(task.mGroupName);
                        if (groupInfo != null) {
                            // A false result means the task was not in the running list; in debug
                            // mode this is logged and shown as a toast.
                            boolean hasRemoved = groupInfo.mRunningTasks.remove(task);
                            if (!hasRemoved) {
                                if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                                    CommonUtils.printDebugLogToFile("Warnning: add a finished task name=" + task.mName + " groupName=" + task.mGroupName + "\n");
                                    Toast.makeText(Doraemon.getContext(), "Warnning: add a finished task name=" + task.mName + " groupName=" + task.mGroupName, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else {
                        GroupInfo groupInfo = mGroupConcurrents.get(DEFAULT_GROUP);
                        if (groupInfo != null) {
                            boolean hasRemoved = groupInfo.mRunningTasks.remove(task);
                            if (!hasRemoved) {
                                if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                                    CommonUtils.printDebugLogToFile("Warnning: add a finished task name=" + task.mName + " groupName=" + task.mGroupName + "\n");
                                    Toast.makeText(Doraemon.getContext(), "Warnning: add a finished task name=" + task.mName + " groupName=" + task.mGroupName, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                } else {
                    // Reached when the task was cancelled or removed before its completion message
                    // arrived.
                    DoraemonLog.i(LOG_TAG, "An removed task has finished !");
                    if (Doraemon.MODE_DEBUG == Doraemon.getRunningMode()) {
                        CommonUtils.printDebugLogToFile("An removed task has finished !\n");
                    }
                }
            }

            // Scans every group, not only the finished task's group, so any group with free
            // capacity can start waiting tasks.
            Set<Entry<String, GroupInfo>> sets = mGroupSnapshot.entrySet();
            if (sets == null || sets.size() <= 0) {
                return true;
            }

            for (Entry<String, GroupInfo> entry : sets) {
                String key = entry.getKey();
                GroupInfo groupInfo = entry.getValue();

                // Full or paused groups are skipped until a later completion message or
                // resumeGroup.
                if (groupInfo.mRunningTasks.size() >= groupInfo.mConcurrents || groupInfo.mPaused) {
                    // group is full or paused: nothing to start
                } else {
                    // PriorityQueue's iterator has no guaranteed order, so tasks started here are
                    // taken in internal queue order rather than in the poll order that resumeGroup
                    // uses.
                    Iterator<Task> iterator = groupInfo.mWaitingTasks.iterator();
                    // The default group starts all of its waiting tasks at once, with no limit
                    // check.
                    if (DEFAULT_GROUP.equals(key)) {
                        while (iterator.hasNext()) {
                            Task task = iterator.next();

                            Future<?> future = mThreadPool.submit(task.mCallable);
                            task.mFuture = future;
                            iterator.remove();
                            groupInfo.mWaitingTasks.remove(task);
                            groupInfo.mRunningTasks.add(task);
                        }
                    } else {
                        // The limit is checked again before each start, since every start adds one
                        // task to the running list.
                        while (iterator.hasNext()
                                && groupInfo.mRunningTasks.size() < groupInfo.mConcurrents && !groupInfo.mPaused) {
                            Task task = iterator.next();

                            Future<?> future = mThreadPool.submit(task.mCallable);
                            task.mFuture = future;
                            iterator.remove();
                            groupInfo.mWaitingTasks.remove(task);
                            groupInfo.mRunningTasks.add(task);
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Called on worker threads for the before and after events and inside the synchronized runTask
     * and cancelTask for start and cancel.
     */
    private void notifyThreadMonitor(Callable callable, String groupName, int eventCode) {
        // Walking backwards lets remove(i) drop a cancelled monitor without shifting any index
        // that is still to be visited.
        for (int i = mThreadMonitor.size() -1; i >= 0; i--) {
            ThreadMonitorTask task = mThreadMonitor.get(i);

            if (task.isCancel()) {
                mThreadMonitor.remove(i);
                continue;
            }

            if (eventCode == EVENT_BEFORE) {
                // RunnableAdapter is unwrapped in every branch so monitors see the Runnable they
                // know.
                if (callable instanceof RunnableAdapter) {
                    task.onBeforeThreadExecute(((RunnableAdapter) callable).getRunnable(), groupName);
                } else {
                    task.onBeforeThreadExecute(callable, groupName);
                }
            } else if (eventCode == EVENT_AFTER ) {
                if (callable instanceof RunnableAdapter) {
                    task.onAfterThreadExecute(((RunnableAdapter) callable).getRunnable(), groupName);
                } else {
                    task.onAfterThreadExecute(callable, groupName);
                }
            } else if (eventCode == EVENT_START) {
                if (callable instanceof RunnableAdapter) {
                    task.onThreadStart(((RunnableAdapter) callable).getRunnable(), groupName);
                } else {
                    task.onThreadStart(callable, groupName);
                }
            } else if (eventCode == EVENT_CANCEL) {
                if (callable instanceof RunnableAdapter) {
                    task.onThreadCanceled (((RunnableAdapter) callable).getRunnable(), groupName);
                } else {
                    task.onThreadCanceled(callable, groupName);
                }
            }
        }
    }

    /**
     * Builds a JSON array with one object per group describing its limit and its running and
     * waiting tasks, starts a thread that writes all thread stacks and that JSON to the debug log
     * file, and returns the JSON text.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public String dumpThreadInfo() {
        // Reads the groups without the lock, so the lists can change while they are being dumped.
        Set<Entry<String, GroupInfo>> sets = mGroupConcurrents.snapshot().entrySet();
        final JSONArray jsonArray = new JSONArray();

        if (sets != null && sets.size() > 0) {
            for (Entry<String, GroupInfo> entry : sets) {
                String key = entry.getKey();
                GroupInfo groupInfo = entry.getValue();

                JSONObject jobj = new JSONObject();
                try {
                    jobj.put("groupname", key);
                    jobj.put("concurrents", groupInfo.mConcurrents);

                    StringBuilder s = new StringBuilder();
                    // runningSize and waitingSize are written only when non-zero, while
                    // runningTasks and waitingTasks are always present, possibly as empty strings.
                    if (groupInfo != null && groupInfo.mRunningTasks.size() > 0) {
                        jobj.put("runningSize", groupInfo.mRunningTasks.size());
                        for (Task task : groupInfo.mRunningTasks) {
                            s.append(task.mName);
                            s.append(LOG_ITEM_SEPARATOR);
                            s.append("isCancelled=");
                            s.append(task.isCancelled);
                            s.append("mStats=");
                            s.append(task.mStats);
                            s.append(";");
                        }
                    }
                    // Each entry looks like load:isCancelled=falsemStats=2; for a running task
                    // named load, with nothing between the flag and mStats.
                    jobj.put("runningTasks", s.toString());

                    s.setLength(0);
                    if (groupInfo != null && groupInfo.mWaitingTasks.size() > 0) {
                        jobj.put("waitingSize", groupInfo.mWaitingTasks.size());
                        for (Task task : groupInfo.mWaitingTasks) {
                            s.append(task.mName);
                            s.append(LOG_ITEM_SEPARATOR);
                            s.append("isCancelled=");
                            s.append(task.isCancelled);
                            s.append("mStats=");
                            s.append(task.mStats);
                            s.append(";");
                        }
                    }
                    jobj.put("waitingTasks", s.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsonArray.put(jobj);
            }
        }

        // Stack collection and file writes run on a separate thread, so the caller gets the JSON
        // back without waiting for them.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String rlt = CommonUtils.getAllStackMsg();
                Log.e(LOG_TAG, rlt);
                CommonUtils.printDebugLogToFile(rlt);
                CommonUtils.printDebugLogToFile("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                CommonUtils.printDebugLogToFile(jsonArray.toString() + "\n");
                CommonUtils.printDebugLogToFile("=================================================================================================================");
                CommonUtils.flushDebugLogToFile();
            }
        }, "doraemon-dump-thread");
        thread.start();

        // Returns the same JSON text that the dump thread writes to the file.
        return jsonArray.toString();
    }

}
