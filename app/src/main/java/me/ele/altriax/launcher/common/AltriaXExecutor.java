/*
 * Provides one process-wide single-thread executor, created when the class loads. Tasks run one at
 * a time in submission order on a thread named AltriaXExecutor. The thread factory lets an
 * installed runtime patch supply the thread instead.
 */
package me.ele.altriax.launcher.common;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AltriaXExecutor {

    public static final ExecutorService singleThreadExecutor;

    static {
        singleThreadExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            private static transient IpChange $ipChange;

            @Override
            public Thread newThread(@NonNull Runnable r) {
                if (AndroidInstantRuntime.support($ipChange, "183155")) {
                    return (Thread) $ipChange.ipc$dispatch("183155", new Object[]{this, r});
                }
                return new Thread(r, "AltriaXExecutor");
            }
        });
    }
}
