/*
 * Schedules an idle task at most once per process. setup flips a shared flag and posts a task to
 * the UI thread. That task wraps the idle task and the current nanosecond time in an
 * IdleFrameCallback and posts it to the Choreographer.
 */
package com.taobao.android.launcher.idle;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.Choreographer;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Idle检查器
 *
 */
public final class IdleChecker {
    /**
     * Only the first call that reaches compareAndSet posts anything; later calls, even with a
     * different task, are ignored.
     */
    private static final AtomicBoolean sSetup = new AtomicBoolean(false);
    private static transient IpChange $ipChange;

    /**
     * 检测空闲
     *
     * @param idleTask 空闲时运行的Task
     */
    public static void setup(@NonNull final Runnable idleTask) {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this method, the call goes to the IpChange instance
        // instead of the body below.
        if (AndroidInstantRuntime.support(ipChange, "230479")) {
            ipChange.ipc$dispatch("230479", new Object[]{idleTask});
        } else if (sSetup.compareAndSet(false, true)) {
            LauncherRuntime.postUITask(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                @SuppressLint({"ObsoleteSdkInt"})
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "230456")) {
                        ipChange.ipc$dispatch("230456", new Object[]{this});
                        return;
                    }
                    // The start time is taken when the UI task runs, not when setup was called.
                    IdleFrameCallback idleFrameCallback = new IdleFrameCallback(System.nanoTime(), idleTask);
                    // Choreographer frame callbacks exist from API 16; below that nothing is
                    // posted.
                    if (Build.VERSION.SDK_INT >= 16) {
                        Choreographer.getInstance().postFrameCallback(idleFrameCallback);
                    }
                }
            });
        }
    }
}
