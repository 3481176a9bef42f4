/*
 * Receives a successful task's result, on the executor given with it.
 */
package com.alibaba.android.split.core.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
