/*
 * Runnable base holding a tag that subclasses check when they run.
 */
package me.ele.apm.span;

import androidx.annotation.Nullable;

public abstract class TimeoutTask implements Runnable {

    public final String tag;

    public TimeoutTask(@Nullable String tag) {
        this.tag = tag;
    }
}
