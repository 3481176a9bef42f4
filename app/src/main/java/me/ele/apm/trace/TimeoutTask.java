/*
 * Runnable base carrying a fixed fragment description that a subclass's run() compares against the
 * current fragment.
 */
package me.ele.apm.trace;

import androidx.annotation.Nullable;

public abstract class TimeoutTask implements Runnable {

    @Nullable
    public final String fragmentInfo;

    public TimeoutTask(@Nullable String fragmentInfo) {
        this.fragmentInfo = fragmentInfo;
    }
}
