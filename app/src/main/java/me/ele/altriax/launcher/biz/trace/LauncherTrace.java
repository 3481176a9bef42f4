package me.ele.altriax.launcher.biz.trace;

import android.app.Application;

import androidx.annotation.NonNull;

import me.ele.altriax.launcher.common.AltriaXTrace;

/** Opens the launch to system tracing, when tracing was asked for on this device. */
public class LauncherTrace {
    public LauncherTrace(@NonNull Application application) {
    }

    public void start() {
        AltriaXTrace.openSystemTrace();
    }
}
