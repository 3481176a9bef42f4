package me.ele.epay.async;

import androidx.annotation.Nullable;

/**
 * The work a Task2 runs: turns its param into a result.
 */
public interface Processor2<Param, Result> {

    @Nullable
    Result process(@Nullable Param param);
}
