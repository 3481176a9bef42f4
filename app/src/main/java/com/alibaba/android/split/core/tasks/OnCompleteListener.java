/*
 * Called once a task is done, whether it succeeded or failed.
 */
package com.alibaba.android.split.core.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
