package me.ele.epay.looper.main;

import androidx.annotation.Nullable;

/**
 * Gets a Task's result, with the extra object the task was given.
 */
public interface Callback<Result> {

    void onResult(@Nullable Result result, @Nullable Object extra);
}
