package me.ele.epay.looper.main;

import androidx.annotation.Nullable;

/**
 * The work a Task runs: turns its param into a result.
 */
public interface Function<Param, Result> {

    @Nullable
    Result apply(@Nullable Param param);
}
