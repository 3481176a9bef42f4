/*
 * Turns a worker's result into performance metrics, or null when there are none.
 */
package me.ele.progressive.perf;

import androidx.annotation.Nullable;

import me.ele.progressive.Result2;

public interface PerfFactory<K extends BasePerf> {
    @Nullable K create(Result2 result);
}
