/*
 * Launch runnable whose whole run is wrapped in an async trace section named traceName2. A fresh
 * cookie for each run keeps overlapping runs in separate sections.
 */
package me.ele.apm.trace2;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.launcher.task.LaunchRunnable;

public abstract class TracedAsyncTask extends LaunchRunnable {

    private final String traceName2;

    protected TracedAsyncTask(@NonNull String name, String traceName2) {
        super(name);
        this.traceName2 = traceName2;
    }

    protected TracedAsyncTask(@NonNull String name, boolean nextNode, String traceName2) {
        super(name, nextNode);
        this.traceName2 = traceName2;
    }

    @Override
    public void run() {
        // The same cookie must reach the end call so it closes this run's section.
        int cookie = AltriaXTrace.createCookie();
        AltriaXTrace.beginAsyncSection(traceName2, cookie);
        super.run();
        AltriaXTrace.endAsyncSection(traceName2, cookie);
    }
}
