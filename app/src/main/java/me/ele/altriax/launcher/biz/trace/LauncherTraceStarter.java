package me.ele.altriax.launcher.biz.trace;

import android.app.Application;

import androidx.annotation.NonNull;

/** The launch trace as the other version of the trace init task starts it. */
public class LauncherTraceStarter extends LauncherTrace {
    public LauncherTraceStarter(@NonNull Application application) {
        super(application);
    }
}
