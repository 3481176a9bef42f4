package me.ele.epay.async;

import androidx.annotation.Nullable;

/**
 * Gets a Task2's result, with the extra object the task was given.
 */
public interface Callback2<Result> {

    void onResult(@Nullable Result result, @Nullable Object extra);
}
