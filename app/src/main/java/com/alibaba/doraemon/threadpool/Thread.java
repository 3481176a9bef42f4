/*
 * Declares a handle on a pool task. start takes a Runnable, a Callable whose result goes to a
 * Handler.Callback, or a ProgressCallable. The priority and group membership can be set on the
 * handle, and the group calls cancel, pause or resume the group's tasks, or cap how many of them
 * run at once.
 */
package com.alibaba.doraemon.threadpool;

import android.os.Handler;
import com.alibaba.doraemon.Priority;
import java.util.concurrent.Callable;

/**
 * A task runner of the shared pool, with a priority and an optional group.
 */
public interface Thread {
    void start(Runnable runnable);

    void start(String taskName, Runnable runnable);

    void start(Callable<?> callable, Handler.Callback callback);

    void start(String threadName, Callable<?> callable, Handler.Callback callback);

    void start(ProgressCallable<?> callable);

    void cancel(boolean mayInterruptIfRunning);

    void setPriority(Priority priority);

    void addThread2Group(String groupName);

    void removeThreadFromGroup(String groupName);

    void cancelGroupThread(boolean mayInterruptIfRunning);

    void pauseGroupThread();

    void resumeGroupThread();

    void setGroupConcurrents(int size);

    String dumpThreadStatus();

    int groupWaitingSize(String groupName);

    boolean isCancelled();

    String getGroupName();

    Priority getPriority();
}
