/*
 * Receives a failed task's exception, on the executor given with it.
 */
package com.alibaba.android.split.core.tasks;

public interface OnFailureListener {

    void onFailure(Exception exception);
}
