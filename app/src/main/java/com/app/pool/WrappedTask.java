/*
 * PoolTask that runs a plain Runnable as it is, marked untracked and non-movable from
 * construction.
 */
package com.app.pool;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;
import com.app.task.PoolTask;

@VersionInfo(
        value = {0, 1, 260, 23}
)
public class WrappedTask extends PoolTask implements Runnable {
    private static transient IpChange $ipChange;
    public final Runnable task;

    public WrappedTask(Runnable r) {
        super(r);
        this.task = r;
        this.setTracked(false);
        // Non-movable means CachedThreadPool never lends this task or reroutes it again.
        this.setMovable(false);
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "211498")) {
            change.ipc$dispatch("211498", new Object[]{this});
        } else {
            // Runs the held task directly on the calling thread.
            this.task.run();
        }
    }
}
