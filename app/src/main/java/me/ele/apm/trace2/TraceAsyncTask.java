/*
 * Wraps each run of a launch task in an asynchronous trace section named by sectionName, so the
 * parent class's run appears as one span in the trace.
 */
package me.ele.apm.trace2;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.startup.task.TimedLaunchTask;

public abstract class TraceAsyncTask extends TimedLaunchTask {
    private final String sectionName;

    protected TraceAsyncTask(@NonNull String name, String sectionName) {
        super(name);
        this.sectionName = sectionName;
    }

    protected TraceAsyncTask(@NonNull String name, boolean async, String sectionName) {
        super(name, async);
        this.sectionName = sectionName;
    }

    @Override
    public void run() {
        // The same cookie is passed to begin and end, pairing the two calls for this run.
        int cookie = AltriaXTrace.createCookie();
        AltriaXTrace.beginAsyncSection(sectionName, cookie);
        super.run();
        // If super.run throws, this call is skipped and the section is left open.
        AltriaXTrace.endAsyncSection(sectionName, cookie);
    }

}
