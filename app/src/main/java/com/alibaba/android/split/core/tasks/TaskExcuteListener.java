package com.alibaba.android.split.core.tasks;

/**
 * Queued in TaskExcuteManager; called once when the task is done.
 */
interface TaskExcuteListener<TResult> {

    void onExcuteResult(Task<TResult> task);
}
