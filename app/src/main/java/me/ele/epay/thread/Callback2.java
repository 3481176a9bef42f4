/*
 * Receives a result plus an extra object; either may be null.
 */
package me.ele.epay.thread;

import androidx.annotation.Nullable;

public interface Callback2<Result> {
    void onResult(@Nullable Result result, @Nullable Object extra);
}
