/*
 * Single-method interface for running a task; the implementation decides how and when the runnable
 * runs.
 */
package me.ele.echeckout.placeorder.biz.biz.event;

import androidx.annotation.NonNull;

/**
 * Execute runnable.
 */
public interface RunnableExecutor {

    void execute(@NonNull Runnable runnable);
}
