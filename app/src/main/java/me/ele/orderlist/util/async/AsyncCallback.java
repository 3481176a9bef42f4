package me.ele.orderlist.util.async;

import androidx.annotation.Nullable;

/**
 * result callback for asynchronous task
 *
 */
public interface AsyncCallback<R> {

    /**
     * hook on result
     *
     * @param result result of execution
     * @param extra  third parameter for task deliver
     */
    void onResult(@Nullable R result, @Nullable Object extra);
}
