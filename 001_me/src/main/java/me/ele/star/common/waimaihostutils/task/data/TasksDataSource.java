/*
 * Declares the store that keeps and starts network tasks. buildTask and buildTaskNonUnique return
 * the data source itself, so activateTask(listener) can be chained after them. The multi-task
 * methods take two or three tasks, or two tasks and an Observable, together with an Rx Func2 or
 * Func3 whose arity matches the number of sources and one listener.
 */
package me.ele.star.common.waimaihostutils.task.data;

import android.support.annotation.NonNull;

import me.ele.star.common.waimaihostutils.task.EleNetBaseTask;
import me.ele.star.common.waimaihostutils.task.subscribers.OnSubscriberListener;
import rx.Observable;
import rx.functions.Func2;
import rx.functions.Func3;

/**
 * Where network tasks are kept and started: build one, then activate it with a listener, run
 * several together, and delete, complete or refresh the kept tasks.
 */
public interface TasksDataSource {

    <T extends EleNetBaseTask> TasksDataSource buildTask(@NonNull T curTask);

    /**
     * This activates the task built by the preceding buildTask call and delivers its outcome to
     * the listener.
     */
    void activateTask(@NonNull OnSubscriberListener listener);

    <T extends EleNetBaseTask> void saveTask(@NonNull T task);

    <T extends EleNetBaseTask> TasksDataSource buildTaskNonUnique(@NonNull T curTask);

    <T extends EleNetBaseTask> void saveTaskNonUnique(@NonNull T task);

    <T extends EleNetBaseTask> void activateMultiTasks(T task, T task1, @NonNull OnSubscriberListener listener);

    <T extends EleNetBaseTask> void activateMultiSyncTasks(T rxTask1, T rxTask2, Func2 func, OnSubscriberListener listener);

    <T extends EleNetBaseTask> void activateMultiSyncTasks(T rxTask1, T rxTask2, T rxTask3, Func3 func, OnSubscriberListener listener);

    <T extends EleNetBaseTask> void activateMultiSyncTasks(T rxTask1, T rxTask2, Observable observable, Func3 func, OnSubscriberListener listener);

    void deleteTask(@NonNull EleNetBaseTask task);

    void completeTask(@NonNull EleNetBaseTask task);

    /**
     * This overload names the task directly instead of taking a listener.
     */
    void activateTask(@NonNull EleNetBaseTask task);

    void clearCompletedTasks();

    void refreshTasks();

    void deleteAllTasks();
}
