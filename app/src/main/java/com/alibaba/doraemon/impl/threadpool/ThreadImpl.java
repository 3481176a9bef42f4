/*
 * Represents one task submitted to the shared TaskRunner, together with the group and priority it
 * should run under. Callers set priority and group first, then call one start overload, which
 * submits the task and sets mStarted so that any later start reaches warnReuseThread. The
 * submitted Callable is kept in mCallable and serves as the key for cancel and isCancelled, while
 * the group methods act on whatever group name was stored before start. Runnables are wrapped in a
 * TaskRunner.RunnableAdapter with a null result so that every submission reaches runTask as a
 * Callable.
 */
package com.alibaba.doraemon.impl.threadpool;

import android.os.Handler;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.ProgressCallable;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Callable;

/**
 * Thread线程实现
 *
 */
public class ThreadImpl implements com.alibaba.doraemon.threadpool.Thread {
    /**
     * Each method below first asks AndroidInstantRuntime.support about this hook with its own id;
     * if the hook is accepted, ipc$dispatch handles the call and the body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * 是否启动
     */
    private boolean mStarted = false;
    /**
     * 优先级
     */
    private Priority mPriority = Priority.NORMAL;
    /**
     * 该线程的所属组
     */
    private String mGroupName = null;
    /**
     * 线程
     */
    private Callable<?> mCallable;

    private static final String TRACE = "Trace";

    static {
        ReportUtil.addClassCallTime(-805036079);
        ReportUtil.addClassCallTime(1534088710);
    }

    /**
     * Protected, so callers obtain instances through ThreadFetcher.getArtifact, which builds a new
     * one per request.
     */
    protected ThreadImpl() {
        super();
    }

    /**
     * Names the task after the runnable's class, for example com.example.Loader$1 for an anonymous
     * class, and passes no callback.
     */
    @Override
    public void start(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154642")) {
            ipChange.ipc$dispatch("154642", new Object[]{this, runnable});
            return;
        }
        if (!mStarted) {
            // The adapter, not the caller's runnable, becomes the key that cancel and isCancelled
            // use later, so cancelling must go through this object.
            mCallable = new TaskRunner.RunnableAdapter<Object>(runnable, null);
            TaskRunner.getInstance().runTask(getName(runnable), mCallable, null, mGroupName, mPriority);
            // Set only after runTask returns, so if submission throws, the object stays unstarted
            // and can be started again.
            mStarted = true;
        } else {
            warnReuseThread();
        }
    }

    /**
     * Same as the single-argument overload, but uses a caller-chosen task name instead of the
     * class name.
     */
    @Override
    public void start(String taskName, Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154646")) {
            ipChange.ipc$dispatch("154646", new Object[]{this, taskName, runnable});
            return;
        }
        if (!mStarted) {
            mCallable = new TaskRunner.RunnableAdapter<Object>(runnable, null);
            TaskRunner.getInstance().runTask(taskName, mCallable, null, mGroupName, mPriority);
            mStarted = true;
        } else {
            warnReuseThread();
        }
    }

    /**
     * Stores the caller's callable itself as the task key and hands the callback to TaskRunner
     * along with it.
     */
    @Override
    public void start(Callable<?> callable, Handler.Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154649")) {
            ipChange.ipc$dispatch("154649", new Object[]{this, callable, callback});
            return;
        }
        if (!mStarted) {
            mCallable = callable;
            TaskRunner.getInstance().runTask(getName(callable), callable, callback, mGroupName, mPriority);
            mStarted = true;
        } else {
            warnReuseThread();
        }
    }

    /**
     * Like the two-argument overload, with an explicit name in place of the callable's class name.
     */
    @Override
    public void start(String threadName, Callable<?> callable, Handler.Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154652")) {
            ipChange.ipc$dispatch("154652", new Object[]{this, threadName, callable, callback});
            return;
        }
        if (!mStarted) {
            mCallable = callable;
            TaskRunner.getInstance().runTask(threadName, callable, callback, mGroupName, mPriority);
            mStarted = true;
        } else {
            warnReuseThread();
        }
    }

    /**
     * The same object is passed as both the task and its callback argument; a null callable fails
     * at getClass before anything is submitted, which leaves mStarted false.
     */
    @Override
    public void start(ProgressCallable<?> callable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154656")) {
            ipChange.ipc$dispatch("154656", new Object[]{this, callable});
            return;
        }
        if (!mStarted) {
            mCallable = callable;
            TaskRunner.getInstance().runTask(callable.getClass().getName(), callable, callable, mGroupName, mPriority);
            mStarted = true;
        } else {
            warnReuseThread();
        }
    }

    /**
     * Cancels only the task this instance submitted, identified by mCallable; the interrupt flag
     * is forwarded to TaskRunner unchanged.
     */
    @Override
    public void cancel(boolean mayInterruptIfRunning) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154578")) {
            ipChange.ipc$dispatch("154578", new Object[]{this, new Boolean(mayInterruptIfRunning)});
            return;
        }
        TaskRunner.getInstance().cancelTask(mCallable, mayInterruptIfRunning);
    }

    /**
     * Not guarded by mStarted, but priority is read only inside start, so a change made after
     * start does not affect the submitted task.
     */
    @Override
    public void setPriority(Priority priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154640")) {
            ipChange.ipc$dispatch("154640", new Object[]{this, priority});
            return;
        }
        this.mPriority = priority;
    }

    @Override
    public void addThread2Group(String groupName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154568")) {
            ipChange.ipc$dispatch("154568", new Object[]{this, groupName});
            return;
        }
        // Ignored once started, because the group name was already handed to runTask; before
        // start, a later call overwrites an earlier one.
        if (!mStarted) {
            // 添加线程到线程组
            this.mGroupName = groupName;
        }
    }

    /**
     * The argument is not compared with the stored name: before start, any call clears the group;
     * after start, the call does nothing.
     */
    @Override
    public void removeThreadFromGroup(String groupName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154635")) {
            ipChange.ipc$dispatch("154635", new Object[]{this, groupName});
            return;
        }
        if (!mStarted) {
            // 将该线程从线程分组中删除
            this.mGroupName = null;
        }
    }

    /**
     * Acts on the group stored before start, so cancelling here can also stop tasks that other
     * instances submitted to that group.
     */
    @Override
    public void cancelGroupThread(boolean mayInterruptIfRunning) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154592")) {
            ipChange.ipc$dispatch("154592", new Object[]{this, new Boolean(mayInterruptIfRunning)});
            return;
        }
        // 取消该线程分组内的所有线程
        TaskRunner.getInstance().cancelGroup(mGroupName, mayInterruptIfRunning);
    }

    @Override
    public void pauseGroupThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154631")) {
            ipChange.ipc$dispatch("154631", new Object[]{this});
            return;
        }
        // 暂停该分组内的所有线程
        TaskRunner.getInstance().pauseGroup(mGroupName);
    }

    @Override
    public void resumeGroupThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154636")) {
            ipChange.ipc$dispatch("154636", new Object[]{this});
            return;
        }
        // 恢复该分组内的所有线程
        TaskRunner.getInstance().resumeGroup(mGroupName);
    }

    /**
     * The size goes to TaskRunner without checks here and is keyed by the stored group name.
     */
    @Override
    public void setGroupConcurrents(int size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154637")) {
            ipChange.ipc$dispatch("154637", new Object[]{this, new Integer(size)});
            return;
        }
        // 设置该分组内的所有线程的并发数
        TaskRunner.getInstance().setGroupConcurrents(mGroupName, size);
    }

    /**
     * Reports on the whole TaskRunner, not only on this instance's task.
     */
    @Override
    public String dumpThreadStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154603")) {
            return (String) ipChange.ipc$dispatch("154603", new Object[]{this});
        }
        return TaskRunner.getInstance().dumpThreadInfo();
    }

    /**
     * Uses the argument, not the stored group, so any group can be queried from any instance.
     */
    @Override
    public int groupWaitingSize(String groupName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154625")) {
            return ((Integer) ipChange.ipc$dispatch("154625", new Object[]{this, groupName})).intValue();
        }
        return TaskRunner.getInstance().groupWaitingSize(groupName);
    }

    /**
     * Looks up the same key that cancel uses.
     */
    @Override
    public boolean isCancelled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154628")) {
            return ((Boolean) ipChange.ipc$dispatch("154628", new Object[]{this})).booleanValue();
        }
        return TaskRunner.getInstance().isTaskCancelled(mCallable);
    }

    @Override
    public String getGroupName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154609")) {
            return (String) ipChange.ipc$dispatch("154609", new Object[]{this});
        }
        return mGroupName;
    }

    @Override
    public Priority getPriority() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154621")) {
            return (Priority) ipChange.ipc$dispatch("154621", new Object[]{this});
        }
        return mPriority;
    }

    /**
     * Returns the runnable's fully qualified class name, or an empty string for null.
     */
    private String getName(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154611")) {
            return (String) ipChange.ipc$dispatch("154611", new Object[]{this, runnable});
        }
        return (runnable == null || runnable.getClass() == null) ? "" : runnable.getClass().getName();
    }

    /**
     * An empty string for a null callable keeps the name passed to runTask non-null.
     */
    private String getName(Callable<?> callable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154617")) {
            return (String) ipChange.ipc$dispatch("154617", new Object[]{this, callable});
        }
        if (callable != null) {
            return callable.getClass().getName();
        }
        return "";
    }

    /**
     * Throws only when the running mode is not MODE_RELEASE, so a second start fails loudly in
     * other modes and is silently ignored in release.
     */
    private void warnReuseThread() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154659")) {
            ipChange.ipc$dispatch("154659", new Object[]{this});
            return;
        }
        if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
            throw new RuntimeException("Doraemon thread is reused error !!!");
        }
    }

}
