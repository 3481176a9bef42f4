/*
 * Runnable base holding a fixed pageName for a subclass's run; PageSpanTracer stores a fragment's
 * toString in it.
 */
package me.ele.apm.trace;

import androidx.annotation.Nullable;

public abstract class PageTimeoutTask implements Runnable {

    public final String pageName;

    public PageTimeoutTask(@Nullable String pageName) {
        this.pageName = pageName;
    }
}
